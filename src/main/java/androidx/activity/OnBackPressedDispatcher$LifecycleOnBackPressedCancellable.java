package androidx.activity;

import androidx.fragment.app.OnBackPressedCallback;
import androidx.lifecycle.Lifecycle;

public final class OnBackPressedDispatcher$LifecycleOnBackPressedCancellable {
    public final H dispatcher;
    public final Lifecycle lifecycle;
    public final OnBackPressedCallback callback;

    public OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(H dispatcher, Lifecycle lifecycle, OnBackPressedCallback callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        dispatcher.b.add(callback);
    }
}
