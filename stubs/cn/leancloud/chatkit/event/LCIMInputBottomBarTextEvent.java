// Replacement for the IM chat kit's input bar send-text event.
package cn.leancloud.chatkit.event;

public class LCIMInputBottomBarTextEvent {
    public String sendContent;
    public Object tag;

    public LCIMInputBottomBarTextEvent(String sendContent, Object tag) {
        this.sendContent = sendContent;
        this.tag = tag;
    }
}
