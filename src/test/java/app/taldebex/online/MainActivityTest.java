/*
 * Robolectric tests of MainActivity's WebView wiring. They cover settings and the JavaScript
 * bridge, system-bar padding, offline start with retry, pull to refresh, page-load progress, the
 * file chooser, downloads, JavaScript alerts, camera permission prompts, fullscreen video, popups
 * and the video poster. Tests call the clients and listeners registered on the WebView directly
 * through Robolectric shadows, then check views, dialogs, toasts and recorded calls. Helpers fetch
 * the connectivity service and the chrome client, finish a page load, and idle the main looper.
 */
package app.taldebex.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A short PNG data URL used as the image download; the permission test expects the saved file
     * to hold 8 bytes.
     */
    static final String PNG = "data:image/png;base64,iVBORw0KGgo=";

    /**
     * Tests switch between online and offline by setting this manager's active network through its
     * shadow.
     */
    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The chrome client that MainActivity registered on its WebView, read back from the shadow.
     */
    static WebChromeClient chrome(MainActivity activity) {
        return shadowOf(activity.webView).getWebChromeClient();
    }

    /**
     * Robolectric's WebView does not load pages by itself, so a finished home load is signalled by
     * calling the registered client directly.
     */
    static void finishLoading(MainActivity activity) {
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, activity.homeUrl);
    }

    /**
     * Runs tasks posted to the main looper, such as dialog dismissals after a button click.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSetsUpTheWebViewAndLoadsHome() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // JavaScript and DOM storage must both be on, and the page bridge must be registered under
        // the name AndroidApp.
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("AndroidApp") instanceof app.web.PaymentBridge);
        // The home URL comes from the home_url string resource.
        assertEquals(activity.getString(R.string.home_url), shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void rootIsPaddedBySystemBars() {
        // Insets of 1, 2, 3 and 4 on the system bars must come back as the root's left, top, right
        // and bottom padding, in both activities.
        WindowInsets insets = new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build();
        for (Activity activity : new Activity[]{Robolectric.setupActivity(MainActivity.class), Robolectric.setupActivity(PaymentActivity.class)}) {
            // A status bar color of 0 is fully transparent, as edge-to-edge leaves it.
            assertEquals(0, activity.getWindow().getStatusBarColor());
            View root = activity.findViewById(R.id.main);
            // Dispatching to the root view runs its insets listener without a layout pass.
            root.dispatchApplyWindowInsets(insets);
            assertArrayEquals(new int[]{1, 2, 3, 4}, new int[]{root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()});
        }
    }

    @Test
    public void offlineStartShowsDialogAndRetryLoadsHomeOnceOnline() {
        // The real network is saved so it can be restored later for the retry.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        // A null active network makes the app treat itself as offline at start.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // While offline, the WebView stays hidden and a dialog is shown in its place.
        assertEquals(View.GONE, activity.webView.getVisibility());
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());

        // A retry while still offline replaces the dialog with a new one and loads nothing.
        offline.findViewById(R.id.dialog_bn_retry).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(offline, again);
        assertFalse(offline.isShowing());
        assertTrue(again.isShowing());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());

        // Once online again, retry closes the dialog and loads home; the WebView becomes visible
        // only after the page finishes.
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        again.findViewById(R.id.dialog_bn_retry).performClick();
        assertFalse(again.isShowing());
        assertEquals(activity.homeUrl, shadowOf(activity.webView).getLastLoadedUrl());
        finishLoading(activity);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    /**
     * Drags at x 100 from y 50 down to y 850 in steps of 50, an 800-pixel pull, then lets one
     * second of animations and posted work run.
     */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 850; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 850, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullToRefreshReloadsOrLoadsHomeAfterOffline() {
        // Real draw traversals with native graphics let the refresh layout measure itself and take
        // the drag; the finally block turns them off again so later tests keep the default.
        ShadowView.setUseRealDrawTraversals(true);
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            pull(activity.swipeRefresh);
            // On a loaded page, a pull reloads the WebView once, and the spinner keeps running
            // until the page finishes.
            assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
            assertTrue(activity.swipeRefresh.isRefreshing());
            finishLoading(activity);
            assertFalse(activity.swipeRefresh.isRefreshing());

            NetworkInfo online = connectivity().getActiveNetworkInfo();
            shadowOf(connectivity()).setActiveNetworkInfo(null);
            MainActivity offline = Robolectric.setupActivity(MainActivity.class);
            // The offline dialog is cancelled and the network restored, so the pull finds the app
            // online with nothing loaded.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(connectivity()).setActiveNetworkInfo(online);
            pull(offline.swipeRefresh);
            // After an offline start there is no page to reload, so the pull loads the home URL
            // instead.
            assertEquals(0, shadowOf(offline.webView).getReloadInvocations());
            assertEquals(offline.homeUrl, shadowOf(offline.webView).getLastLoadedUrl());
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    @Test
    public void progressShowsWhileAPageLoads() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A page start shows the indicator and a page finish hides it again.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, activity.homeUrl, null);
        assertEquals(View.VISIBLE, activity.progressIndicator.getVisibility());
        finishLoading(activity);
        assertEquals(View.GONE, activity.progressIndicator.getVisibility());
    }

    /**
     * Minimal FileChooserParams that asks for any file type in single-file open mode.
     */
    static final class Chooser extends WebChromeClient.FileChooserParams {
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[0]; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
    }

    // Robolectric has no WebView provider to parse the picker's answer: this one hands on the picked Uri
    @Implements(WebChromeClient.FileChooserParams.class)
    public static final class ShadowChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // A picked Uri is returned as a one-element array only for RESULT_OK with data; a
            // cancel or missing data gives null.
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[]{data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = ShadowChooserParams.class)
    public void fileChooserHandsPickedFilesToThePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        // Returning true means the app handles the chooser. A second request while one is pending
        // must answer the first callback with null at once.
        assertTrue(chrome(activity).onShowFileChooser(activity.webView, callback, new Chooser()));
        chrome(activity).onShowFileChooser(activity.webView, callback, new Chooser());
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // The captured picker intent routes each result back to the activity, and the launch under
        // test must use request code 1.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A cancelled pick answers the pending callback with null.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));

        // A new request; this time the picked Uri reaches the page as a one-element array through
        // the shadow parseResult.
        chrome(activity).onShowFileChooser(activity.webView, callback, new Chooser());
        Uri picked = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(2));
    }

    @Test
    public void downloadsSaveImagesOrHandOtherUrlsToDownloadManager() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DownloadListener listener = shadowOf(activity.webView).getDownloadListener();
        // An image data URL is saved straight into the media store, under Pictures in the folder
        // named by that string resource.
        listener.onDownloadStart(PNG, "agent", "", "image/png", 8);
        assertEquals("QR Code Saved!", ShadowToast.getTextOfLatestToast());
        assertEquals("Pictures/" + activity.getString(R.string.schedule_exact_alarm_denied_by_default_setup),
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("relative_path"));

        // This second data URL cannot be saved as an image and must end in the error toast.
        listener.onDownloadStart("data:image/png;base64,A=B", "agent", "", "image/png", 3);
        assertEquals("Error Saving Image", ShadowToast.getTextOfLatestToast());

        // The second image insert gets id 2; its stream fails with no message
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        throw new IOException();
                    }
                });
        // The reset ensures the next assertion can only see a toast from this call.
        ShadowToast.reset();
        listener.onDownloadStart(PNG, "agent", "", "image/png", 8);
        assertEquals("Error Saving Image", ShadowToast.getTextOfLatestToast());

        // A URL that is not a data URL is handed to DownloadManager as one request, and a
        // downloading toast is shown.
        listener.onDownloadStart("http://127.0.0.1:8080/qr.png", "agent", "", "image/png", 100);
        assertEquals("Downloading QR Code...", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void belowApi29TheImageWaitsForTheStoragePermission() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int sdk = Build.VERSION.SDK_INT;
        // SDK 28 is faked by writing SDK_INT, and the finally block puts the real value back so
        // other tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            shadowOf(activity.webView).getDownloadListener().onDownloadStart(PNG, "agent", "", "image/png", 8);
            // Below API 29, the save waits for a permission request with code 2 and keeps the URL
            // in pendingPermissionUrl.
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertEquals(PNG, activity.pendingPermissionUrl);

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            // Result 0 is PERMISSION_GRANTED; the pending URL is then cleared and the image
            // written to Downloads as qr_code.png.
            activity.onRequestPermissionsResult(2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
            assertNull(activity.pendingPermissionUrl);
            assertEquals("QR Code Saved!", ShadowToast.getTextOfLatestToast());
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "qr_code.png");
            assertEquals(8, Files.size(saved.toPath()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void jsAlertShowsTheMessageAndConfirms() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        boolean[] confirmed = {false};
        // The JsResult's receiver records whether the alert was confirmed or cancelled.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        // Returning true means the app shows its own dialog and must settle the result itself.
        assertTrue(chrome(activity).onJsAlert(activity.webView, activity.homeUrl, "Card saved", result));
        Dialog alert = ShadowDialog.getLatestDialog();
        // The message appears in the notes view, and the loginBtn view acts as the confirm button.
        assertEquals("Card saved", ((TextView) alert.findViewById(R.id.notes)).getText().toString());
        alert.findViewById(R.id.loginBtn).performClick();
        assertFalse(alert.isShowing());
        assertTrue(confirmed[0]);
    }

    /**
     * Fake permission request from a local origin that asks only for the camera and records what
     * was granted or denied.
     */
    static final class Request extends PermissionRequest {
        String[] granted;
        boolean denied;
        public Uri getOrigin() { return Uri.parse("http://127.0.0.1:8080"); }
        public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
        public void grant(String[] resources) { granted = resources; }
        public void deny() { denied = true; }
    }

    /**
     * Answers the permission prompt by clicking the given button, or by cancelling the dialog when
     * button is 0, then idles so the answer takes effect.
     */
    Request ask(MainActivity activity, int button) {
        Request request = new Request();
        chrome(activity).onPermissionRequest(request);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (button == 0) {
            dialog.cancel();
        } else {
            dialog.getButton(button).performClick();
        }
        idle();
        return request;
    }

    @Test
    public void cameraRequestIsGrantedOnlyOnAllow() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Request allowed = ask(activity, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, allowed.granted);
        assertFalse(allowed.denied);
        // Deny and a cancelled dialog (button 0) must both deny the request and never grant it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, 0}) {
            Request denied = ask(activity, button);
            assertNull(denied.granted);
            assertTrue(denied.denied);
        }
    }

    @Test
    public void fullscreenVideoFillsTheWindowAndRestores() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View decor = activity.getWindow().getDecorView();
        // The window's UI flags and orientation are saved so the test can check they are restored
        // afterwards.
        int ui = decor.getSystemUiVisibility();
        int orientation = activity.getRequestedOrientation();
        View video = new View(activity);
        int[] hidden = {0};
        chrome(activity).onShowCustomView(video, () -> hidden[0]++);
        // The video is added directly to the decor view so it covers the whole window.
        assertSame(decor, video.getParent());
        // 0 is SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(0, activity.getRequestedOrientation());
        assertEquals(3846, decor.getSystemUiVisibility());

        // Hiding must remove the video, restore the orientation and flags, and call the custom
        // view callback exactly once.
        chrome(activity).onHideCustomView();
        assertNull(video.getParent());
        assertEquals(orientation, activity.getRequestedOrientation());
        assertEquals(ui, decor.getSystemUiVisibility());
        assertEquals(1, hidden[0]);
    }

    @Test
    public void popupOpensInADialogAndCloses() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The popup WebView is handed back to the platform through a WebViewTransport carried in
        // the message.
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = transport;
        // The arguments are isDialog false and isUserGesture true; returning true means a popup
        // was created.
        assertTrue(chrome(activity).onCreateWindow(activity.webView, false, true, message));
        WebView popup = transport.getWebView();
        assertTrue(popup.getSettings().getJavaScriptEnabled());
        // The popup shares the main chrome client, so its chrome events reach the same handlers.
        assertSame(chrome(activity), shadowOf(popup).getWebChromeClient());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // A close from the page hides the popup view; the dialog's positive button, labelled
        // Close, then dismisses it.
        chrome(activity).onCloseWindow(popup);
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void videoPosterIsTheDrawable() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The poster bitmap is 48 pixels wide and is taken from a drawable resource.
        assertEquals(48, chrome(activity).getDefaultVideoPoster().getWidth());
    }
}
