package androidx.activity;

import android.window.BackEvent;

import androidx.fragment.app.OnBackPressedCallback;

import java.util.ListIterator;

public final class B_2 {
    public final int kind;
    public final H dispatcher;

    public B_2(int kind, H dispatcher) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    public final void a(BackEvent backEvent) {
        switch (kind) {
            case 0: {
                // Back started: remember the callback that the gesture will go to
                ListIterator<OnBackPressedCallback> it = dispatcher.b.listIterator(dispatcher.b.size());
                OnBackPressedCallback lastCallback = null;
                while (it.hasPrevious() && lastCallback == null) {
                    OnBackPressedCallback callback = it.previous();
                    if (callback.isEnabled) {
                        lastCallback = callback;
                    }
                }
                dispatcher.c_2 = lastCallback;
                return;
            }
            default:
                // Progress: nothing here tracks it
                return;
        }
    }
}
