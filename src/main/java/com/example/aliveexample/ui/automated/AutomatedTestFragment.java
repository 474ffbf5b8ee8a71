package com.example.aliveexample.ui.automated;

import aerendir.Liveness.NativeClient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBindings;

import com.example.aliveexample.MainActivity;
import com.example.aliveexample.R;
import com.example.aliveexample.ui.test.TestFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;

import common.TestStats;

import databinding.AutomatedTestBinding;

import delegates.WrappedDelegate;

import input.InputWatcher;

import report.ReportWriter;

import session.TestResultListener;
import session.TestState;

import status.StatusCodes;

/**
 * Fragment for running automated continuous testing.
 *
 * <p>Provides controls for:
 * <ul>
 *   <li>Starting/stopping the automated test run</li>
 *   <li>Setting the inter-test delay</li>
 *   <li>Setting the maximum number of steps (0 = unlimited)</li>
 *   <li>Viewing running statistics (total, OK, warn, error)</li>
 *   <li>Exporting the test report as shareable JSON</li>
 * </ul>
 *
 * <p>When running, this fragment drives the MainActivity's TestFragment by
 * starting one test after another, with a configurable delay between iterations.
 *
 * <h3>Lifecycle Management:</h3>
 * <p>A lifecycle observer stops a running test. The slider and max-steps input
 * are disabled during a running test.
 */
public class AutomatedTestFragment extends Fragment implements TestResultListener {

    /**
     * Implements TestResultListener so that TestFragment can report each finished test back
     * through recordResult.
     */
    public static final int NO_STEP = 0;

    private static final String TAG = "AutoTest";
    // ==================== UI ====================

    public AutomatedTestBinding binding;
    public ReportWriter reportWriter;

    // ==================== State ====================

    public boolean running = false;
    public int totalSteps = 0;
    public int okCount = 0;
    public int warnCount = 0;
    public int errorCount = 0;
    public int maxSteps = 0; // 0 = unlimited
    public long startTimeMillis = 0;
    /**
     * MAX_VALUE is a sentinel meaning no positive rate has been recorded yet. buildStats maps it
     * to 0.
     */
    public float minRate = Float.MAX_VALUE;
    public float maxRate = 0f;
    public double rateSum = 0;

    // ==================== Handler ====================

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Runs after the view exists, because every listener below is attached through binding.
        WrappedDelegate.getInstance(requireContext());

        reportWriter = new ReportWriter(requireContext(), 2);

        binding.startButton.setOnClickListener(new AutomatedClickListener(this, 0));

        // Added straight to the slider's listener list. The delay value itself is read each time a
        // step is scheduled.
        binding.delaySlider.addOnChangeListener(new FragmentBoundListener(this));

        binding.maxStepsInput.addTextChangedListener(new InputWatcher(1, this));

        binding.exportButton.setOnClickListener(new AutomatedClickListener(this, 1));

        // Sets the initial enabled states: with running false and zero steps, export starts
        // disabled.
        updateControls();

        // Stop a running test when the observed lifecycle event arrives
        getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                if (running) {
                    // stopRun is idempotent, so the lifecycle event can fire even after a manual
                    // stop.
                    stopRun();
                }
            }
        });
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same required-view pattern as MainActivity: missingId always holds the view being
        // looked up, so the exception names the first missing one.
        View view = inflater.inflate(R.layout.fragment_automated_test, container, false);
        int missingId = R.id.auto_start_button;
        MaterialButton startButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.auto_start_button);
        if (startButton != null) {
            missingId = R.id.delay_slider;
            Slider delaySlider = (Slider) ViewBindings.findChildViewById(view, R.id.delay_slider);
            if (delaySlider != null) {
                missingId = R.id.delay_slider_label;
                TextView sliderLabel = (TextView) ViewBindings.findChildViewById(view, R.id.delay_slider_label);
                if (sliderLabel != null) {
                    missingId = R.id.info_text;
                    TextView infoText = (TextView) ViewBindings.findChildViewById(view, R.id.info_text);
                    if (infoText != null) {
                        missingId = R.id.export_button;
                        MaterialButton exportButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.export_button);
                        if (exportButton != null) {
                            missingId = R.id.text_ok_count;
                            TextView okText = (TextView) ViewBindings.findChildViewById(view, R.id.text_ok_count);
                            if (okText != null) {
                                missingId = R.id.text_error_count;
                                TextView errorText = (TextView) ViewBindings.findChildViewById(view, R.id.text_error_count);
                                if (errorText != null) {
                                    missingId = R.id.text_warn_count;
                                    TextView warnText = (TextView) ViewBindings.findChildViewById(view, R.id.text_warn_count);
                                    if (warnText != null) {
                                        missingId = R.id.text_total_count;
                                        TextView totalText = (TextView) ViewBindings.findChildViewById(view, R.id.text_total_count);
                                        if (totalText != null) {
                                            missingId = R.id.max_steps_input;
                                            TextInputEditText maxStepsInput =
                                                    (TextInputEditText) ViewBindings.findChildViewById(view, R.id.max_steps_input);
                                            if (maxStepsInput != null) {
                                                LinearLayout root = (LinearLayout) view;
                                                binding = new AutomatedTestBinding(root, startButton, delaySlider,
                                                        sliderLabel, infoText, exportButton, okText, errorText,
                                                        warnText, totalText, maxStepsInput);
                                                return root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroyView() {
        // stopRun runs before binding is cleared. Its updateControls is posted, and it returns
        // early once binding is null.
        super.onDestroyView();
        stopRun();
        binding = null;
    }

    /**
     * Gets the TestFragment from MainActivity, or null if not available.
     */
    public final TestFragment getTestFragment() {
        // This returns null when the fragment is detached or the host is another activity type;
        // every caller checks for null.
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).testFragment;
        }
        return null;
    }

    /**
     * Builds a {@link TestStats} from the current test state.
     */
    public final TestStats buildStats() {
        // When startTimeMillis is 0, no run has started, so the elapsed time is 0.
        long elapsedSeconds = startTimeMillis > 0
            ? (System.currentTimeMillis() - startTimeMillis) / 1000 : 0;

        float min = 0f;
        float max = 0f;
        float avg = 0f;
        // Rate statistics stay at 0 unless at least one positive rate was recorded. The average
        // divides by all steps, including steps without a rate. For example, rates 10 and 20 over
        // 4 steps give an average of 7.5, not 15.
        if (totalSteps > 0 && rateSum > 0) {
            min = minRate != Float.MAX_VALUE ? minRate : 0f;
            max = maxRate;
            avg = (float) (rateSum / totalSteps);
        }

        return new TestStats(totalSteps, okCount, warnCount, errorCount,
            elapsedSeconds, min, max, avg);
    }

    /**
     * Records the result of the latest test step.
     *
     * <p>The ordinal of the status determines which counter is incremented:
     * <ul>
     *   <li>0 → {@code okCount}</li>
     *   <li>1 → {@code warnCount}</li>
     *   <li>2 → {@code errorCount}</li>
     * </ul>
     *
     * @param status The status of the finished test
     */
    public final void recordResult(int status) {
        // Results arriving after a stop are ignored, so the counters stay frozen once stopped.
        if (!running) {
            return;
        }

        totalSteps++;

        // Read the sample rate from NativeClient via the fragment
        TestFragment fragment = getTestFragment();
        if (fragment != null && fragment.nativeClient != null) {
            NativeClient client = fragment.nativeClient;
            float rate = client.getLastSampleRate();
            // Non-positive rates are treated as absent and do not enter min, max or the sum.
            if (rate > 0) {
                if (rate < minRate) minRate = rate;
                if (rate > maxRate) maxRate = rate;
                rateSum += rate;
            }
        }

        // Any other ordinal still counts toward totalSteps but toward none of the three buckets.
        switch (StatusCodes.ordinalOf(status)) {
            case 0:
                okCount++;
                break;
            case 1:
                warnCount++;
                break;
            case 2:
                errorCount++;
                break;
        }

        // Update UI on main thread
        mainHandler.post(new AutomatedStepRunnable(this, 1));  // refreshCounters()
        // Both posts run in order on the main thread, so the counters are drawn before the next
        // delay is scheduled.
        mainHandler.post(new AutomatedStepRunnable(this, 2));  // schedule the next step
    }

    /**
     * Checks if the test should continue or stop based on max steps.
     *
     * <p>If the test is still running and should continue, starts the next test
     * on the TestFragment when it is ready; otherwise stops the run.
     */
    public final void checkProgress() {
        if (!running) {
            return;
        }

        // With maxSteps at 0, the run has no limit; this check repeats the one in
        // AutomatedStepRunnable for the first step.
        if (maxSteps > 0 && totalSteps >= maxSteps) {
            stopRun();
            return;
        }

        // Start the next test when the TestFragment is idle and ready
        TestFragment fragment = getTestFragment();
        // Starting a test while one is running or initialising would overlap runs, so the run ends
        // instead of waiting.
        if (fragment != null && fragment.state != TestState.TESTING
                && fragment.state != TestState.INITIALIZING && fragment.ready) {
            fragment.startTest();
            return;
        }
        Log.e(TAG, "Test fragment not ready, stopping");
        stopRun();
    }

    /**
     * Stops the automated test run.
     *
     * <p>Sets {@code running=false}, clears the callback from TestFragment,
     * saves the report, and updates the UI.
     */
    public final void stopRun() {
        // Cleared first so that any callback already executing sees that the run has stopped.
        running = false;

        // Remove any pending handler callbacks
        mainHandler.removeCallbacksAndMessages(null);

        // Clear the callback
        TestFragment fragment = getTestFragment();
        if (fragment != null) {
            fragment.resultListener = null;
        }

        // Auto-save the report
        if (totalSteps > 0 && reportWriter != null) {
            TestStats stats = buildStats();
            // The report is saved on every stop that had at least one step, whether the stop was
            // manual, due to the limit, or due to an error.
            reportWriter.saveToFile(stats);
        }

        // Update UI
        mainHandler.post(new AutomatedStepRunnable(this, 0));  // updateControls()
    }

    /**
     * Updates the statistics counters in the UI.
     */
    public final void refreshCounters() {
        if (binding == null) {
            return;
        }
        binding.totalCountText.setText(String.valueOf(totalSteps));
        binding.okCountText.setText(String.valueOf(okCount));
        binding.warnCountText.setText(String.valueOf(warnCount));
        binding.errorCountText.setText(String.valueOf(errorCount));
    }

    /**
     * Reads the max steps input and updates {@code maxSteps}.
     */
    public final void readMaxSteps() {
        // Empty, negative or non-numeric input all mean 0, which is unlimited. For example, "-5"
        // and "abc" both become 0.
        String text = binding.maxStepsInput.getText().toString().trim();
        if (text.isEmpty()) {
            maxSteps = 0;
        } else {
            try {
                maxSteps = Integer.parseInt(text);
                if (maxSteps < 0) {
                    maxSteps = 0;
                }
            } catch (NumberFormatException e) {
                maxSteps = 0;
            }
        }
    }

    /**
     * Updates the button text, enable/disable states, and input fields
     * based on the running state.
     *
     * <p>When running:
     * <ul>
     *   <li>Start button shows the stop text with error color</li>
     *   <li>Slider and max-steps input are disabled</li>
     *   <li>Export is disabled</li>
     * </ul>
     *
     * <p>When stopped:
     * <ul>
     *   <li>Start button shows the start text with primary color</li>
     *   <li>Slider and max-steps input are enabled</li>
     *   <li>Export is enabled if steps > 0</li>
     * </ul>
     */
    public final void updateControls() {
        // The binding is null after the view is destroyed; late posted updates end here.
        if (binding == null) {
            return;
        }

        if (running) {
            binding.startButton.setText(R.string.automated_stop_test);
            binding.startButton.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.error));

            // Disable controls during run
            binding.delaySlider.setEnabled(false);
            binding.maxStepsInput.setEnabled(false);
            binding.exportButton.setEnabled(false);
        } else {
            binding.startButton.setText(R.string.automated_start_test);
            binding.startButton.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.primary));

            binding.delaySlider.setEnabled(true);
            binding.maxStepsInput.setEnabled(true);
            // Export is only offered once a run has produced steps.
            binding.exportButton.setEnabled(totalSteps > 0);
        }

        refreshCounters();
    }
}
