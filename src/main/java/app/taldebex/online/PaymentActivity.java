/*
 * Shows the amount and member ID from the launch intent and offers three payment buttons, each
 * handled by PaymentClickListener with its own selector. A back button uses selector 3. The system
 * back press goes through the dispatcher with selector 2, which asks the user to confirm before
 * cancelling. finishWithStatus returns a payment_status extra and closes the screen, and
 * MainActivity reads that extra for request code 1001.
 */
package app.taldebex.online;

import insets.InsetsPaddingListener;
import insets.ViewInsetsHelper;

import contracts.ResultHost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.OnBackPressedCallback;

import ui.BaseActivity;

import app.listeners.PaymentClickListener;

public class PaymentActivity extends BaseActivity
        implements ResultHost {

    public String upiId;
    public String payeeName;
    public String amount;
    public String memberId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_payment);

        // ===== Layout =====
        View root = findViewById(R.id.main);

        ViewInsetsHelper.setOnApplyInsetsListener(root, new InsetsPaddingListener(9));

        // The payee name comes from a resource; upiId, amount and memberId come from the launching
        // intent's extras.
        upiId = getIntent().getStringExtra("upi");
        payeeName = getString(R.string.payee_name);
        amount = getIntent().getStringExtra("amount");
        memberId = getIntent()
                .getStringExtra("memberId");

        TextView tvAmount =
                findViewById(R.id.tvAmount);

        TextView tvMember =
                findViewById(R.id.tvMemberId);

        tvAmount.setText("₹" + amount);
        tvMember.setText(memberId);

        // Normal UPI
        findViewById(R.id.btnUpi)
                .setOnClickListener(new PaymentClickListener(this, 0));

        // Razorpay Button
        findViewById(R.id.btnRazorpay)
                .setOnClickListener(new PaymentClickListener(this, 1));

        // Bharat Pe Button
        findViewById(R.id.btnBharatPe)
                .setOnClickListener(new PaymentClickListener(this, 2));

        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(this, 2) // 2 selects the PaymentActivity back handling
        );

        findViewById(R.id.btnBack)
                .setOnClickListener(new PaymentClickListener(this, 3));
    }

    /**
     * Always reports RESULT_OK; the outcome travels only in the status string, so the caller has
     * to read the payment_status extra.
     */
    public final void finishWithStatus(String status) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("payment_status", status);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
