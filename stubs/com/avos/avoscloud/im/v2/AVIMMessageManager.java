// Replacement for the IM cloud SDK's message registry: type codes to classes, message handlers and
// the conversation event handler.
package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVIMMessageManager {
    private static final Map<Integer, Class<? extends AVIMTypedMessage>> types = new HashMap<>();
    private static final Map<Class<? extends AVIMMessage>, AVIMMessageHandler> handlers = new LinkedHashMap<>();
    private static AVIMConversationEventHandler conversationEventHandler;

    static {
        registerAVIMMessageType(AVIMTextMessage.class);
        registerAVIMMessageType(AVIMImageMessage.class);
        registerAVIMMessageType(AVIMAudioMessage.class);
        registerAVIMMessageType(AVIMLocationMessage.class);
    }

    public static void registerAVIMMessageType(Class<? extends AVIMTypedMessage> clazz) {
        types.put(clazz.getAnnotation(AVIMMessageType.class).type(), clazz);
    }

    /**
     * Replaces any handler already registered for the class; the SDK keeps several per class.
     */
    public static void registerMessageHandler(Class<? extends AVIMMessage> clazz, AVIMMessageHandler handler) {
        handlers.put(clazz, handler);
    }

    public static void setConversationEventHandler(AVIMConversationEventHandler handler) {
        conversationEventHandler = handler;
    }

    public static AVIMConversationEventHandler getConversationEventHandler() {
        return conversationEventHandler;
    }

    /** Builds a message of the class registered for the content's type code. */
    public static AVIMMessage parse(String content) {
        Integer code = JSON.parseObject(content).getInteger("_lctype");
        Class<? extends AVIMTypedMessage> clazz = code == null ? null : types.get(code);
        AVIMMessage message;
        try {
            message = clazz == null ? new AVIMMessage() : clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        message.setContent(content);
        return message;
    }

    public static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        for (Map.Entry<Class<? extends AVIMMessage>, AVIMMessageHandler> entry : handlers.entrySet()) {
            if (entry.getKey().isInstance(message)) {
                entry.getValue().onMessage(message, conversation, client);
            }
        }
    }
}
