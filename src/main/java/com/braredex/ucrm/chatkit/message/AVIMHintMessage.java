/*
 * Registered with the SDK as message type 3; its text lives under the key "text" in fields, where
 * both accessors read and write it.
 */
package com.braredex.ucrm.chatkit.message;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * The hint message (type 3); its content is in the attrs.
 */
@AVIMMessageType(type = 3)
public class AVIMHintMessage extends AVIMTypedMessage {
    public String getText() {
        return (String) fields.get("text");
    }

    public void setText(String text) {
        fields.put("text", text);
    }
}
