package listeners;

// ClickHandler's kind 1; nothing in the app creates one
public interface RetryAction {
    /**
     * A single method, so a lambda can implement it.
     */
    void retry();
}
