/*
 * Gson fills the fields by name from the list JSON; cancelFlag sets newFlag to 0, so ThemeAdapter
 * hides the badge on the next bind.
 */
package app.theme.fragment;

/**
 * A theme list as the server sends it: {"data":[{"n":package,"title":...,"newFlag":1}]}.
 */
public class ThemeObj {
    public ThemeData[] data;

    public static class ThemeData {
        /** The theme's package. */
        public String n;
        public String title;
        /** 1 while the theme is shown as NEW. */
        public int newFlag;

        public int getNewFlag() {
            return newFlag;
        }

        public void cancelFlag() {
            newFlag = 0;
        }
    }
}
