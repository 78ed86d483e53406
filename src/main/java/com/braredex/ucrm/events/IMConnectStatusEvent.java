/*
 * Event with no data; only its type tells subscribers what happened.
 */
package com.braredex.ucrm.events;

public class IMConnectStatusEvent implements IEvent{
}
