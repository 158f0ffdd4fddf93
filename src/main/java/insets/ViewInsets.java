package insets;

import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;

import graphics.InsetsValues;

public final class ViewInsets {
    public final WindowInsets insets;
    // The listeners read the insets through impl
    public final ViewInsets impl = this;

    public ViewInsets(WindowInsets insets) {
        this.insets = insets;
    }

    // mask holds the platform's WindowInsets.Type bits; before API 30 the system-window insets stand for them
    public final InsetsValues getInsets(int mask) {
        if (Build.VERSION.SDK_INT >= 30) {
            // getInsets(int) needs API 30, hence the version check.
            Insets values = insets.getInsets(mask);
            return new InsetsValues(values.left, values.top, values.right, values.bottom);
        }
        // The system-window getters ignore mask and return status, navigation and IME insets
        // together.
        return new InsetsValues(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }
}
