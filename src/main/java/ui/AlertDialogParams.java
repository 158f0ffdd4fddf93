/*
 * Mutable settings read by AlertDialogBuilder.create; each null field leaves that part out of the
 * dialog.
 */
package ui;

import android.content.DialogInterface;
import android.view.View;

public final class AlertDialogParams {
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public View view;
}
