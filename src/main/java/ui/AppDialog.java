/*
 * Makes AlertDialog's protected theme-taking constructor available to other classes.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;

public final class AppDialog extends AlertDialog {
    public AppDialog(Context context, int theme) {
        super(context, theme);
    }
}
