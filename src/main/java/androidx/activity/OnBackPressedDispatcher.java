/*
 * Routes each back press to the most recently added enabled callback, and runs a fallback Runnable
 * when no callback is enabled. Callbacks sit in onBackPressedCallbacks in the order they were
 * registered, and onBackPressed walks that list from the end, so the latest enabled registration
 * wins. It then branches on the callback's kind to act on its host: a fragment manager, the main
 * web screen or the payment screen. On API 33 and above the constructor builds a platform
 * OnBackInvokedCallback. updateEnabledCallbacks registers or unregisters that callback with
 * invokedDispatcher whenever the presence of any enabled callback flips.
 */
package androidx.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.taldebex.online.MainActivity;
import app.taldebex.online.PaymentActivity;

import app.listeners.PaymentDialogClickListener;
import app.web.FullscreenWebChromeClient;

import ui.AlertDialogParams;

import alerts.AlertDialogBuilder;

import util.CallbackList;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public final class OnBackPressedDispatcher {
    /**
     * Kept in registration order; dispatch checks the tail first, so later additions take priority
     * over earlier ones.
     */
    public final CallbackList onBackPressedCallbacks = new CallbackList();
    /**
     * Stays null below API 33 because only the constructor builds it there, so
     * updateBackInvokedCallbackState does nothing on older platforms.
     */
    public OnBackInvokedCallback onBackInvokedCallback = null;
    /**
     * Set outside this class; while it is null no platform callback is ever registered.
     */
    public OnBackInvokedDispatcher invokedDispatcher = null;
    /**
     * When non-null, onBackPressed uses this callback instead of searching the list; both
     * onBackPressed and onBackCancelled reset it to null.
     */
    public androidx.fragment.app.OnBackPressedCallback inProgressCallback = null;
    /**
     * Result of the previous updateEnabledCallbacks scan, kept so the next scan can tell whether
     * anything changed.
     */
    public boolean hasEnabledCallbacks = false;
    /**
     * Tracks whether the platform callback is currently registered, so register and unregister
     * each run only once per change.
     */
    public boolean backInvokedCallbackRegistered;
    /**
     * Run by onBackPressed only when no enabled callback is found.
     */
    public final Runnable fallbackOnBackPressed;

    public OnBackPressedDispatcher(Runnable fallbackAction) {
        this.fallbackOnBackPressed = fallbackAction;
        if (Build.VERSION.SDK_INT >= 33) {
            // API 34 and above gets a callback built from two BackEventCallback and two BackAction
            // instances, told apart by selectors 0 and 1; API 33 gets one BackInvokedCallback
            // wrapping BackAction selector 2.
            this.onBackInvokedCallback = Build.VERSION.SDK_INT >= 34 ? new BackAnimationCallback(new BackEventCallback(0, this), new BackEventCallback(1, this), new BackAction(this, 0), new BackAction(this, 1)) : new BackInvokedCallback(0, new BackAction(this, 2));
        }
    }

    public final void addCallback(androidx.lifecycle.LifecycleOwner lifecycleOwner, androidx.fragment.app.OnBackPressedCallback onBackPressedCallback) {
        androidx.lifecycle.Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // Registering against a destroyed lifecycle is a no-op: the callback never enters the list
        // and gets no enabled-change hook.
        if (lifecycle.getCurrentState() == androidx.lifecycle.Lifecycle.State.DESTROYED) {
            return;
        }
        // The cancellable's constructor appends the callback to onBackPressedCallbacks, so
        // creating it is what actually registers the callback.
        onBackPressedCallback.cancellables.add(new LifecycleOnBackPressedCancellable(this, lifecycle, onBackPressedCallback));
        // Recomputed right after the append, so a callback that is already enabled can switch on
        // the platform callback on API 33 and above.
        updateEnabledCallbacks();
        // Attached with selector 0 and this dispatcher, so the callback keeps a reference back to
        // the dispatcher it was added to.
        onBackPressedCallback.enabledChangedCallback = new EnabledChangedCallback(0, this);
    }

    /**
     * Ends a cancelled back gesture by clearing inProgressCallback, so the next onBackPressed
     * searches the list again.
     */
    public final void onBackCancelled() {
        androidx.fragment.app.OnBackPressedCallback lastCallback;
        if (this.inProgressCallback == null) {
            CallbackList callbacks = this.onBackPressedCallbacks;
            ListIterator<androidx.fragment.app.OnBackPressedCallback> descendingIterator = callbacks.listIterator(callbacks.size());
            while (true) {
                if (!descendingIterator.hasPrevious()) {
                    lastCallback = null;
                    break;
                }
                lastCallback = descendingIterator.previous();
                if (lastCallback.isEnabled) {
                    break;
                }
            }
        }
        this.inProgressCallback = null;
    }

    /**
     * Uses inProgressCallback if it is set, otherwise scans from newest to oldest for the first
     * enabled callback. Example: with the list [A enabled, B disabled], B is skipped and A handles
     * the press. If nothing is found, fallbackOnBackPressed runs.
     */
    public final void onBackPressed() {
        androidx.fragment.app.OnBackPressedCallback lastCallback = this.inProgressCallback;
        if (lastCallback == null) {
            CallbackList callbacks = this.onBackPressedCallbacks;
            ListIterator<androidx.fragment.app.OnBackPressedCallback> descendingIterator = callbacks.listIterator(callbacks.size());
            while (true) {
                if (!descendingIterator.hasPrevious()) {
                    lastCallback = null;
                    break;
                }
                lastCallback = descendingIterator.previous();
                if (lastCallback.isEnabled) {
                    break;
                }
            }
        }
        // Cleared before acting, so a callback picked for a gesture serves at most one press.
        this.inProgressCallback = null;
        if (lastCallback != null) {
            int kind = lastCallback.kind;
            Object host = lastCallback.host;
            switch (kind) {
                case 0: {
                    androidx.fragment.app.FragmentManager fragmentManager = (androidx.fragment.app.FragmentManager) host;
                    // Pending fragment transactions run first, so the back stack reflects them
                    // before any pop.
                    fragmentManager.execPendingActions(true);
                    // When the fragment manager's own callback is disabled, the press is forwarded
                    // to its dispatcher instead of popping.
                    if (fragmentManager.onBackPressedCallback.isEnabled) {
                        fragmentManager.popBackStackImmediate();
                        return;
                    } else {
                        fragmentManager.onBackPressedDispatcher.onBackPressed();
                        return;
                    }
                }
                case 1: {
                    MainActivity activity = (MainActivity) host;
                    View customView;
                    WebChromeClient.CustomViewCallback customViewCallback;
                    if (activity.chromeClient != null) {
                        FullscreenWebChromeClient chromeClient = activity.chromeClient;
                        customView = chromeClient.customView;
                        customViewCallback = chromeClient.customViewCallback;
                    } else {
                        customView = null;
                        customViewCallback = null;
                    }
                    // Order matters: with no fullscreen custom view, web history is used first; a
                    // showing custom view is hidden instead; only when neither applies is the user
                    // asked to confirm exit.
                    if (customView == null && activity.webView.canGoBack()) {
                        activity.webView.goBack();
                        return;
                    } else if (customView != null && customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        return;
                    } else {
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                        AlertDialogParams params = builder.params;
                        params.message = "Do you want to exit?";
                        // The Yes button gets listener selector 0 together with the chosen
                        // callback; No gets no listener at all.
                        PaymentDialogClickListener listener = new PaymentDialogClickListener(0, lastCallback);
                        params.positiveText = "Yes";
                        params.positiveListener = listener;
                        params.negativeText = "No";
                        builder.create().show();
                        return;
                    }
                }
                default: {
                    // Every kind other than 0 and 1 casts the host to PaymentActivity, so any
                    // other host type fails here with a ClassCastException.
                    AlertDialogBuilder builder = new AlertDialogBuilder((PaymentActivity) host);
                    AlertDialogParams params = builder.params;
                    params.message = "Do you want to cancel payment?";
                    // Selector 2 gives the Yes action of the payment-cancel dialog; as with the
                    // exit dialog, No has no listener.
                    PaymentDialogClickListener listener = new PaymentDialogClickListener(2, lastCallback);
                    params.positiveText = "Yes";
                    params.positiveListener = listener;
                    params.negativeText = "No";
                    builder.create().show();
                    return;
                }
            }
        }
        // Reached only when neither inProgressCallback nor the list scan produced a callback.
        this.fallbackOnBackPressed.run();
    }

    /**
     * Needs both invokedDispatcher and the platform callback; if either is null nothing happens
     * and the registration flag stays unchanged.
     */
    public final void updateBackInvokedCallbackState(boolean isEnabled) {
        OnBackInvokedDispatcher dispatcher = this.invokedDispatcher;
        OnBackInvokedCallback callback = this.onBackInvokedCallback;
        if (dispatcher != null && callback != null) {
            if (isEnabled && !this.backInvokedCallbackRegistered) {
                Api33Impl.registerOnBackInvokedCallback(dispatcher, callback);
                this.backInvokedCallbackRegistered = true;
            } else if (!isEnabled && this.backInvokedCallbackRegistered) {
                Api33Impl.unregisterOnBackInvokedCallback(dispatcher, callback);
                this.backInvokedCallbackRegistered = false;
            }
        }
    }

    /**
     * Stops at the first enabled callback, and an empty list yields false. The platform
     * registration is only touched when the result changes on API 33 and above, for example from
     * false to true after the first enabled callback is added.
     */
    public final void updateEnabledCallbacks() {
        boolean enabled = this.hasEnabledCallbacks;
        CallbackList callbacks = this.onBackPressedCallbacks;
        boolean hasEnabled = false;
        if (!(callbacks instanceof Collection) || !callbacks.isEmpty()) {
            Iterator<androidx.fragment.app.OnBackPressedCallback> it = callbacks.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (it.next().isEnabled) {
                    hasEnabled = true;
                    break;
                }
            }
        }
        this.hasEnabledCallbacks = hasEnabled;
        if (hasEnabled != enabled && Build.VERSION.SDK_INT >= 33) {
            updateBackInvokedCallbackState(hasEnabled);
        }
    }

    /**
     * Pairs a callback with its dispatcher and lifecycle; constructing one appends the callback to
     * the dispatcher's list.
     */
    public static final class LifecycleOnBackPressedCancellable {
        public final OnBackPressedDispatcher dispatcher;
        public final androidx.lifecycle.Lifecycle lifecycle;
        public final androidx.fragment.app.OnBackPressedCallback callback;

        public LifecycleOnBackPressedCancellable(OnBackPressedDispatcher dispatcher, androidx.lifecycle.Lifecycle lifecycle, androidx.fragment.app.OnBackPressedCallback callback) {
            this.dispatcher = dispatcher;
            this.lifecycle = lifecycle;
            this.callback = callback;
            dispatcher.onBackPressedCallbacks.add(callback);
        }
    }
}
