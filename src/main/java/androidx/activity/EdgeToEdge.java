/*
 * Switches an activity's window to draw behind the status and navigation bars and makes both bars
 * transparent.
 */
package androidx.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class EdgeToEdge {
    // Edge-to-edge: content draws under transparent system bars; the insets listener pads it clear of them
    public static void enable(Activity activity) {
        Window window = activity.getWindow();
        // setDecorFitsSystemWindows exists from API 30; older versions get the same layout from
        // the deprecated system UI flags.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
