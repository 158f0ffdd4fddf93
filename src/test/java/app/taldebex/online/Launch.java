/*
 * Starts MainActivity under Robolectric and prints the URL the WebView loads and whether the
 * WebView, the progress indicator and an offline dialog are showing. It asserts nothing, so it
 * reports the start-up state whether the device is online or offline.
 */
package app.taldebex.online;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Starts the app under Robolectric, its host here, and prints what MainActivity shows: mvn -q test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("MainActivity started");
        System.out.println("  webView loads: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("  webView showing: " + (activity.webView.getVisibility() == View.VISIBLE));
        System.out.println("  progressIndicator showing: " + (activity.progressIndicator.getVisibility() == View.VISIBLE));
        // The null check comes first because getLatestDialog returns null when no dialog has been
        // created.
        System.out.println("  offline dialog showing: " + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }
}
