/*
 * Gives a list's size, treating a null list as size zero.
 */
package com.braredex.ucrm.util;

import java.util.List;

public class ListUtils {
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
