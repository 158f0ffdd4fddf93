/*
 * Hosts a WebView that shows a home URL, with pull-to-refresh, an offline dialog, file-upload
 * results, payment results and permission retries for image downloads. onCreate wires the views,
 * the WebView settings, a JavaScript bridge named AndroidApp, the chrome client, the web client
 * and the download listener. It then loads the home page and registers back handling with selector
 * 1. The connected flag is cleared by showOfflineScreen and decides whether a refresh reloads the
 * page or retries the home page. Results from other activities arrive in onActivityResult, which
 * either passes a payment status into page JavaScript or answers a pending file chooser.
 */
package app.taldebex.online;

import alerts.AlertDialogBuilder;

import insets.InsetsPaddingListener;
import insets.ViewInsetsHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.OnBackPressedCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import ui.AppDialog;
import ui.BaseActivity;

import app.listeners.DismissDialogClickListener;
import app.web.QrCodeDownloadListener;
import app.web.FullscreenWebChromeClient;
import app.web.AppWebViewClient;
import app.web.PaymentBridge;

public class MainActivity extends BaseActivity {

    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;

    public LinearProgressIndicator progressIndicator;

    /**
     * Read from a string resource in onCreate; loadHomePage always loads this URL.
     */
    public String homeUrl;
    /**
     * Pending upload callback; onActivityResult answers it once for request code 1 and then nulls
     * it.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Starts true, and in this class only showOfflineScreen sets it to false.
     */
    public boolean connected = true;
    /**
     * Kept as a field because the back handler reads its custom view and callback to decide what a
     * back press does.
     */
    public FullscreenWebChromeClient chromeClient;
    public QrCodeDownloadListener downloadListener;
    /**
     * URL waiting for a storage permission grant; onRequestPermissionsResult retries it and then
     * clears it.
     */
    public String pendingPermissionUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);

        // ===== Layout =====
        View root = findViewById(R.id.main);
        // Pads the root view by the insets the listener reads, which keeps content clear of system
        // areas once edge-to-edge drawing is enabled.
        ViewInsetsHelper.setOnApplyInsetsListener(root, new InsetsPaddingListener(8));

        homeUrl = getString(R.string.home_url);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        progressIndicator = findViewById(R.id.progressIndicator);

        webView = findViewById(R.id.webView);

        // ===== Swipe refresh =====
        swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.purple_500));

        // When offline the WebView is hidden, so a refresh goes through loadHomePage, which checks
        // the network again before loading.
        swipeRefresh.setOnRefreshListener(() -> {
            if (connected) {
                webView.reload();
            } else {
                loadHomePage();
            }
        });

        // ===== WebView settings =====
        webView.requestFocus();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        CookieManager.getInstance()
                .setAcceptThirdPartyCookies(webView, true);

        PaymentBridge bridge = new PaymentBridge();
        bridge.activity = this;
        // Exposes the bridge to page scripts as the global object AndroidApp.
        webView.addJavascriptInterface(bridge, "AndroidApp");

        // Stored in a field before it is set on the WebView, so the back handler can reach the
        // same instance.
        chromeClient = new FullscreenWebChromeClient(this, this);
        downloadListener = new QrCodeDownloadListener(this, this);

        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);

        // Selector 1 makes the dispatcher use this activity's web-aware back logic: go back in web
        // history, hide fullscreen video, or confirm exit.
        loadHomePage();

        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(this, 1) // 1 selects the MainActivity back handling
        );
    }

    /**
     * Clearing history first means a back press cannot leave the home page for an earlier page.
     */
    public final void loadHomePage() {
        // Clear history before loading the start page
        webView.clearHistory();

        // Load the start page only when a connection is available
        if (AppWebViewClient.isNetworkAvailable(this, false)) {
            webView.loadUrl(homeUrl);
        } else {
            showOfflineScreen();
        }
    }

    public final void showOfflineScreen() {
        // Hide the UI components
        if (webView != null) webView.setVisibility(View.GONE);
        if (progressIndicator != null) progressIndicator.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        // Makes the next pull-to-refresh call loadHomePage instead of reload.
        connected = false;

        // Prepare the Alert Dialog
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_netconnection, null);

        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.Theme_MyApp_Dialog);
        builder.params.view = dialogView;
        AppDialog dialog = builder.create();

        // Find the button inside the dialog
        View btnRetry = dialogView.findViewById(R.id.dialog_bn_retry);

        // Handle the Retry Logic
        btnRetry.setOnClickListener(new DismissDialogClickListener(this, dialog, 1));

        dialog.show();
    }

    // ===== Payment / File Picker Result =====
    @Override
    public final void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1001 carries a payment result: with RESULT_OK and data the payment_status
        // extra is used, otherwise the status stays "failed".
        if (requestCode == 1001) {

            String status = "failed";

            if (resultCode == Activity.RESULT_OK &&
                    data != null) {
                status =
                        data.getStringExtra("payment_status");
            }

            if (webView != null) {

                // Escape the status for the JavaScript string literal
                String safeStatus =
                        status.replace("\\", "\\\\")
                                .replace("'", "\\'")
                                .replace("\n", "");

                String js =
                        "javascript:onPaymentResult('" + safeStatus + "')";

                // Posted to the WebView's queue, so the script runs on the WebView's thread after
                // the current work.
                webView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                webView.evaluateJavascript(
                                        js,
                                        null
                                );
                            }
                        }
                );
            }
            return;
        }

        // Only request code 1 belongs to the file chooser; every other code is ignored.
        if (requestCode != 1) {
            return;
        }

        if (fileChooserCallback == null) {
            return;
        }

        Uri[] results =
                WebChromeClient.FileChooserParams.parseResult(
                        resultCode, data);

        // The parsed URIs are delivered even when they are null, and the callback is nulled
        // afterwards so it is answered only once.
        fileChooserCallback.onReceiveValue(results);
        fileChooserCallback = null;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the download permission, and only the first grant result is checked.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                // If the user granted permission, try the download again
                if (this.pendingPermissionUrl != null) {
                    downloadListener.saveBase64Image(this.pendingPermissionUrl);
                    this.pendingPermissionUrl = null; // Clear the pending URL
                }
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // ===== Lifecycle =====
    @Override
    public final void onPause() {
        super.onPause();
        // Forwards the activity lifecycle so the WebView pauses and resumes together with it.
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }
}
