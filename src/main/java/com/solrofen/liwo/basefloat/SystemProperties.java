/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String),
 * looking the method up once when the class loads. If neither class loader finds the class, or the
 * method is missing, the cached Method is null. Every lookup then falls back to an empty string or
 * the caller's default, and callers never see an exception.
 */
package com.solrofen.liwo.basefloat;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemProperties {
    /**
     * Resolved once during class initialization; it is null when the class or the method cannot be
     * reached.
     */
    private static final Method getStringProperty = getMethod(
            getClass("android.os.SystemProperties"));
    private static Class<?> getClass(String name) {
        try {
            Class<?> cls = Class.forName(name);
            if (null == cls) {
                throw new ClassNotFoundException();
            }
            return cls;
        } catch (ClassNotFoundException e) {
            // Retries with the system class loader when Class.forName fails.
            try {
                ClassLoader classLoader = ClassLoader.getSystemClassLoader();
                return classLoader.loadClass(name);
            } catch (ClassNotFoundException ignored) {
                return null;
            }
        }
    }

    private static Method getMethod(Class<?> props) {
        if (null == props) {
            return null;
        } else {
            try {
                return props.getMethod("get", String.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static String get(String key) {
        if (getStringProperty != null) {
            try {
                Object value = getStringProperty.invoke(null, key);
                // Trims the value; a null result or any reflection failure gives "".
                return value == null ? "" : trimToEmpty(value.toString());
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static String get(String key, String def) {
        if (getStringProperty != null) {
            try {
                String value = (String) getStringProperty.invoke(null, key);
                // Blank or whitespace-only values count as missing, so "  " returns def, while "
                // abc " returns "abc".
                return defaultString(trimToNull(value), def);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }


    private static String trimToNull(String str) {
        String ts = trim(str);
        return TextUtils.isEmpty(ts) ? null : ts;
    }

    private static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    private static String trim(String str) {
        return str == null ? null : str.trim();
    }

    private static String defaultString(String str, String defAvalue) {
        return str == null ? defAvalue : str;
    }
}
