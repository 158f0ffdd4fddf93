/*
 * Platform back callback that runs its BackAction when back is invoked; it has no start, progress
 * or cancel handling.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class BackInvokedCallback implements OnBackInvokedCallback {
    public final int kind;
    public final BackAction invoked;

    public BackInvokedCallback(int kind, BackAction invoked) {
        this.kind = kind;
        this.invoked = invoked;
    }

    @Override
    public final void onBackInvoked() {
        this.invoked.run();
    }
}
