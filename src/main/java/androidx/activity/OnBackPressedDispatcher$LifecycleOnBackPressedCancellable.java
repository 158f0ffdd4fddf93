package androidx.activity;

import androidx.fragment.app.y_2;
import androidx.lifecycle.t_2;

public final class OnBackPressedDispatcher$LifecycleOnBackPressedCancellable {
    public final H dispatcher;
    public final t_2 lifecycle;
    public final y_2 callback;

    public OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(H dispatcher, t_2 lifecycle, y_2 callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        dispatcher.b.add(callback);
    }
}
