/*
 * Keeps a session key and package name in process-wide static fields, set only through the setters
 * and null until then.
 */
package core;

/**
 * The key and package that name this app's usage session.
 */
public class SessionHelper {
    private static String key;
    private static String packageName;

    public static void setKey(String value) {
        key = value;
    }

    public static void setPackageName(String value) {
        packageName = value;
    }
}
