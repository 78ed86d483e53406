// The IM cloud's replacement: an IM server held in memory, in-process. It keeps conversations
// (name, members, attributes, creation time, messages in time order, per-member unread counts and
// read/delivery marks) and delivers each stored message to the other members' open clients.
// The start and the tests seed it (Seed) and act through it as the other party.
package localserver;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImServer {
    private static final ImServer INSTANCE = new ImServer();

    public static ImServer get() {
        return INSTANCE;
    }

    public static class Conv {
        public final String id;
        public String name;
        public final List<String> members;
        public final Map<String, Object> attributes = new HashMap<>();
        public final long createdAt;
        final List<AVIMMessage> messages = new ArrayList<>();
        public final Map<String, Integer> unread = new HashMap<>();
        public final Map<String, Long> readAt = new HashMap<>();
        public final Map<String, Long> deliveredAt = new HashMap<>();

        Conv(String id, String name, List<String> members, long createdAt) {
            this.id = id;
            this.name = name;
            this.members = new ArrayList<>(members);
            this.createdAt = createdAt;
        }

        /** The latest mark set by a member other than the given client. */
        public long markOfOthers(Map<String, Long> marks, String clientId) {
            long mark = 0;
            for (Map.Entry<String, Long> entry : marks.entrySet()) {
                if (!entry.getKey().equals(clientId)) {
                    mark = Math.max(mark, entry.getValue());
                }
            }
            return mark;
        }
    }

    private final Map<String, Conv> conversations = new LinkedHashMap<>();
    private int sequence;

    public synchronized void reset() {
        conversations.clear();
        AVIMClient.closeAll();
    }

    public synchronized Conv createConversation(String id, String name, List<String> members, Object membersAttribute, long createdAt) {
        Conv conv = new Conv(id, name, members, createdAt);
        conv.attributes.put("members", membersAttribute);
        conversations.put(id, conv);
        return conv;
    }

    public synchronized Conv conversation(String id) {
        return conversations.get(id);
    }

    public synchronized List<Conv> conversationsOf(String clientId) {
        List<Conv> result = new ArrayList<>();
        for (Conv conv : conversations.values()) {
            if (conv.members.contains(clientId)) {
                result.add(conv);
            }
        }
        return result;
    }

    private static AVIMMessage copy(AVIMMessage stored) {
        AVIMMessage message = AVIMMessageManager.parse(stored.getContent());
        message.setMessageId(stored.getMessageId());
        message.setFrom(stored.getFrom());
        message.setConversationId(stored.getConversationId());
        message.setTimestamp(stored.getTimestamp());
        message.setMentionList(stored.getMentionList());
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
        return message;
    }

    /**
     * Up to limit messages older than the given one (or the latest when beforeId is null), oldest
     * first.
     */
    public synchronized List<AVIMMessage> messages(String conversationId, String beforeId, long beforeTimestamp, int limit) {
        List<AVIMMessage> result = new ArrayList<>();
        Conv conv = conversations.get(conversationId);
        if (conv == null) {
            return result;
        }
        int end = conv.messages.size();
        for (int i = 0; i < conv.messages.size(); i++) {
            AVIMMessage message = conv.messages.get(i);
            if (message.getMessageId().equals(beforeId) || message.getTimestamp() > beforeTimestamp) {
                end = i;
                break;
            }
        }
        for (int i = Math.max(0, end - limit); i < end; i++) {
            result.add(copy(conv.messages.get(i)));
        }
        return result;
    }

    /**
     * Stamps and stores a message whose from is set, and delivers it to the other members' open
     * clients. Returns the error when the sender is not a member.
     */
    public AVIMException send(String conversationId, AVIMMessage message, long timestamp) {
        List<String> receivers = new ArrayList<>();
        AVIMMessage stored;
        synchronized (this) {
            Conv conv = conversations.get(conversationId);
            message.setConversationId(conversationId);
            message.setTimestamp(timestamp);
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
            if (conv == null || !conv.members.contains(message.getFrom())) {
                message.setMessageId("failed-" + (++sequence));
                message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
                return new AVIMException(message.getFrom() + " is not a member of " + conversationId);
            }
            message.setMessageId("msg-" + (++sequence));
            stored = copy(message);
            conv.messages.add(stored);
            for (String member : conv.members) {
                if (!member.equals(message.getFrom())) {
                    Integer count = conv.unread.get(member);
                    conv.unread.put(member, count == null ? 1 : count + 1);
                    if (AVIMClient.getOpenClient(member) != null) {
                        conv.deliveredAt.put(member, timestamp);
                        receivers.add(member);
                    }
                }
            }
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
        }
        for (String member : receivers) {
            AVIMClient client = AVIMClient.getOpenClient(member);
            AVIMMessageManager.dispatch(copy(stored), client.getConversation(conversationId), client);
        }
        return null;
    }

    /**
     * Replaces the stored message's content with the new message's, keeping its id, sender and
     * time; tells the other members' open clients. Returns the updated message, or null.
     */
    public AVIMMessage update(String conversationId, AVIMMessage oldMessage, AVIMMessage newMessage, String by) {
        Conv conv;
        synchronized (this) {
            conv = conversations.get(conversationId);
            int index = -1;
            for (int i = 0; conv != null && i < conv.messages.size(); i++) {
                if (conv.messages.get(i).getMessageId().equals(oldMessage.getMessageId())) {
                    index = i;
                }
            }
            if (index < 0) {
                return null;
            }
            AVIMMessage target = conv.messages.get(index);
            newMessage.setMessageId(target.getMessageId());
            newMessage.setFrom(target.getFrom());
            newMessage.setConversationId(conversationId);
            newMessage.setTimestamp(target.getTimestamp());
            newMessage.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            conv.messages.set(index, copy(newMessage));
        }
        AVIMConversationEventHandler handler = AVIMMessageManager.getConversationEventHandler();
        for (String member : new ArrayList<>(conv.members)) {
            AVIMClient client = AVIMClient.getOpenClient(member);
            if (!member.equals(by) && client != null && handler != null) {
                handler.onMessageUpdated(client, client.getConversation(conversationId), copy(newMessage));
            }
        }
        return newMessage;
    }

    public synchronized void read(String conversationId, String clientId) {
        Conv conv = conversations.get(conversationId);
        if (conv != null) {
            conv.unread.put(clientId, 0);
            conv.readAt.put(clientId, System.currentTimeMillis());
        }
    }

    public synchronized void leave(String conversationId, String clientId) {
        Conv conv = conversations.get(conversationId);
        if (conv != null) {
            conv.members.remove(clientId);
        }
    }
}
