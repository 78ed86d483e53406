package com.braredex.ucrm.weexbase;

/**
 * The Weex page activity for the category com.ucrm.android.intent.category.WEEX (order, status
 * and vacation pages).
 */
public class WXPageActivity extends SimpleWeexActivity {
}
