package com.braredex.ucrm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braredex.ucrm.MyConstants;

import java.util.HashMap;

/**
 * @desc android sp 操作工具, 用于快速获取 sharenpreferences 对象或快速取值
 */
public class SPUtils {

    /**
     * Actual file names get "ucrm" appended, e.g. the default file is "share_dateucrm".
     */
    public final static String FILE_NAME = "share_date";
    /**
     * In-memory copy of each file's entries, keyed by file name; the null key stands for the
     * default file.
     */
    public static HashMap<String, HashMap<String, Object>> memoryCache = new HashMap<>();

    /**
     * 保存数据 保存到默认文件
     *
     * @param key   key
     * @param value value
     */
    public static void setParam(Context context, String key, Object value) {
        setParam(context, key, value, null);
    }

    /**
     * 保存数据
     *
     * @param key      key
     * @param value    value
     * @param fileName 保存的文件名
     */
    public static void setParam(Context context, String key, Object value, String fileName) {
        // A null value is ignored: nothing is stored and the old value stays.
        if (value == null) {
            return;
        }
        if (!memoryCache.containsKey(fileName)) memoryCache.put(fileName, new HashMap<>());
        HashMap<String, Object> cache = memoryCache.get(fileName);
        cache.put(key, value);
        // get() replaces this file's cache entry with a snapshot taken before the edit, so the
        // snapshot lacks the new value.
        SharedPreferences.Editor editor = get(context, fileName).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types other than String, Integer, Boolean, Float and Long are saved as their
            // toString() text.
            editor.putString(key, value.toString());
        }
        // apply() writes to disk asynchronously; reads through SharedPreferences in this process
        // see the value at once.
        editor.apply();
    }

    /**
     * 获取 key 对应的数据
     *
     * @param key          key
     * @param defaultValue default value, 用于制定数据类型
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        return getParam(context, key, defaultValue, null);
    }

    /**
     * 获取 key 对应的数据
     *
     * @param key          key
     * @param defaultValue default value, 用于制定数据类型
     * @param fileName     从哪个对象取key对应的value
     * @return defaultValue 指定的类型
     */
    public static Object getParam(Context context, String key, Object defaultValue, String fileName) {
        if (memoryCache.containsKey(fileName) && memoryCache.containsKey(key)) {
            return memoryCache.get(fileName).get(key);
        } else {
            SharedPreferences preferences = get(context, fileName);
            // The type of defaultValue picks the typed getter; any other type, null included,
            // returns null. A key stored with a different type throws ClassCastException.
            if (defaultValue instanceof String) {
                return preferences.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return preferences.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return preferences.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return preferences.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return preferences.getLong(key, (Long) defaultValue);
            } else {
                return null;
            }
        }
    }

    /**
     * 移除数据
     *
     * @param key key
     */
    public static void remove(Context context, String key) {
        remove(context, key, null);
    }

    /**
     * 移除某一对象里面的key对应的数据
     *
     * @param key      移除字段key
     * @param fileName 对象名称
     */
    public static void remove(Context context, String key, String fileName) {
        // Removes the key from the cache and the file; the disk write is asynchronous.
        if (memoryCache.containsKey(fileName)) memoryCache.get(fileName).remove(key);
        SharedPreferences.Editor preferences = get(context, fileName).edit();
        preferences.remove(key);
        preferences.apply();
    }

    /**
     * 清空默认的对象
     *
     * @param context
     */
    public static void clear(Context context) {
        clear(context, null);
    }

    /**
     * 清空某一对象内的全部数据
     *
     * @param fileName 对象名称
     *
     */
    public static void clear(Context context, String fileName) {
        // The get() on the next line puts a fresh snapshot back into the cache.
        memoryCache.remove(fileName);
        SharedPreferences.Editor preferences = get(context, fileName).edit();
        preferences.clear();
        preferences.apply();
    }

    /**
     * 获取默认的对象
     *
     * @param context context
     */
    public static SharedPreferences get(Context context) {
        return get(context, null);
    }

    /**
     * 获取某一对象
     *
     * @param fileName 对象名称
     */
    public static SharedPreferences get(Context context, String fileName) {
        // A null name means the default file; a named file is fileName + "ucrm".
        SharedPreferences sharedPreference = context.getSharedPreferences(fileName == null ? FILE_NAME + MyConstants.SP_FILE_PATH : fileName + MyConstants.SP_FILE_PATH, Context.MODE_PRIVATE);
        // Every get() replaces this file's cache entry with a full snapshot; the cast relies on
        // getAll returning a HashMap.
        memoryCache.put(fileName, (HashMap<String, Object>) sharedPreference.getAll());
        return sharedPreference;
    }
}
