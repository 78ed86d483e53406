/*
 * Event whose only data is a type string set by its constructor.
 */
package com.braredex.ucrm.events;

public class CheckNetStatusEvent implements IEvent {
    public String type;

    public CheckNetStatusEvent(String type) {
        this.type = type;
    }
}
