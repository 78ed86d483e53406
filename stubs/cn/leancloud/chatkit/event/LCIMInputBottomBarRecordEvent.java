// Replacement for the IM chat kit's input bar recording event.
package cn.leancloud.chatkit.event;

public class LCIMInputBottomBarRecordEvent {
    public String audioPath;
    public int audioDuration;
    public Object tag;

    public LCIMInputBottomBarRecordEvent(String audioPath, int audioDuration, Object tag) {
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
        this.tag = tag;
    }
}
