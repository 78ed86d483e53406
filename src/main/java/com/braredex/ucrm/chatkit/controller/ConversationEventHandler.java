/*
 * Receives conversation callbacks from the AVIM client library and turns them into EventBus posts.
 * Member join, member leave, kick and invite callbacks share one path: each logs, then posts a
 * ConversationChangeEvent that wraps the affected conversation. A message update first queries the
 * conversation's messages and posts a RecallMessageEvent only when that query returns. Info
 * changes go to the superclass and are logged, with nothing posted. Callers obtain the one shared
 * instance through getInstance.
 */
package com.braredex.ucrm.chatkit.controller;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.blankj.utilcode.util.LogUtils;
import com.braredex.ucrm.chatkit.event.ConversationChangeEvent;
import com.braredex.ucrm.chatkit.event.RecallMessageEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ConversationEventHandler extends AVIMConversationEventHandler {

    private static ConversationEventHandler eventHandler;

    /**
     * Private, so getInstance is the only way to obtain a handler and the static field holds the
     * single instance.
     */
    private ConversationEventHandler() {
    }

    /**
     * Synchronized so that two threads calling at the same time cannot both see null and each
     * build their own handler.
     */
    public static synchronized ConversationEventHandler getInstance() {
        if (eventHandler == null) eventHandler = new ConversationEventHandler();
        return eventHandler;
    }

    // 当成员离开时，该方法被调用
    @Override
    public void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy) {
        LogUtils.v("onMemberLeft");
        refreshCacheAndNotify(conversation);
    }

    // 当成员加入时，该方法被调用
    @Override
    public void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy) {
        LogUtils.v("onMemberJoined");
        refreshCacheAndNotify(conversation);
    }

    /**
     * Nothing is cached here; it only posts a ConversationChangeEvent on the default EventBus, and
     * subscribers decide what to reload.
     */
    private void refreshCacheAndNotify(AVIMConversation conversation) {
        ConversationChangeEvent event = new ConversationChangeEvent(conversation);
        EventBus.getDefault().post(event);
    }

    /**
     * 当前用户被踢出对话时，此方法被调用
     */
    @Override
    public void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy) {
        LogUtils.v("onKicked");
        refreshCacheAndNotify(conversation);
    }

    /**
     * 当前用户被邀请到对话时，此方法被调用
     */
    @Override
    public void onInvited(AVIMClient client, AVIMConversation conversation, String operator) {
        LogUtils.v("onInvited");
        refreshCacheAndNotify(conversation);
    }

    /**
     * 群内消息更新通知
     */
    @Override
    public void onMessageUpdated(AVIMClient client, final AVIMConversation conversation, final AVIMMessage message) {
        LogUtils.v("撤回消息通知");
        //群内消息更新，从服务器获取消息实体，更新界面
        conversation.queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                // Posted only when the query ends without an AVIMException, and it carries the
                // message given to onMessageUpdated; if the query fails, nothing is posted.
                if (e == null) {
                    EventBus.getDefault().post(new RecallMessageEvent(message));
                }
            }
        });
    }

    /**
     * 会话信息变更
     */
    @Override
    public void onInfoChanged(AVIMClient client, AVIMConversation conversation, JSONObject attr, String operator) {
        // The superclass handler runs first; after it, the conversation id and the changed
        // attributes are logged.
        super.onInfoChanged(client, conversation, attr, operator);
        LogUtils.v("会话属性变更：" + conversation.getConversationId());
        LogUtils.v("会话属性变更attr：" + attr.toJSONString());
    }

}
