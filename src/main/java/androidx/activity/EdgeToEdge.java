package androidx.activity;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

public final class EdgeToEdge {
    // Edge-to-edge: content draws under transparent system bars; the insets listener pads it clear of them
    public static void enable(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            window.getDecorView().setSystemUiVisibility(1792);
        }
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
    }
}
