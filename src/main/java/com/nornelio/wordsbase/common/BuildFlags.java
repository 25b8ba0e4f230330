/*
 * Reads a static field, by name, from the class com.nornelio.BuildConfigHelper through reflection,
 * and treats only a Boolean value as a flag.
 */
package com.nornelio.wordsbase.common;

import android.support.annotation.Nullable;

import java.lang.reflect.Field;

public class BuildFlags {

    /**
     * Any failed lookup, null value or non-Boolean value gives false. For example, a field holding
     * the String "true" still yields false.
     */
    public static boolean isFlagEnabled(String name) {
        Object value = readBuildConfigField(name);
        if (value == null) return false;
        if (value instanceof Boolean) {
            return (boolean)value;
        } else {
            return false;
        }
    }

    @Nullable
    private static Object readBuildConfigField(String name) {
        Object value = null;
        try {
            Class buildConfig = Class.forName("com.nornelio.BuildConfigHelper");
            Field field = buildConfig.getDeclaredField(name);
            field.setAccessible(true);
            value = field.get(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

}
