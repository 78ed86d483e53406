// Replacement for the IM cloud SDK's AVIMMessage: id, sender, conversation, time, status and content.
package com.avos.avoscloud.im.v2;

import java.util.List;

public class AVIMMessage {
    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusReceipt, AVIMMessageStatusFailed
    }

    protected String messageId;
    protected String from;
    protected String conversationId;
    protected long timestamp;
    protected AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;
    protected List<String> mentionList;
    protected String content;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getConversationId() { return conversationId; }
    public void setConversationId(String conversationId) { this.conversationId = conversationId; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public AVIMMessageStatus getMessageStatus() { return status; }
    public void setMessageStatus(AVIMMessageStatus status) { this.status = status; }
    public List<String> getMentionList() { return mentionList; }
    public void setMentionList(List<String> mentionList) { this.mentionList = mentionList; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
