/*
 * Dataless event type, distinct from LoginOutEvent, so subscribers must test for each separately.
 */
package com.braredex.ucrm.events;

public class LogoutEvent implements IEvent {
}
