/*
 * Builds a tab's list URL, e.g. 101 gives SERVER + themes?postid=101, ready for UrlUtil's query
 * tail.
 */
package app.clock.core;

import core.HomeConstants;

public class ThemeUrls {

    /** The theme list of a tab: 101 for themes, 102 for icons. */
    public static String urlFor(int postId) {
        return HomeConstants.SERVER + "themes?postid=" + postId;
    }
}
