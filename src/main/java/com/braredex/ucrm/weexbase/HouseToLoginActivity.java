package com.braredex.ucrm.weexbase;

/**
 * The login page activity, for the category com.ucrm.houseToLogin.android.intent.category.WEEX.
 */
public class HouseToLoginActivity extends SimpleWeexActivity {
}
