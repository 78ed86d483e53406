/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, giving Base64 output, and builds the text
 * to be signed from device and app data. The cipher is set up once per instance, in encrypt mode,
 * so an instance can only encrypt. A Cipher is not thread-safe, so one instance must not encrypt
 * from two threads at once.
 */
package com.braredex.ucrm.util;

import android.util.Base64;

import com.braredex.ucrm.App;
import com.braredex.ucrm.MyConstants;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC signing of the header text. encrypt returns one line of Base64, as an HTTP header
 * value must be.
 */
public class AESCrypt {
    private static final String KEY = "ucrm.signature.k";
    private final Cipher cipher;

    public AESCrypt() throws Exception {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(new byte[16]));
    }

    /**
     * Text is encoded as UTF-8 before encryption, and any cipher failure reaches the caller as an
     * exception.
     */
    public String encrypt(String text) throws Exception {
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * The signed text: device id, platform, version code and time in seconds, joined by "|".
     */
    public static String getHeadString(App app) {
        // The device id comes from the App field. The version code comes from DeviceUtil, which
        // gives "0" when it can't be read.
        return app.deviceId + "|" + MyConstants.from + "|" + DeviceUtil.getAppVersionCode(app)
                + "|" + System.currentTimeMillis() / 1000;
    }
}
