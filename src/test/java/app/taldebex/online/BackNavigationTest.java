/*
 * Robolectric tests of back handling in MainActivity and PaymentActivity. They cover leaving
 * fullscreen video, going back in the WebView, the exit and cancel-payment confirmations, the
 * platform back gesture, and finishing when no callback is enabled. Helpers send a hardware back
 * key or answer the latest alert dialog, then idle the main looper so posted work runs before the
 * checks.
 */
package app.taldebex.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.BackAnimationCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.OnBackPressedCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {
    static void pressBack(Activity activity) {
        // A down event followed by an up event, as on a real key press; the idle then lets dialogs
        // and finishes posted to the main thread take effect before any assertion.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The latest dialog must ask this; then the button is clicked
    static void answer(String question, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must close after either button, the negative one included.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backLeavesFullscreenVideo() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A one-element array lets the lambda count how many times the video is hidden.
        int[] hidden = {0};
        activity.chromeClient.onShowCustomView(new View(activity), () -> hidden[0]++);
        pressBack(activity);
        // Back must hide the video exactly once and must not reach the exit question.
        assertEquals(1, hidden[0]);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backGoesBackInTheWebView() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With history available, back goes back in the WebView instead of asking to exit.
        shadowOf(activity.webView).setCanGoBack(true);
        pressBack(activity);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pressBack(activity);
        // Negative keeps the activity open, and the next back asks the same question again.
        answer("Do you want to exit?", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        pressBack(activity);
        answer("Do you want to exit?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeCancellingPayment() {
        PaymentActivity activity = Robolectric.setupActivity(PaymentActivity.class);
        pressBack(activity);
        answer("Do you want to cancel payment?", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        pressBack(activity);
        answer("Do you want to cancel payment?", DialogInterface.BUTTON_POSITIVE);
        // Confirming the cancel finishes the activity with the failed status.
        assertCancelled(activity);

        // A fresh activity checks that the on-screen back button leads to the same question and
        // the same result.
        PaymentActivity other = Robolectric.setupActivity(PaymentActivity.class);
        other.findViewById(R.id.btnBack).performClick();
        answer("Do you want to cancel payment?", DialogInterface.BUTTON_POSITIVE);
        assertCancelled(other);
    }

    /**
     * A cancelled payment still finishes with RESULT_OK; the failure is carried as "failed" in the
     * payment_status extra.
     */
    static void assertCancelled(PaymentActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("failed", shadowOf(activity).getResultIntent().getStringExtra("payment_status"));
    }

    @Test
    public void platformBackGestureReachesTheCallback() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Relies on the dispatcher's registered platform callback being a BackAnimationCallback,
        // so the gesture can be driven step by step.
        BackAnimationCallback gesture = (BackAnimationCallback) activity.getOnBackPressedDispatcher().onBackInvokedCallback;
        gesture.onBackStarted(null);
        // A started and then cancelled gesture must show no dialog.
        gesture.onBackCancelled();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        gesture.onBackStarted(null);
        // A started and then invoked gesture acts as a back press and asks to exit.
        gesture.onBackInvoked();
        answer("Do you want to exit?", DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void backWithNoEnabledCallbackFinishes() {
        PaymentActivity activity = Robolectric.setupActivity(PaymentActivity.class);
        OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
        OnBackPressedCallback callback = dispatcher.onBackPressedCallbacks.get(0);
        callback.isEnabled = false;
        // The hook runs after the flag change so the dispatcher recomputes its enabled callbacks
        // before back is pressed.
        callback.enabledChangedCallback.run();
        pressBack(activity);
        // With no enabled callback, back falls through to the platform default and finishes
        // without a dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }
}
