/*
 * Shared static values for the whole app: server base addresses, chat app credentials, Weex script
 * paths, HTTP header names, intent categories, intent extra keys, preference keys and integer
 * codes. The fields not marked final can be reassigned at runtime and are shared process-wide. The
 * final String and int fields are compile-time constants, so code that reads them copies their
 * values in when it is compiled.
 */
package com.braredex.ucrm;

public class MyConstants {
    public static String UHOMES_URL = "https://testapi.housing.example/";
    public static String UCRM_URL = "https://crm.housing.example/";
    public static String REPLY_URL = "https://faq.housing.example";
    public static String AVOSCloudId = "YOUR_AVOS_CLOUD_APP_ID";
    public static String AVOSCloudKey = "YOUR_AVOS_CLOUD_APP_KEY";
    /**
     * `mLanguage` and `isZh` are mutable process-wide flags; they start as an empty string and
     * true.
     */
    public static String mLanguage = "";
    public static boolean isZh = true;

    /**
     * These script paths carry no scheme or host. `MyMoudle.logout` parses `REGISTEORLOGIN_JS_URL`
     * and adds the `http` scheme when none is present.
     */
    public static String IMUSERSTATUSRESULT = "dist/js/imUserStatusResult.js";
    public static String IMVACATIONAPPLY = "dist/js/imVacationApply.js";
    public static String IM_QUICK_REPLY_LIST = "dist/js/replyList.js";
    public static String REGISTEORLOGIN_JS_URL = "dist/js/login.js";
    public static String ME_JS_URL = "dist/js/personalCenter.js";
    public static String ORDER_JS_URL = "dist/js/order.js";

    /**
     * Mutable static field, false until something sets it.
     */
    public static boolean isMute; // 是否静音

    /**
     * Header names that go with the client's request signing and token.
     */
    public static final String Authorization = "X-Client-Authorization"; // 服务器token名
    public static final String XClientAppid = "X-Client-Appid";    // ID
    public static final String XClientSignature = "X-Client-Signature";
    public static final String XRequestTimestamp = "X-Request-Timestamp";

    /**
     * `HOUSETOLOGIN` is the category `logout` puts on its `ACTION_VIEW` intent, and `UHCATEGORY`
     * is the one `toMainActivity` adds.
     */
    public static final String HOUSETOLOGIN = "com.ucrm.houseToLogin.android.intent.category.WEEX";
    public static final String UHCATEGORY = "com.ucrm.android.intent.category.WEEX"; // 进入h5

    public static final String versionNum =  "VERSION_NUM"; // 版本号
    public static final String mInstanceId = "mInstanceId";
    public static final String mCallbackId = "mCallbackId" ;

    public static final String default_head_icon = "https://img.housing.example/static/app/2018/08/placeholder_avatar.png";

    public static final String UHOMES = "uhomes";
    public static final String UCRM = "ucrm"; // 应用相关文件保存的路径

    /**
     * These are storage keys, not values; renaming one loses whatever was saved under the old key.
     */
    public static final String isFirstUseApp = "isfirst";// 是否首次使用App
    public static final String isEnglishFirstUseApp = "isenfirst";// 是否首次使用App
    public static final String isNeedToGuide = "isNeedToGuide";// 是否需要进入引导页
    public static final String SP_FILE_PATH = "ucrm";// 应用相关文件保存的路径

    public static final String LONGITUDE = "LONGITUDE";
    public static final String LATITUDE = "LATITUDE";
    public static final String CITY = "CITY";


    /**
     * `USER_INFO`, `user_info` and `login_info` are different keys, so data saved under one is not
     * found under another.
     */
    public static final String USER_INFO = "UCRM_USER_INFO";

    public static final String from = "2"; // android

    public static final String user_info = "user_info";
    public static final String login_info = "login_info";
    /**
     * Keep the "postion" spelling: it is the extra key MyMoudle opens MainActivity with.
     */
    public static final String POSTION = "postion";
    public static final String OBJECT2 = "object2";
    public static final String OBJECT3 = "object3";
    public static final String OBJECT4 = "object4";
    /**
     * OBJECT and OBJECT1 are the extra keys of ViewPicActivity's image list and index.
     */
    public static final String OBJECT = "object";
    public static final String OBJECT1 = "object1";
    public static final String OBJECT5 = "baoxian";

    /**
     * Integer codes kept apart from the hot-reload codes below.
     */
    public static final int IM_HOUSE = 10;
    public static final int IM_NOTICE = 20;

    // hot reload
    public static final int HOT_REFRESH_CONNECT = 0x111;
    public static final int HOT_REFRESH_DISCONNECT = 0x112;
    public static final int HOT_REFRESH_REFRESH = 0x113;
    public static final int HOT_REFRESH_CONNECT_ERROR = 0x114;
}
