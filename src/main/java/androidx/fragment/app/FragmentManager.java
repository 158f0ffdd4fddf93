package androidx.fragment.app;

import androidx.activity.OnBackPressedDispatcher;

// The fragment manager that the back dispatcher's kind 0 hands to; the app has no fragments, so nothing creates one
public abstract class FragmentManager {
    /**
     * Kind 0 reads this: if it is enabled the stack pops, otherwise the press goes to
     * onBackPressedDispatcher.
     */
    public OnBackPressedCallback onBackPressedCallback;
    public OnBackPressedDispatcher onBackPressedDispatcher;

    public abstract void execPendingActions(boolean force);

    public abstract void popBackStackImmediate();
}
