/*
 * Watches text typed into a group chat input. When the user enters a lone at sign, it opens the
 * group detail screen in mention mode for the current conversation and still lets the character
 * through.
 */
package com.braredex.ucrm.chatkit.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.braredex.ucrm.activitys.GroupsDetailActivity;
import com.braredex.ucrm.chatkit.model.ChatConstants;

public class MyInputFilter implements InputFilter {
    public Activity activity;
    public AVIMConversation avimConversation;
    public String mTitle;

    public MyInputFilter(Activity activity, AVIMConversation avimConversation, String mTitle) {
        this.activity = activity;
        this.avimConversation = avimConversation;
        this.mTitle = mTitle;
    }

    /**
     * Android calls this with only the newly inserted text in source. The launch fires only when
     * that text is exactly "@" or the full-width "＠", so pasting longer text that contains @ does
     * not trigger it. Returning source unchanged keeps the character in the field.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if ("@".equalsIgnoreCase(source.toString()) || "＠".equalsIgnoreCase(source.toString())) {
            goAt();
        }

        return source;
    }

    /**
     * Passes the conversation id and the stored title, and sets GROUP_AT to true.
     */
    private void goAt() {
        Intent intent = new Intent(activity, GroupsDetailActivity.class);
        intent.putExtra(ChatConstants.CONVERSATION_ID, avimConversation.getConversationId());
        intent.putExtra("GROUP_TITLE", mTitle);
        intent.putExtra("GROUP_AT", true);//有@提醒
        activity.startActivity(intent);
    }

}
