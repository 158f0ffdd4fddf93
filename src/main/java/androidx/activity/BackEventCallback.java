/*
 * Handles the started and progressed events of a back gesture for an OnBackPressedDispatcher. Kind
 * 0 scans the dispatcher's callbacks from the newest end and stores the first enabled one as the
 * callback in progress; every other kind ignores the event.
 */
package androidx.activity;

import android.window.BackEvent;

import androidx.fragment.app.OnBackPressedCallback;

import java.util.ListIterator;

public final class BackEventCallback {
    public final int kind;
    public final OnBackPressedDispatcher dispatcher;

    public BackEventCallback(int kind, OnBackPressedDispatcher dispatcher) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    public final void onBackEvent(BackEvent backEvent) {
        switch (kind) {
            case 0: {
                // Back started: remember the callback that the gesture will go to
                ListIterator<OnBackPressedCallback> it = dispatcher.onBackPressedCallbacks.listIterator(dispatcher.onBackPressedCallbacks.size());
                OnBackPressedCallback lastCallback = null;
                // The loop stops at the newest enabled callback; for example, [A enabled, B
                // disabled] gives A. If none is enabled, inProgressCallback is set to null.
                while (it.hasPrevious() && lastCallback == null) {
                    OnBackPressedCallback callback = it.previous();
                    if (callback.isEnabled) {
                        lastCallback = callback;
                    }
                }
                dispatcher.inProgressCallback = lastCallback;
                return;
            }
            default:
                // Progress: nothing here tracks it
                return;
        }
    }
}
