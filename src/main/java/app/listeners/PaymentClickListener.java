/*
 * Turns a button click on the payment screen into either a UPI payment request or a cancel prompt,
 * chosen by the mode given at construction. Modes 0, 1 and 2 read the amount, payee VPA and payee
 * name from the PaymentActivity, build a request with a fresh transaction id and start it. Each
 * mode passes its own paymentApp value to the builder. Any other mode asks the user to confirm
 * cancelling, and a Yes hands control to PaymentDialogClickListener, which closes the activity
 * with a failed status.
 */
package app.listeners;

import alerts.AlertDialogBuilder;

import android.util.Log;
import android.view.View;

import app.taldebex.online.PaymentActivity;

import ui.AlertDialogParams;

import payment.PaymentRequest;

import upi.PaymentConfig;
import upi.UpiPaymentRequestBuilder;

public final class PaymentClickListener implements View.OnClickListener {
    public final int mode;
    public final PaymentActivity activity;

    public PaymentClickListener(PaymentActivity paymentActivity, int mode) {
        this.mode = mode;
        this.activity = paymentActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                try {
                    // The amount string is parsed and printed back, so "100" becomes "100.0". A
                    // null or non-numeric amount throws here, the catch below logs it, and no
                    // payment starts.
                    String amount = String.valueOf(Double.parseDouble(this.activity.amount));
                    // The id is "TXN" followed by the current epoch milliseconds. It serves as
                    // both transaction id and reference id, so two clicks in the same millisecond
                    // would produce the same id.
                    String transactionId = "TXN" + System.currentTimeMillis();
                    UpiPaymentRequestBuilder builder = new UpiPaymentRequestBuilder(this.activity);
                    builder.paymentApp = 4;
                    builder.payeeVpa = this.activity.upiId;
                    builder.payeeName = this.activity.payeeName;
                    builder.transactionId = transactionId;
                    builder.transactionRefId = transactionId;
                    builder.merchantCode = "5200";
                    builder.description = "Add money";
                    builder.amount = amount;
                    PaymentRequest request = builder.build();
                    // The shared static field is set before startPayment, so it already points at
                    // this activity when the payment begins.
                    PaymentConfig.activity = this.activity;
                    request.startPayment();
                } catch (Exception e) {
                    // Failures are only logged, so the user stays on the payment screen and sees
                    // no message.
                    Log.d("xxx Payment", "Error: " + e.getMessage());
                }
                return;
            case 1:
                try {
                    String amount2 = String.valueOf(Double.parseDouble(this.activity.amount));
                    String transactionId2 = "TXN" + System.currentTimeMillis();
                    UpiPaymentRequestBuilder builder2 = new UpiPaymentRequestBuilder(this.activity);
                    builder2.paymentApp = 6;
                    builder2.payeeVpa = this.activity.upiId;
                    builder2.payeeName = this.activity.payeeName;
                    builder2.transactionId = transactionId2;
                    builder2.transactionRefId = transactionId2;
                    builder2.merchantCode = "5200";
                    builder2.description = "OK";
                    builder2.amount = amount2;
                    PaymentRequest request2 = builder2.build();
                    PaymentConfig.activity = this.activity;
                    request2.startPayment();
                } catch (Exception e) {
                    Log.d("xxx Payment", "Error: " + e.getMessage());
                }
                return;
            case 2:
                try {
                    String amount3 = String.valueOf(Double.parseDouble(this.activity.amount));
                    String transactionId3 = "TXN" + System.currentTimeMillis();
                    UpiPaymentRequestBuilder builder3 = new UpiPaymentRequestBuilder(this.activity);
                    builder3.paymentApp = 5;
                    builder3.payeeVpa = this.activity.upiId;
                    builder3.payeeName = this.activity.payeeName;
                    builder3.transactionId = transactionId3;
                    builder3.transactionRefId = transactionId3;
                    builder3.merchantCode = "5200";
                    builder3.description = "OK";
                    builder3.amount = amount3;
                    PaymentRequest request3 = builder3.build();
                    PaymentConfig.activity = this.activity;
                    request3.startPayment();
                } catch (Exception e) {
                    Log.d("xxx Payment", "Error: " + e.getMessage());
                }
                return;
            default:
                // Ask before cancelling the payment
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.activity);
                AlertDialogParams params = alertDialogBuilder.params;
                params.message = "Do you want to cancel payment?";
                // Mode 1 makes the Yes button call finishWithStatus("failed") on this activity. No
                // listener is attached to No.
                PaymentDialogClickListener confirmListener = new PaymentDialogClickListener(1, this.activity);
                params.positiveText = "Yes";
                params.positiveListener = confirmListener;
                params.negativeText = "No";
                alertDialogBuilder.create().show();
                return;
        }
    }
}
