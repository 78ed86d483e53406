// Plain stand-in for Weex's file helper: the text of an asset, or null when there is none.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

public class WXFileUtils {
    public static String loadAsset(String path, Context context) {
        try (InputStream in = context.getAssets().open(path); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            return null;
        }
    }
}
