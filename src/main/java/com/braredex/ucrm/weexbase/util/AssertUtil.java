/*
 * Throws the exception the caller has already built when the object is null, and otherwise returns
 * normally.
 */
package com.braredex.ucrm.weexbase.util;

public class AssertUtil {

    public static <T extends Exception> void throwIfNull(Object obj, T exception) throws T {
        if (obj == null) {
            throw exception;
        }
    }
}
