package app.ui;

/**
 * Receives the outcome of a registration or a license validation on the main thread.
 */
public interface ResultCallback {

    /**
     * Called on the main thread after success; onError receives a displayable message.
     */
    void onSuccess();

    void onError(String message);
}
