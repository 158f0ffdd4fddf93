/*
 * Plain state holder for one back callback: an enabled flag, a list of cancellables, the hook to
 * run after isEnabled changes, and the host with its kind.
 */
package androidx.fragment.app;

import java.util.ArrayList;

// The back callback: kind 1 handles MainActivity's back, kind 2 PaymentActivity's
public final class OnBackPressedCallback {
    public boolean isEnabled = true;
    public final ArrayList<Object> cancellables = new ArrayList<>();
    /**
     * The back tests run this after they change isEnabled.
     */
    public Runnable enabledChangedCallback;
    public final int kind;
    public final Object host;

    public OnBackPressedCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }
}
