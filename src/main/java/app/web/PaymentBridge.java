/*
 * JavaScript bridge that opens PaymentActivity with the amount, UPI id and member id sent by the
 * page, under request code 1001. The activity field must be set before the page calls
 * startPayment.
 */
package app.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import app.taldebex.online.MainActivity;
import app.taldebex.online.PaymentActivity;

public final class PaymentBridge {
    public MainActivity activity;

    @JavascriptInterface
    public void startPayment(String amount, String upi, String memberId) {
        Intent intent = new Intent(this.activity, PaymentActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("upi", upi);
        intent.putExtra("memberId", memberId);
        this.activity.startActivityForResult(intent, 1001);
    }
}
