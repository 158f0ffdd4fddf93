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

public final class H {
    public final CallbackList b = new CallbackList();
    public OnBackInvokedCallback d = null;
    public OnBackInvokedDispatcher e = null;
    public androidx.fragment.app.OnBackPressedCallback c_2 = null;
    public boolean g = false;
    public boolean f;
    public final Runnable a;

    public H(Runnable fallbackAction) {
        this.a = fallbackAction;
        if (Build.VERSION.SDK_INT >= 33) {
            this.d = Build.VERSION.SDK_INT >= 34 ? new E_2(new B_2(0, this), new B_2(1, this), new C_2(this, 0), new C_2(this, 1)) : new D_2(0, new C_2(this, 2));
        }
    }

    public final void a(androidx.lifecycle.LifecycleOwner lifecycleOwner, androidx.fragment.app.OnBackPressedCallback onBackPressedCallback) {
        androidx.lifecycle.Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle.getCurrentState() == androidx.lifecycle.Lifecycle.State.DESTROYED) {
            return;
        }
        onBackPressedCallback.cancellables.add(new OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(this, lifecycle, onBackPressedCallback));
        e();
        onBackPressedCallback.enabledChangedCallback = new G_2(0, this);
    }

    public final void b() {
        androidx.fragment.app.OnBackPressedCallback lastCallback;
        if (this.c_2 == null) {
            CallbackList callbacks = this.b;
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
        this.c_2 = null;
    }

    public final void c() {
        androidx.fragment.app.OnBackPressedCallback lastCallback = this.c_2;
        if (lastCallback == null) {
            CallbackList callbacks = this.b;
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
        this.c_2 = null;
        if (lastCallback != null) {
            int kind = lastCallback.kind;
            Object host = lastCallback.host;
            switch (kind) {
                case 0: {
                    androidx.fragment.app.FragmentManager fragmentManager = (androidx.fragment.app.FragmentManager) host;
                    fragmentManager.execPendingActions(true);
                    if (fragmentManager.onBackPressedCallback.isEnabled) {
                        fragmentManager.popBackStackImmediate();
                        return;
                    } else {
                        fragmentManager.onBackPressedDispatcher.c();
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
                    if (customView == null && activity.webView.canGoBack()) {
                        activity.webView.goBack();
                        return;
                    } else if (customView != null && customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        return;
                    } else {
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                        AlertDialogParams params = (AlertDialogParams) builder.params;
                        params.message = "Do you want to exit?";
                        PaymentDialogClickListener listener = new PaymentDialogClickListener(0, lastCallback);
                        params.positiveText = "Yes";
                        params.positiveListener = listener;
                        params.negativeText = "No";
                        builder.create().show();
                        return;
                    }
                }
                default: {
                    AlertDialogBuilder builder = new AlertDialogBuilder((PaymentActivity) host);
                    AlertDialogParams params = (AlertDialogParams) builder.params;
                    params.message = "Do you want to cancel payment?";
                    PaymentDialogClickListener listener = new PaymentDialogClickListener(2, lastCallback);
                    params.positiveText = "Yes";
                    params.positiveListener = listener;
                    params.negativeText = "No";
                    builder.create().show();
                    return;
                }
            }
        }
        this.a.run();
    }

    public final void d(boolean isEnabled) {
        OnBackInvokedDispatcher dispatcher = this.e;
        OnBackInvokedCallback callback = this.d;
        if (dispatcher != null && callback != null) {
            if (isEnabled && !this.f) {
                i_2.b(dispatcher, callback);
                this.f = true;
            } else if (!isEnabled && this.f) {
                i_2.c(dispatcher, callback);
                this.f = false;
            }
        }
    }

    public final void e() {
        boolean enabled = this.g;
        CallbackList callbacks = this.b;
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
        this.g = hasEnabled;
        if (hasEnabled != enabled && Build.VERSION.SDK_INT >= 33) {
            d(hasEnabled);
        }
    }
}
