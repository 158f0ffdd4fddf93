package contracts;

// What a UPI payment reports its status to
public interface ResultHost {
    /**
     * status is "success", "submitted" or "failed", as produced by UpiPaymentActivity.status.
     */
    void finishWithStatus(String status);
}
