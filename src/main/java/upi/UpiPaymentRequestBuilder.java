package upi;

import android.app.Activity;
import android.net.Uri;

import payment.PaymentRequest;

public final class UpiPaymentRequestBuilder {
    public final Activity activity;
    // The button's app code; no app package is known for it, so the system chooser picks the UPI app
    public int paymentApp;
    public String payeeVpa;
    public String payeeName;
    public String transactionId;
    public String transactionRefId;
    public String merchantCode;
    public String description;
    public String amount;

    public UpiPaymentRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    public final PaymentRequest build() {
        // Uri.Builder percent-encodes each value; for example, payee name "A B" becomes pn=A%20B.
        Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", payeeVpa)
                .appendQueryParameter("pn", payeeName)
                .appendQueryParameter("tid", transactionId)
                .appendQueryParameter("tr", transactionRefId)
                .appendQueryParameter("mc", merchantCode)
                .appendQueryParameter("tn", description)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", "INR")
                .build();
        return new PaymentRequest(activity, uri);
    }
}
