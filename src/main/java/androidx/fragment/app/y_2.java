package androidx.fragment.app;

import java.util.ArrayList;

// The back callback: kind 1 handles MainActivity's back, kind 2 PaymentActivity's
public final class y_2 {
    public boolean a = true;
    public final ArrayList<Object> b = new ArrayList<>();
    public Runnable c;
    public final int d;
    public final Object e;

    public y_2(Object host, int kind) {
        this.e = host;
        this.d = kind;
    }
}
