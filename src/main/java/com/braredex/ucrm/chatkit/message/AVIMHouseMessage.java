package com.braredex.ucrm.chatkit.message;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * The house card message (type 10); its content is in the attrs.
 */
@AVIMMessageType(type = 10)
public class AVIMHouseMessage extends AVIMTypedMessage {
}
