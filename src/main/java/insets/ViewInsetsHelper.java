/*
 * Bridges InsetsListener to the platform listener by wrapping the incoming WindowInsets and
 * unwrapping the wrapper that the listener returns.
 */
package insets;

import android.view.View;

public final class ViewInsetsHelper {
    public static void setOnApplyInsetsListener(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, windowInsets) -> listener.applyInsets(v, new ViewInsets(windowInsets)).insets);
    }
}
