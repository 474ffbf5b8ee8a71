package com.example.aliveexample.ui.test;

import android.view.View;

/**
 * Starts a liveness test from the test tab's button.
 */
public final class StartTestClickListener implements View.OnClickListener {

    public final TestFragment fragment;

    public StartTestClickListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // startTest ignores the click while the SDK is not ready or a test is running.
        fragment.startTest();
    }
}
