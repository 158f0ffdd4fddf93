package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class D_2 implements OnBackInvokedCallback {
    public final int kind;
    public final C_2 invoked;

    public D_2(int kind, C_2 invoked) {
        this.kind = kind;
        this.invoked = invoked;
    }

    @Override
    public final void onBackInvoked() {
        this.invoked.run();
    }
}
