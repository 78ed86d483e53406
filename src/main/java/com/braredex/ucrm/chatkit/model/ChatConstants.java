/*
 * Holds shared chat values as statics: the intent-extra key for a conversation id, and the current
 * IM user id.
 */
package com.braredex.ucrm.chatkit.model;

public class ChatConstants {
    public static final String CONVERSATION_ID = "conversation_id";
    /**
     * The current IM user id, set when the IM opens.
     */
    public static String clientId;
}
