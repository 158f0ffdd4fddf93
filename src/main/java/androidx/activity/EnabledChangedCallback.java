/*
 * Runnable that asks the dispatcher to recompute its enabled callbacks; the back tests run it
 * after changing a callback's isEnabled flag.
 */
package androidx.activity;

public final class EnabledChangedCallback implements Runnable {
    public final int kind;
    public final OnBackPressedDispatcher dispatcher;

    public EnabledChangedCallback(int kind, OnBackPressedDispatcher dispatcher) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        dispatcher.updateEnabledCallbacks();
    }
}
