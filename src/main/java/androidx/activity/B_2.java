package androidx.activity;

import android.window.BackEvent;

import androidx.fragment.app.y_2;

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
                ListIterator<y_2> it = dispatcher.b.listIterator(dispatcher.b.size());
                y_2 lastCallback = null;
                while (it.hasPrevious() && lastCallback == null) {
                    y_2 callback = it.previous();
                    if (callback.a) {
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
