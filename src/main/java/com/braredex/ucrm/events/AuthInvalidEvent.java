/*
 * Event with no fields; subscribers can act only on its type.
 */
package com.braredex.ucrm.events;

public class AuthInvalidEvent implements IEvent {
}
