/*
 * Handles the two buttons of AutomatedTestFragment: action 0 starts or stops an automated run, and
 * any other action exports the report. Starting checks that the main test fragment is idle and
 * ready, resets the fragment's counters and rate extremes, registers the fragment as the result
 * listener and runs the first step at once. Exporting builds TestStats, turns it into JSON, and
 * shares either a FileProvider file or the JSON as plain text through a chooser.
 */
package com.example.aliveexample.ui.automated;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.aliveexample.R;
import com.example.aliveexample.ui.test.TestFragment;

import common.TestStats;

import java.io.File;

import report.ReportWriter;

import session.TestState;

/**
 * A {@link View.OnClickListener} that encapsulates a specific action on the
 * {@link AutomatedTestFragment}. Each instance wraps a single behaviour —
 * either toggling the test run or exporting the report.
 */
public final class AutomatedClickListener implements View.OnClickListener {

    /**
     * The fragment passes 0 for the start button and 1 for the export button; any non-zero value
     * takes the export branch.
     */
    public final int action;
    public final AutomatedTestFragment fragment;

    public AutomatedClickListener(AutomatedTestFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Start or stop the automated test run
                if (fragment.running) {
                    fragment.stopRun();
                } else {
                    TestFragment tf = fragment.getTestFragment();
                    // Starting is refused while a test is running or initialising, or before the
                    // test fragment reports ready, because checkProgress would otherwise call
                    // startTest on a busy fragment.
                    if (tf == null || tf.state == TestState.TESTING || tf.state == TestState.INITIALIZING || !tf.ready) {
                        Log.e("AutoTest", "Test fragment not ready");
                        return;
                    }

                    // Read max steps from input
                    fragment.readMaxSteps();

                    // Reset counters
                    fragment.running = true;
                    // Every counter is reset so a new run never adds to the previous run's report.
                    fragment.totalSteps = 0;
                    fragment.okCount = 0;
                    fragment.warnCount = 0;
                    fragment.errorCount = 0;
                    // buildStats turns this into elapsed seconds; for example, 125000 ms later it
                    // reports 125.
                    fragment.startTimeMillis = System.currentTimeMillis();
                    // MAX_VALUE and 0 let the first positive sample rate replace both extremes; if
                    // no rate is recorded, buildStats reports a minimum of 0.
                    fragment.minRate = Float.MAX_VALUE;
                    fragment.maxRate = 0f;
                    fragment.rateSum = 0;

                    // Register callback on TestFragment
                    tf.resultListener = fragment;

                    // Update UI
                    fragment.updateControls();

                    // The counter refresh is posted and runs after this click returns, while
                    // checkProgress below runs synchronously and starts the first test
                    // immediately.
                    fragment.mainHandler.post(new AutomatedStepRunnable(fragment, 1));

                    // Start the first step
                    fragment.checkProgress();
                }
                break;
            default:
                // Export the test report as a shareable JSON file or text
                if (fragment.totalSteps == 0) {
                    Toast.makeText(fragment.requireContext(), R.string.automated_no_report, Toast.LENGTH_SHORT).show();
                    return;
                }

                // reportWriter is created in onViewCreated, so a click before that does nothing.
                if (fragment.reportWriter == null) {
                    return;
                }

                // Build and save the report
                TestStats stats = fragment.buildStats();
                String json = ReportWriter.toJson(stats);
                // If serialization fails, nothing is shared and a failure toast is shown.
                if (json == null) {
                    Toast.makeText(fragment.requireContext(), R.string.automated_report_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Try to save to file for file sharing
                File reportFile = fragment.reportWriter.saveToFile(stats);

                // Share via Intent
                Intent shareIntent = null;
                // A file is preferred for sharing; if saving fails, the JSON is sent as plain text
                // instead.
                if (reportFile != null) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/json");
                    try {
                        // The authority is the package name plus ".fileprovider", for example
                        // com.example.aliveexample.demodist.fileprovider with the shown
                        // application ID. getUriForFile throws IllegalArgumentException when that
                        // provider or the file's path is not configured.
                        android.net.Uri uri = FileProvider.getUriForFile(fragment.reportWriter.context, fragment.reportWriter.context.getPackageName() + ".fileprovider", reportFile);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (IllegalArgumentException e) {
                        // FileProvider not configured — fall back to text
                        Log.w("TestReport", "FileProvider not available, sharing as text");
                        // The intent keeps ACTION_SEND but now carries the JSON text instead of a
                        // stream.
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, json);
                    }
                } else {
                    // Fallback: share as text
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, json);
                }

                if (shareIntent != null) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "ALiveness Test Report");
                    Intent chooser = Intent.createChooser(shareIntent,
                        fragment.getString(R.string.automated_export_report));
                    // getContext is null once the fragment is detached; in that case an exception
                    // is thrown instead of starting the chooser.
                    Context ctx = fragment.getContext();
                    if (ctx != null) {
                        ContextCompat.startActivity(ctx, chooser, null);
                    } else {
                        throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                    }
                }
                break;
        }
    }
}
