package app.taldebex.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.web.PaymentBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import upi.PaymentConfig;
import upi.UpiPaymentActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    // The page calls the bridge; MainActivity opens PaymentActivity for its result
    static ShadowActivity.IntentForResult startFromPage(MainActivity main, String amount) {
        ((PaymentBridge) shadowOf(main.webView).getJavascriptInterface("AndroidApp")).startPayment(amount, "shop@upi", "M-17");
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * A new MainActivity is set up on every call, so the next started-for-result intent is always
     * this request.
     */
    static PaymentActivity paymentScreen(String amount) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        return Robolectric.buildActivity(PaymentActivity.class, startFromPage(main, amount).intent).setup().get();
    }

    // Clicks a pay button and starts the upi activity it asks for
    static UpiPaymentActivity pay(PaymentActivity payment, int button) {
        payment.findViewById(button).performClick();
        // getNextStartedActivity consumes the intent, so repeated calls on one payment screen each
        // get the activity from their own click.
        Intent upi = shadowOf(payment).getNextStartedActivity();
        return Robolectric.buildActivity(UpiPaymentActivity.class, upi).setup().get();
    }

    @Test
    public void pageOpensThePaymentScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.IntentForResult started = startFromPage(main, "250");
        // 1001 is the request code MainActivity must use; a different code would break the result
        // matching checked below.
        assertEquals(1001, started.requestCode);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        // The amount appears as given with a rupee prefix, for example "250" becomes "₹250".
        assertEquals("₹250", ((TextView) payment.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("M-17", ((TextView) payment.findViewById(R.id.tvMemberId)).getText().toString());
    }

    @Test
    public void eachButtonOpensTheChooserOverAUpiLink() {
        PaymentActivity payment = paymentScreen("250");
        int[] buttons = {R.id.btnUpi, R.id.btnRazorpay, R.id.btnBharatPe};
        // The note differs by button: "Add money" for the plain UPI button and "OK" for the other
        // two.
        String[] notes = {"Add money", "OK", "OK"};
        for (int i = 0; i < 3; i++) {
            UpiPaymentActivity upi = pay(payment, buttons[i]);
            // The click must leave the static PaymentConfig.activity pointing at this payment
            // screen.
            assertSame(payment, PaymentConfig.activity);
            Intent chooser = shadowOf(upi).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Uri link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
            assertEquals("upi", link.getScheme());
            assertEquals("pay", link.getAuthority());
            assertEquals("shop@upi", link.getQueryParameter("pa"));
            assertEquals(payment.getString(R.string.payee_name), link.getQueryParameter("pn"));
            assertTrue(link.getQueryParameter("tid").startsWith("TXN"));
            assertEquals(link.getQueryParameter("tid"), link.getQueryParameter("tr"));
            assertEquals("5200", link.getQueryParameter("mc"));
            assertEquals(notes[i], link.getQueryParameter("tn"));
            // "250" comes back as "250.0", so the amount is parsed as a number before being
            // written into the link.
            assertEquals("250.0", link.getQueryParameter("am"));
            assertEquals("INR", link.getQueryParameter("cu"));
            // getQueryParameter decodes values, so the raw string is checked to prove the "@" in
            // the payee is percent-encoded.
            assertTrue(link.toString().contains("pa=shop%40upi"));
        }
    }

    @Test
    public void upiAnswerEndsThePaymentWithItsStatus() {
        // Each row holds the UPI result code, the returned data and the expected status. Status is
        // read wherever it sits in the response, while missing data or a cancel gives "failed".
        Object[][] cases = {
                {Activity.RESULT_OK, new Intent().putExtra("response", "txnId=1&Status=SUCCESS"), "success"},
                {Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUBMITTED&txnRef=2"), "submitted"},
                {Activity.RESULT_OK, new Intent().putExtra("response", "Status=FAILURE"), "failed"},
                {Activity.RESULT_OK, null, "failed"},
                {Activity.RESULT_CANCELED, null, "failed"},
        };
        for (Object[] c : cases) {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            ShadowActivity.IntentForResult started = startFromPage(main, "250");
            PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
            UpiPaymentActivity upi = pay(payment, R.id.btnUpi);
            shadowOf(upi).receiveResult(shadowOf(upi).getNextStartedActivityForResult().intent, (int) c[0], (Intent) c[1]);
            assertTrue(upi.isFinishing());
            assertTrue(payment.isFinishing());
            // The payment screen returns RESULT_OK even on failure, and the outcome travels only
            // in the payment_status extra.
            assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
            assertEquals(c[2], shadowOf(payment).getResultIntent().getStringExtra("payment_status"));

            // Robolectric does not route results between activities, so the payment result is
            // handed to MainActivity by hand.
            shadowOf(main).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
            // The JavaScript call is posted to the main looper, and idling runs it before the
            // assertion.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:onPaymentResult('" + c[2] + "')", shadowOf(main.webView).getLastEvaluatedJavascript());
        }
    }

    @Test
    public void amountThatIsNotANumberStartsNothing() {
        PaymentActivity payment = paymentScreen("abc");
        // peek leaves the queue unchanged, so getting the same object after the click shows
        // nothing was started.
        Intent before = shadowOf(payment).peekNextStartedActivity();
        payment.findViewById(R.id.btnUpi).performClick();
        assertSame(before, shadowOf(payment).peekNextStartedActivity());
        // A non-numeric amount must leave exactly one entry under this log tag.
        assertEquals(1, ShadowLog.getLogsForTag("xxx Payment").size());
    }
}
