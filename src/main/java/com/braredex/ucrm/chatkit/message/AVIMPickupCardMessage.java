package com.braredex.ucrm.chatkit.message;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * The pickup (car) card message (type 30); its content is in the attrs.
 */
@AVIMMessageType(type = 30)
public class AVIMPickupCardMessage extends AVIMTypedMessage {
}
