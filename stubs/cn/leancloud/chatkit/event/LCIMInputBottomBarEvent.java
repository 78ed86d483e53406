// Replacement for the IM chat kit's input bar action event.
package cn.leancloud.chatkit.event;

public class LCIMInputBottomBarEvent {
    public int eventAction;
    public Object tag;

    public LCIMInputBottomBarEvent(int action, Object tag) {
        eventAction = action;
        this.tag = tag;
    }
}
