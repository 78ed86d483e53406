// Replacement for the IM cloud SDK's text message.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

@AVIMMessageType(type = -1)
public class AVIMTextMessage extends AVIMTypedMessage {
    public String getText() {
        return (String) fields.get("_lctext");
    }

    public void setText(String text) {
        fields.put("_lctext", text);
    }
}
