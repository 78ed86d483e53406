/*
 * Event carrying a message count, set by its constructor and reachable both as a public field and
 * through the getter and setter.
 */
package com.braredex.ucrm.events;

public class NoReadMessage implements IEvent {
    public int messageCount;

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public NoReadMessage(int messageCount){
        this.messageCount = messageCount;
    }
}
