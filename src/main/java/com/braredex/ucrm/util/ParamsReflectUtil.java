/*
 * Reads a possibly private field by name through reflection, returning null when the field is not
 * found or access fails.
 */
package com.braredex.ucrm.util;

import java.lang.reflect.Field;

public class ParamsReflectUtil {

    public static Object getFieldValue(Object object, String fieldName) {
        Class<?> clazz = object.getClass();
        Object objFieldValue = null;
        try {
            // getDeclaredFields lists only the object's own class, so inherited fields are never
            // found.
            Field[] fields = clazz.getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
                String name = fields[j].getName();
                if (name.equals(fieldName)) {
                    Field declaredField = clazz.getDeclaredField(fieldName);
                    declaredField.setAccessible(true);
                    objFieldValue = declaredField.get(object);
                }
            }
        } catch (Exception e) {
            System.out.println(e.getStackTrace());
        }

        return objFieldValue;
    }
}
