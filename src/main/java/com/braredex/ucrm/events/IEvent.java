/*
 * Marker interface with no methods; every event class shown implements it.
 */
package com.braredex.ucrm.events;

public interface IEvent {
}
