/*
 * Null-tolerant helpers for equality, comparison, string conversion and boxing or unboxing arrays
 * of long and int.
 */
package com.braredex.ucrm.util;

public class ObjectUtils {
    
    private ObjectUtils() {
        // Throwing blocks instantiation even through reflection.
        throw new AssertionError();
    }

    /**
     * 比较相等
     *
     * @param actual   实际值
     * @param expected 期望值
     * @return true: {@code equal}<br>false: not {@code equal}
     */
    public static boolean isEquals(Object actual, Object expected) {
        // The same reference, including both being null, is equal without calling equals.
        if (actual == expected) {
            return true;
        }
        if (actual == null) {
            return expected == null;
        }
        try {
            return actual.equals(expected);
        } catch (Exception e) {
            // An exception thrown by equals counts as not equal.
            return false;
        }
    }

    public static String nullStrToEmpty(Object str) {
        return str == null ? "" : (str instanceof String ? (String) str : str.toString());
    }

    public static Long[] transformLongArray(long[] origin){
        Long[] lon = new Long[origin.length];
        for (int i = 0; i < origin.length; i++) {
            lon[i] = origin[i];
        }
        return lon;
    }

    public static long[] transformLongArray(Long[] origin){
        long[] lon = new long[origin.length];
        for (int i = 0; i < origin.length; i++) {
            // A null element throws NullPointerException when unboxed, and a null array fails at
            // origin.length.
            lon[i] = origin[i];
        }
        return lon;
    }

    public static Integer[] transformIntArray(int[] origin){
        Integer[] ints = new Integer[origin.length];
        for(int i=0; i< origin.length; i++){
            ints[i] = origin[i];
        }
        return ints;
    }

    public static int[] transformIntArray(Integer[] origin){
        int[] ints = new int[origin.length];
        for(int i=0; i< origin.length; i++){
            ints[i] = origin[i];
        }
        return ints;
    }

    public static <V> int compare(V lo, V ro) {
        if (lo == null) {
            // Nulls sort first: compare(null, 5) is -1, compare(5, null) is 1, compare(null, null)
            // is 0.
            return ro == null ? 0 : -1;
        } else {
            // lo must implement Comparable, otherwise the cast throws ClassCastException.
            return ro == null ? 1 : ((Comparable<V>) lo).compareTo(ro);
        }
    }
}
