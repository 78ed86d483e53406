package com.braredex.ucrm.activitys;

/**
 * Shows the link of a pickup card.
 */
public class CardMsgWebviewActivity extends WebviewActivity {
}
