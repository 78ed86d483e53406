package com.braredex.ucrm.chatkit.message;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * The auto-reply card message (type 40); its content is in the attrs.
 */
@AVIMMessageType(type = 40)
public class AVIMReplyCardMessage extends AVIMTypedMessage {
}
