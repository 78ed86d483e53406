// Replacement for the IM chat kit's notification helper: the conversations shown on screen.
package cn.leancloud.chatkit.utils;

import java.util.HashSet;
import java.util.Set;

public class LCIMNotificationUtils {
    private static final Set<String> tags = new HashSet<>();

    public static void addTag(String tag) {
        tags.add(tag);
    }
}
