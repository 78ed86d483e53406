/*
 * Event holding a string map; the constructor keeps the caller's map reference itself.
 */
package com.braredex.ucrm.events;

import java.util.Map;

public class SaveWXView2PicEvent implements IEvent {
    public Map<String, String> map;

    public SaveWXView2PicEvent(Map<String, String> map) {
        this.map = map;
    }
}
