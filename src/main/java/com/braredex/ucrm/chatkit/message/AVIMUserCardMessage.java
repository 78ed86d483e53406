package com.braredex.ucrm.chatkit.message;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * The user-card message (type 4); its content is in the attrs.
 */
@AVIMMessageType(type = 4)
public class AVIMUserCardMessage extends AVIMTypedMessage {
}
