/*
 * Event with no fields, separate from LogoutEvent; a handler testing one type misses the other.
 */
package com.braredex.ucrm.events;

public class LoginOutEvent implements IEvent{
}
