/*
 * Marker event with no fields; its type alone is the whole message.
 */
package com.braredex.ucrm.chatkit.event;

import com.braredex.ucrm.events.IEvent;

public class RefuseMsgEvent implements IEvent {
}
