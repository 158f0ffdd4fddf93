/*
 * Adapts the platform's predictive-back animation callback to this package's parts. Start and
 * progress events go to BackEventCallback instances, and invoke and cancel go to BackAction
 * runnables. The four handlers are fixed at construction, and each platform method calls exactly
 * one of them.
 */
package androidx.activity;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackAnimationCallback implements OnBackAnimationCallback {
    public final BackEventCallback started;
    public final BackEventCallback progressed;
    public final BackAction invoked;
    public final BackAction cancelled;

    public BackAnimationCallback(BackEventCallback started, BackEventCallback progressed, BackAction invoked, BackAction cancelled) {
        this.started = started;
        this.progressed = progressed;
        this.invoked = invoked;
        this.cancelled = cancelled;
    }

    @Override
    public final void onBackStarted(BackEvent backEvent) {
        // With a kind 0 BackEventCallback, this records which enabled callback the gesture will
        // reach before invoke or cancel arrives.
        this.started.onBackEvent(backEvent);
    }

    @Override
    public final void onBackProgressed(BackEvent backEvent) {
        this.progressed.onBackEvent(backEvent);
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
