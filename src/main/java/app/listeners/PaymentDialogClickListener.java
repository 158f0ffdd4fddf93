/*
 * Dialog button handler that ends a screen, using the mode to pick how to reach the activity held
 * in target. Mode 0 expects a back-press callback whose host is the MainActivity. Mode 1 expects
 * the PaymentActivity itself. Any other mode expects a callback whose host is the PaymentActivity.
 * A target of the wrong type throws ClassCastException on click.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.fragment.app.OnBackPressedCallback;

import app.taldebex.online.MainActivity;
import app.taldebex.online.PaymentActivity;

public final class PaymentDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public PaymentDialogClickListener(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                ((MainActivity) ((OnBackPressedCallback) obj).host).finishAffinity();
                return;
            case 1:
                ((PaymentActivity) obj).finishWithStatus("failed");
                return;
            default:
                OnBackPressedCallback holder = (OnBackPressedCallback) obj;
                ((PaymentActivity) holder.host).finishWithStatus("failed");
                return;
        }
    }
}
