/*
 * Click listener that only dismisses its dialog, whichever button was pressed.
 */
package app.web;

import android.content.DialogInterface;

// The popup window's Close button
public final class CloseWindowListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
