/*
 * Checks whether an activity holds a permission and, if denied, asks the user for it, returning
 * false so the caller must check again after the request answers.
 */
package lorderen.quick.mpfourteen.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {

    public static boolean isMarshmallow() {
        // Above LOLLIPOP_MR1 means API 23 or later, where runtime permission prompts apply.
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isPermitted(Activity context, String permission) {
        boolean isPermitted = false;
        int permissionCheck = ActivityCompat.checkSelfPermission(context, permission);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            isPermitted = true;
        } else if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            requestPermission(context, permission);
        }

        return isPermitted;
    }

    public static void requestPermission(Activity context, String permission) {
        // Every request uses request code 1, so results can't be told apart by code.
        ActivityCompat.requestPermissions(context, new String[]{permission}, 1);
    }

}
