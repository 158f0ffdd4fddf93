/*
 * Keeps MainActivity's loading views in step with the WebView. A page start shows the progress
 * indicator; a page finish hides it, reveals the WebView and stops the pull-to-refresh spinner. A
 * static helper also reports whether the device has a network.
 */
package app.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.taldebex.online.MainActivity;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    // A connection that is still being set up counts only when connecting is true
    public static boolean isNetworkAvailable(Context context, boolean connecting) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a null active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && (connecting ? info.isConnectedOrConnecting() : info.isConnected());
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.progressIndicator.setVisibility(View.GONE);
        // A WebView that was hidden during an offline start becomes visible here, once a page has
        // finished.
        activity.webView.setVisibility(View.VISIBLE);
        activity.swipeRefresh.setRefreshing(false);
    }
}
