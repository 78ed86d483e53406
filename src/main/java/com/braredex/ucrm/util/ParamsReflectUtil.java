package com.braredex.ucrm.util;

import java.lang.reflect.Field;

public class ParamsReflectUtil {

    /**
     * Searches only fields declared on the runtime class itself, not its superclasses; returns
     * null when none matches or on error.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        Class<?> clazz = object.getClass();
        Object objFieldValue = null;
        try {
            Field[] field = clazz.getDeclaredFields();
            for (int j = 0; j < field.length; j++) {
                String strFied = field[j].getName();
                if (strFied.equals(fieldName)) {
                    Field acessFlag = clazz.getDeclaredField(fieldName);
                    acessFlag.setAccessible(true);
                    objFieldValue = acessFlag.get(object);
                }
            }
        } catch (Exception e) {
            System.out.println(e.getStackTrace());
        }

        return objFieldValue;
    }
}
