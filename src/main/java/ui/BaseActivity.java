package ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.H;
import androidx.lifecycle.m_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.t_2;

public class BaseActivity extends Activity implements r_2 {
    public final t_2 lifecycle = new t_2();
    public final H dispatcher = new H(() -> super.onBackPressed());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 33) {
            dispatcher.e = getOnBackInvokedDispatcher();
        }
    }

    public final H getOnBackPressedDispatcher() {
        return dispatcher;
    }

    @Override
    public final t_2 d() {
        return lifecycle;
    }

    @Override
    public void onBackPressed() {
        dispatcher.c();
    }

    @Override
    public void onDestroy() {
        lifecycle.c_2 = m_2.DESTROYED;
        super.onDestroy();
    }
}
