/*
 * Looks up the NotificationManager system service once, at construction, and keeps it in a final
 * field.
 */
package compat;

import android.app.NotificationManager;
import android.content.Context;

public final class PermissionHelper {
    public final NotificationManager manager;

    public PermissionHelper(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
