/*
 * Base activity that routes back presses through its own OnBackPressedDispatcher and owns a
 * LifecycleRegistry. The dispatcher falls back to the platform's onBackPressed, so back finishes
 * the activity when no callback is enabled. On API 33 and later, onCreate hands the platform
 * back-invoked dispatcher to it.
 */
package ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class BaseActivity extends Activity implements LifecycleOwner {
    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    /**
     * super.onBackPressed is the platform default, not this class's override, so the fallback
     * cannot loop back into the dispatcher.
     */
    public final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 33) {
            dispatcher.invokedDispatcher = getOnBackInvokedDispatcher();
        }
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return dispatcher;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onBackPressed() {
        dispatcher.onBackPressed();
    }

    @Override
    public void onDestroy() {
        lifecycle.markState(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }
}
