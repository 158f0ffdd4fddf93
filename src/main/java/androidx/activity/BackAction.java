/*
 * Runnable that forwards to the dispatcher as either a back cancel or a back press, chosen by
 * kind.
 */
package androidx.activity;

public final class BackAction implements Runnable {
    public final OnBackPressedDispatcher dispatcher;
    public final int kind;

    public BackAction(OnBackPressedDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only kind 1 cancels; every other kind, 0 included, counts as a press.
        switch (kind) {
            case 1 -> dispatcher.onBackCancelled();
            default -> dispatcher.onBackPressed();
        }
    }
}
