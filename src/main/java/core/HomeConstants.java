/*
 * Holds the server's base address and the launcher config query built from it; the caller appends
 * the default home's package to URL_PREFIX.
 */
package core;

public class HomeConstants {
    /** The app's own server for theme lists and the launcher config. */
    public static final String SERVER = "http://theme-server.example/";

    /** The launcher config is asked as URL_PREFIX + the package of the default home. */
    public static final String URL_PREFIX = SERVER + "config?home=";
}
