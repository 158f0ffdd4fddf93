/*
 * Collects dialog settings in an AlertDialogParams and turns them into an AppDialog. Callers fill
 * params first and then call create; each field left null is skipped, so a dialog with no message
 * or buttons is still built.
 */
package alerts;

import android.content.Context;
import android.content.DialogInterface;

import ui.AlertDialogParams;
import ui.AppDialog;

public final class AlertDialogBuilder {
    public final Context context;
    public final int theme;
    public final AlertDialogParams params = new AlertDialogParams();

    public AlertDialogBuilder(Context context) {
        // Theme 0 lets the platform pick its default dialog theme.
        this(context, 0);
    }

    public AlertDialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /**
     * Builds a new dialog on each call from the params as they are at that moment; the dialog is
     * returned without being shown.
     */
    public final AppDialog create() {
        AppDialog dialog = new AppDialog(context, theme);
        if (params.message != null) {
            dialog.setMessage(params.message);
        }
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            // Every button closes the dialog once its listener ran
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, (DialogInterface.OnClickListener) null);
        }
        if (params.view != null) {
            dialog.setView(params.view);
        }
        return dialog;
    }
}
