/*
 * Dataless event; subscribers respond to the type alone.
 */
package com.braredex.ucrm.events;

public class ShowMainLoadingEvent implements IEvent {
}
