package com.example.aliveexample.ui.test;

import delegates.WrappedDelegate;

/**
 * Shows a liveness message on the TestFragment behind a WrappedDelegate; index 0 is an SDK error,
 * 1 a result that is not ALIVE. Both are shown the same way.
 */
public final class UiRunnable implements Runnable {

    public final WrappedDelegate delegate;
    public final String message;
    public final int index;

    /**
     * delegate.target must be a TestFragment, because run casts it without a check.
     */
    public UiRunnable(WrappedDelegate delegate, String message, int index) {
        this.delegate = delegate;
        this.message = message;
        this.index = index;
    }

    @Override
    public final void run() {
        ((TestFragment) delegate.target).showMessage(message);
    }
}
