package compat;

import app.ui.ResultCallback;

/**
 * Reports a failed request to a ResultCallback on the main thread. Action 3 carries the server's
 * detail message, action 4 the exception.
 */
public final class CallbackRunnable implements Runnable {

    public final ResultCallback callback;
    public final int action;
    public final Object detail;

    public CallbackRunnable(ResultCallback callback, int action, Object detail) {
        this.callback = callback;
        this.action = action;
        this.detail = detail;
    }

    @Override
    public final void run() {
        // Any action other than 3 treats detail as an Exception. k_2 passes 4 with the caught
        // exception.
        switch (action) {
            case 3 -> {
                callback.onError((String) detail);
            }
            default -> {
                callback.onError(((Exception) detail).getMessage());
            }
        }
    }
}
