package compat;

import android.app.Activity;

public final class PermissionUtils {
    // Code 2 is the one MainActivity.onRequestPermissionsResult waits for
    public static void requestPermissions(Activity activity, String[] permissions) {
        // Activity.requestPermissions needs API 23; the answer arrives in
        // onRequestPermissionsResult.
        activity.requestPermissions(permissions, 2);
    }
}
