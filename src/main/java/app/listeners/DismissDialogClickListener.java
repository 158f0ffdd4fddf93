/*
 * Closes an app dialog and returns the main activity to its home page. A click dismisses the
 * dialog, clears the WebView's back history, reloads the home page and sets the activity's
 * connected flag.
 */
package app.listeners;

import android.view.View;

import app.taldebex.online.MainActivity;

import ui.AppDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final AppDialog dialog;

    public DismissDialogClickListener(MainActivity mainActivity, AppDialog appDialog, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.dialog = appDialog;
    }

    @Override
    public final void onClick(View view) {
        AppDialog appDialog = this.dialog;
        switch (this.mode) {
            case 0:
                appDialog.dismiss();
                // History is cleared before the home page loads, so Back cannot return to pages
                // that were open when the dialog appeared.
                this.activity.webView.clearHistory();
                this.activity.loadHomePage();
                this.activity.connected = true;
                break;
            default:
                appDialog.dismiss();
                this.activity.webView.clearHistory();
                this.activity.loadHomePage();
                this.activity.connected = true;
                break;
        }
    }
}
