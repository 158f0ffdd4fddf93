package androidx.activity;

import androidx.fragment.app.y_2;
import androidx.lifecycle.Lifecycle;

public final class OnBackPressedDispatcher$LifecycleOnBackPressedCancellable {
    public final H dispatcher;
    public final Lifecycle lifecycle;
    public final y_2 callback;

    public OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(H dispatcher, Lifecycle lifecycle, y_2 callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        dispatcher.b.add(callback);
    }
}
