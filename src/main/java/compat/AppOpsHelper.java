/*
 * Static pass-through to NotificationManager's notifications-enabled check.
 */
package compat;

import android.app.NotificationManager;

public final class AppOpsHelper {
    public static boolean areNotificationsEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
