package payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import upi.UpiPaymentActivity;

public final class PaymentRequest {
    public final Activity activity;
    public final Uri uri;

    public PaymentRequest(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    // UpiPaymentActivity opens the UPI link and waits for the UPI app's answer
    public final void startPayment() {
        // An explicit Intent to this app's activity; the UPI URI travels as its data.
        activity.startActivity(new Intent(activity, UpiPaymentActivity.class).setData(uri));
    }
}
