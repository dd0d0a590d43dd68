/*
 * Looks up a resource by type and name at run time, e.g. type drawable and name icon.
 */
package app.clock.core;

import android.content.Context;

public class ResourceLocator {

    /** The id of the resource type/name in this app, or 0 when there is none. */
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
