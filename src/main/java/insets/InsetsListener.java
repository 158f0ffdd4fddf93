/*
 * Callback that takes a view's insets and returns the insets to pass on.
 */
package insets;

import android.view.View;

public interface InsetsListener {
    ViewInsets applyInsets(View v, ViewInsets insets);
}
