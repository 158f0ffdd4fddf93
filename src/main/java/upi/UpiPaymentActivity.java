/*
 * Opens the UPI link from its intent in a chooser, waits for the chosen app's result, and reports
 * a status word to PaymentConfig.activity before finishing. status reduces the app's response to
 * success, submitted or failed.
 */
package upi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

public final class UpiPaymentActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the chooser was already launched before the activity was recreated,
        // so it is not launched a second time.
        if (savedInstanceState == null) {
            Intent pay = new Intent(Intent.ACTION_VIEW, getIntent().getData());
            startActivityForResult(Intent.createChooser(pay, "Pay with"), 1);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; only the response extra decides the status.
        // PaymentConfig.activity must be set before a result arrives.
        PaymentConfig.activity.finishWithStatus(status(data == null ? null : data.getStringExtra("response")));
        finish();
    }

    // The UPI app answers "key=value&...": Status SUCCESS or SUBMITTED; anything else, or no answer, failed
    public static String status(String response) {
        String status = "";
        if (response != null) {
            // Example: "txnId=7&Status=success" sets status to SUCCESS and returns "success". A
            // later status pair overrides an earlier one.
            for (String pair : response.split("&")) {
                // The limit of 2 keeps any "=" inside a value, and a pair with no "=" is skipped.
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && keyValue[0].trim().equalsIgnoreCase("status")) {
                    status = keyValue[1].trim().toUpperCase(Locale.ROOT);
                }
            }
        }
        switch (status) {
            case "SUCCESS":
                return "success";
            case "SUBMITTED":
                return "submitted";
            default:
                return "failed";
        }
    }
}
