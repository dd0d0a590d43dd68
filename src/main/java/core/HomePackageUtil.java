/*
 * Asks the package manager which activity handles a plain HOME intent by default and returns that
 * activity's package, or "" when nothing resolves or the result has no activity info.
 */
package core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class HomePackageUtil {

    /**
     * The package of the launcher that HOME resolves to, or "" when there is none.
     */
    public static String getDefaultHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : "";
    }
}
