// Replacement for the IM chat kit's conversation item cache: conversation ids with update times.
package cn.leancloud.chatkit.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LCIMConversationItemCache {
    private static final LCIMConversationItemCache INSTANCE = new LCIMConversationItemCache();
    /**
     * Memory only; the chat kit's cache is backed by per-client local storage, so nothing here
     * survives a restart.
     */
    private final Map<String, Long> updateTimes = new ConcurrentHashMap<>();

    public static LCIMConversationItemCache getInstance() {
        return INSTANCE;
    }

    public void cleanup() {
        updateTimes.clear();
    }

    public void insertConversation(String convId) {
        insertConversation(convId, System.currentTimeMillis());
    }

    public void insertConversation(String convId, long millis) {
        updateTimes.put(convId, millis);
    }

    /** Newest first. */
    public List<String> getSortedConversationList() {
        List<String> ids = new ArrayList<>(updateTimes.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(updateTimes.get(b), updateTimes.get(a));
            }
        });
        return ids;
    }
}
