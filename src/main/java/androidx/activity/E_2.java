package androidx.activity;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class E_2 implements OnBackAnimationCallback {
    public final B_2 started;
    public final B_2 progressed;
    public final C_2 invoked;
    public final C_2 cancelled;

    public E_2(B_2 started, B_2 progressed, C_2 invoked, C_2 cancelled) {
        this.started = started;
        this.progressed = progressed;
        this.invoked = invoked;
        this.cancelled = cancelled;
    }

    @Override
    public final void onBackStarted(BackEvent backEvent) {
        this.started.a(backEvent);
    }

    @Override
    public final void onBackProgressed(BackEvent backEvent) {
        this.progressed.a(backEvent);
    }

    @Override
    public final void onBackInvoked() {
        this.invoked.run();
    }

    @Override
    public final void onBackCancelled() {
        this.cancelled.run();
    }
}
