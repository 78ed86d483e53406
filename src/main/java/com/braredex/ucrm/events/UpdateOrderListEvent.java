/*
 * Dataless event type; posting it carries no list or order data.
 */
package com.braredex.ucrm.events;

public class UpdateOrderListEvent implements IEvent {
}
