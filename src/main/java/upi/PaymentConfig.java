package upi;

import contracts.ResultHost;

public final class PaymentConfig {
    // The host of the payment that is running
    public static ResultHost activity;
}
