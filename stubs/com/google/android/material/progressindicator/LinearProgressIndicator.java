// Stand-in for Material's LinearProgressIndicator: the served library's resources can't go through Debian's aapt,
// so this is a plain horizontal, indeterminate ProgressBar with the constructors that layout inflation calls.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public final class LinearProgressIndicator extends ProgressBar {
    public LinearProgressIndicator(Context context) {
        this(context, null);
    }

    public LinearProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Always indeterminate here; Material's follows the layout attribute.
        setIndeterminate(true);
    }
}
