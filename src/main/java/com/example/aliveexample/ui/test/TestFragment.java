package com.example.aliveexample.ui.test;

import aerendir.Liveness.NativeClient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.aliveexample.R;
import com.google.android.material.button.MaterialButton;

import delegates.WrappedDelegate;

import session.TestResultListener;
import session.TestState;
import session.TestStatus;

/**
 * Runs one liveness test through the SDK at a time. Results come back through a WrappedDelegate
 * (tag 27), which counts them in stats and reports them to resultListener during automated runs.
 */
public class TestFragment extends Fragment {

    public TestState state = TestState.IDLE;
    public boolean ready = false;
    public NativeClient nativeClient;
    public TestResultListener resultListener;
    public WrappedDelegate stats;
    public boolean automated = false;
    public TextView statusText;
    public MaterialButton startButton;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        statusText = view.findViewById(R.id.test_status_text);
        startButton = view.findViewById(R.id.btn_start_test);
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // This is the shared WrappedDelegate from getInstance. It is separate from the per-test
        // delegate that startTest hands to the client.
        stats = WrappedDelegate.getInstance(requireContext());

        // INITIALIZING holds only while the NativeClient is built, and startTest refuses to start
        // in that state.
        state = TestState.INITIALIZING;
        nativeClient = new NativeClient(requireContext());
        state = TestState.IDLE;
        // ready is set last, after the client exists, so startTest never reaches a null
        // nativeClient.
        ready = true;

        startButton.setOnClickListener(new StartTestClickListener(this));
    }

    /**
     * Starts one test, unless the SDK is not ready or a test is already running.
     */
    public final void startTest() {
        // A second click while TESTING returns here, so at most one test runs per fragment.
        if (!ready || state == TestState.TESTING || state == TestState.INITIALIZING) {
            return;
        }
        // Only an automated run registers a result listener.
        automated = resultListener != null;
        // TESTING is set before the client starts, so a repeated call during the test is rejected
        // above.
        state = TestState.TESTING;
        setButtonEnabled(false);
        showMessage("Testing...");
        nativeClient.start(new WrappedDelegate(this));
    }

    public final void setButtonEnabled(boolean enabled) {
        // startButton is null before onCreateView, so calls that arrive earlier do nothing.
        if (startButton != null) {
            startButton.setEnabled(enabled);
        }
    }

    /**
     * Ends the running test; the status text takes the primary colour on success and the error
     * colour on failure.
     */
    public final void setStatus(TestStatus status) {
        // Both outcomes return to IDLE, so the next startTest is accepted.
        state = TestState.IDLE;
        if (statusText != null) {
            statusText.setTextColor(ContextCompat.getColor(statusText.getContext(),
                    status == TestStatus.SUCCESS ? R.color.primary : R.color.error));
        }
    }

    public final void showMessage(String message) {
        // statusText is null before onCreateView, so a message posted that early is dropped.
        if (statusText != null) {
            statusText.setText(message);
        }
    }
}
