/*
 * WebChromeClient for the main activity's WebView that handles popups, fullscreen video,
 * JavaScript alerts, camera and microphone requests, and file picking. Pages that open a new
 * window get a second WebView shown inside a dialog. The dialog is stored as that view's tag so
 * onCloseWindow can dismiss it. onShowCustomView and onHideCustomView work as a pair: the first
 * saves the window's UI flags and orientation into fields before going fullscreen, and the second
 * restores them. The file chooser stores its callback on MainActivity, where the result is
 * delivered under request code 1.
 */
package app.web;

import alerts.AlertDialogBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.taldebex.online.MainActivity;
import app.taldebex.online.R;

import ui.AlertDialogParams;

import listeners.ClickHandler;

public final class FullscreenWebChromeClient extends WebChromeClient {
    public final MainActivity activity;
    public final MainActivity mainActivity;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;
    public int savedOrientation;
    public int savedUiVisibility;
    public WebView popupWebView;

    public FullscreenWebChromeClient(MainActivity activity, MainActivity mainActivity) {
        this.activity = activity;
        this.mainActivity = mainActivity;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        Activity activity = this.activity;
        if (activity != null) {
            return BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), R.drawable.precache_hello_world_html5_media_controls_play_button);
        }
        return null;
    }

    @Override
    public final void onCloseWindow(WebView webView) {
        // Hide the window that closed and dismiss the dialog holding it
        webView.setVisibility(View.GONE);
        if (webView.getTag() instanceof Dialog) {
            ((Dialog) webView.getTag()).dismiss();
        }
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        MainActivity activity = this.activity;
        // Each popup replaces popupWebView, so the field always refers to the newest popup.
        this.popupWebView = new WebView(activity);
        this.popupWebView.getSettings().setJavaScriptEnabled(true);
        // Reusing this client means popups opened from inside a popup, and their close requests,
        // come back through these same methods.
        this.popupWebView.setWebChromeClient(this);
        this.popupWebView.setWebViewClient(new AppWebViewClient(activity));
        // Show the popup window inside a dialog
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(webView.getContext());
        WebView popup = this.popupWebView;
        AlertDialogParams alertDialogParams = alertDialogBuilder.params;
        alertDialogParams.view = popup;
        CloseWindowListener closeWindowListener = new CloseWindowListener();
        alertDialogParams.positiveText = "Close";
        alertDialogParams.positiveListener = closeWindowListener;
        Dialog popupDialog = alertDialogBuilder.create();
        // onCloseWindow reads this tag to find and dismiss the dialog when the page closes the
        // window itself.
        popup.setTag(popupDialog);
        popupDialog.show();
        ((WebView.WebViewTransport) message.obj).setWebView(this.popupWebView);
        message.sendToTarget();
        return true;
    }

    @Override
    public final void onHideCustomView() {
        // This must run only after onShowCustomView, because customViewCallback is set there and
        // dereferenced below.
        Activity activity = this.activity;
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(this.customView);
        this.customView = null;
        activity.getWindow().getDecorView().setSystemUiVisibility(this.savedUiVisibility);
        activity.setRequestedOrientation(this.savedOrientation);
        // Telling the WebView the view is hidden lets it leave fullscreen. The callback is then
        // cleared so a later show starts fresh.
        this.customViewCallback.onCustomViewHidden();
        this.customViewCallback = null;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        Activity activity = this.activity;
        if (activity instanceof MainActivity) {
            View alertView = activity.getLayoutInflater().inflate(R.layout.notice_line_change_failure, null);
            ((TextView) alertView.findViewById(R.id.notes)).setText(message);
            // The alert text goes into a custom layout instead of the platform alert. The layout's
            // button gets a ClickHandler with mode 4 and this dialog.
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity, R.style.Theme_MyApp_Dialog);
            alertDialogBuilder.params.view = alertView;
            Dialog dialog = alertDialogBuilder.create();
            alertView.findViewById(R.id.loginBtn).setOnClickListener(new ClickHandler(4, dialog));
            dialog.show();
        }
        // The result is confirmed right away, so the page's alert() returns without waiting for
        // the user to close the dialog.
        jsResult.confirm();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        // Ask the user before handing camera or microphone access to the page
        final boolean[] granted = {false};
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.activity);
        AlertDialogParams params = alertDialogBuilder.params;
        params.message = permissionRequest.getOrigin() + " wants to use your camera or microphone. Allow?";
        params.positiveText = "Allow";
        params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                granted[0] = true;
                permissionRequest.grant(permissionRequest.getResources());
            }
        };
        params.negativeText = "Deny";
        Dialog dialog = alertDialogBuilder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The dismiss listener also runs after Allow closes the dialog. The flag keeps it
                // from denying a request that was just granted, while Deny, Back or any other
                // dismissal denies it.
                if (!granted[0]) {
                    permissionRequest.deny();
                }
            }
        });
        dialog.show();
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // While a custom view is already showing, a second request only hides the current one, and
        // the new view is not displayed.
        if (this.customView != null) {
            onHideCustomView();
            return;
        }
        this.customView = view;
        view.setBackgroundColor(Color.BLACK);
        Activity activity = this.activity;
        // UI flags and orientation are saved before they are changed so onHideCustomView can put
        // them back.
        this.savedUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        this.savedOrientation = activity.getRequestedOrientation();
        this.customViewCallback = customViewCallback;
        ((FrameLayout) activity.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Immersive fullscreen in landscape
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        MainActivity mainActivity = this.activity;
        ValueCallback<Uri[]> previousCallback = mainActivity.fileChooserCallback;
        // A callback still pending from an earlier chooser is completed with null, which the page
        // receives as a cancelled pick, before the new one replaces it.
        if (previousCallback != null) {
            previousCallback.onReceiveValue(null);
        }
        mainActivity.fileChooserCallback = valueCallback;
        Intent chooserIntent = fileChooserParams.createIntent();
        try {
            this.mainActivity.startActivityForResult(chooserIntent, 1);
            return true;
        } catch (Exception e) {
            mainActivity.fileChooserCallback = null;
            Toast.makeText(mainActivity, "Cannot open file chooser", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
