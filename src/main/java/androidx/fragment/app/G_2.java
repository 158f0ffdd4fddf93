package androidx.fragment.app;

import androidx.activity.H;

// The fragment manager that H's back kind 0 hands to; the app has no fragments, so nothing creates one
public abstract class G_2 {
    public y_2 h;
    public H g;

    public abstract void y(boolean force);

    public abstract void L();
}
