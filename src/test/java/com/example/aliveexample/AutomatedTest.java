/*
 * Drives the automated tab end to end under Robolectric. Each test starts from a fully set up
 * MainActivity switched to the automated tab, feeds fake gyroscope samples to the running liveness
 * test and moves the main looper clock by hand, so that delays and posted results happen. The
 * checks read the counter views, the button state, the saved report file, the export intent and
 * the fragment's own fields. A local demo server is started before each test and stopped after it.
 */
package com.example.aliveexample;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.example.aliveexample.ui.automated.AutomatedTestFragment;
import com.example.aliveexample.ui.test.TestFragment;

import common.TestStats;
import databinding.AutomatedTestBinding;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import session.TestState;
import stubs.server.DemoServer;

@RunWith(RobolectricTestRunner.class)
public class AutomatedTest {

    private DemoServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TestFragment test;
    private AutomatedTestFragment auto;
    /**
     * Binding of the automated fragment, used to click its buttons and read its counters.
     */
    private AutomatedTestBinding b;
    private SensorManager sensors;
    private Sensor gyro;

    /** Opens the main screen (offline, locally valid licence) with a gyroscope, then the automated tab. */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Routing and the stored licence are set before the activity is built, so that it starts
        // with them in place.
        TestSupport.routeTo(1);
        TestSupport.storeLicense(RuntimeEnvironment.getApplication(), 3600);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestSupport.settle(activity);
        // Selecting the tab only commits a transaction, so the looper has to idle before the
        // fragment can be found by its tag.
        activity.layoutBinding.bottomNavigation.setSelectedItemId(R.id.navigation_automated);
        shadowOf(getMainLooper()).idle();
        test = activity.testFragment;
        auto = (AutomatedTestFragment) activity.getSupportFragmentManager().findFragmentByTag("automated");
        b = auto.binding;
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Feeds the running test 150 samples at 100 Hz (x alternating +-amp) and idles past its window. */
    private void step(float amp) {
        TestSupport.feedGyroscope(sensors, gyro, 150, 100, amp);
    }

    /** Counters as ok, warn, error, total. */
    private String counts() {
        // The counts are joined without separators, so "1001" means 1 ok, 0 warn, 0 error and 1
        // total; this only reads clearly while each count has one digit.
        return "" + b.okCountText.getText() + b.warnCountText.getText() + b.errorCountText.getText() + b.totalCountText.getText();
    }

    private void idle(long ms) {
        // Moves the looper clock forward and runs the posted and delayed work that falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void runsTestsOneAfterAnother() {
        // A start is refused while the fragment is not ready and again while a test is running; a
        // run begins only when ready and IDLE.
        test.ready = false;
        b.startButton.performClick();
        assertFalse(auto.running);
        test.ready = true;
        test.state = TestState.TESTING;
        b.startButton.performClick();
        assertFalse(auto.running);
        test.state = TestState.IDLE;
        b.startButton.performClick();
        assertTrue(auto.running);
        assertEquals("Stop automated test", b.startButton.getText().toString());
        // While a run is active the button becomes a stop button with the error tint, and the
        // slider, the max steps field and the export button are locked.
        assertEquals(activity.getColor(R.color.error), b.startButton.getBackgroundTintList().getDefaultColor());
        assertFalse(b.delaySlider.isEnabled() || b.maxStepsInput.isEnabled() || b.exportButton.isEnabled());
        step(0.02f);
        // An amplitude of 0.02 counts as ok.
        assertEquals("1001", counts());
        // Shows that the next test starts more than 1800 ms and at most 2000 ms after the previous
        // step ended.
        idle(1800);
        assertEquals(TestState.IDLE, test.state);
        idle(200);
        assertEquals(TestState.TESTING, test.state);
        step(0f);
        idle(2000);
        step(2f);
        // Amplitudes of 0 and 2 both count as warnings, giving 1 ok, 2 warn, 0 error and 3 total.
        assertEquals("1203", counts());
    }

    @Test
    public void maxStepsStopAndPauseEndRuns() {
        // With max steps at 3 the run ends by itself after the third result, and the button gets
        // its start label back.
        b.maxStepsInput.setText("3");
        b.startButton.performClick();
        for (int i = 0; i < 3; i++) {
            step(0.02f);
            idle(2000);
        }
        assertFalse(auto.running);
        assertEquals("3003", counts());
        assertEquals("Start automated test", b.startButton.getText().toString());
        // A second click stops the run, and pausing the activity also ends one.
        b.startButton.performClick();
        assertTrue(auto.running);
        b.startButton.performClick();
        assertFalse(auto.running);
        b.startButton.performClick();
        controller.pause();
        assertFalse(auto.running);
    }

    @Test
    public void stopSavesReportAndExportShares() throws Exception {
        // Export before any report exists only shows a toast.
        b.exportButton.performClick();
        assertEquals("No report to export yet", ShadowToast.getTextOfLatestToast());
        b.startButton.performClick();
        step(0.02f);
        b.startButton.performClick();
        // Runs the work that is already due on the looper before the saved file is read.
        idle(0);
        assertTrue(b.exportButton.isEnabled());
        File[] files = new File(activity.getFilesDir(), "reports").listFiles();
        JSONObject json = new JSONObject(new String(Files.readAllBytes(files[0].toPath())));
        assertEquals(1, json.getInt("total_steps"));
        assertEquals(1, json.getInt("ok_count"));
        // One step fed at 100 Hz makes min, max and average all 100; the elapsed seconds only need
        // to be within 5 of 0.
        assertEquals(100, json.getDouble("avg_sample_rate"), 0.01);
        assertEquals(100, json.getDouble("min_sample_rate"), 0.01);
        assertEquals(100, json.getDouble("max_sample_rate"), 0.01);
        assertEquals(0, json.getLong("elapsed_seconds"), 5);
        b.exportButton.performClick();
        // Export starts a chooser around an ACTION_SEND that carries a FileProvider content URI
        // under reports and grants read access.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString().startsWith("content://com.example.aliveexample.fileprovider/reports/report_"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sliderShowsDelay() {
        b.delaySlider.setValue(5f);
        assertEquals("Delay: 5.0 s", b.sliderLabel.getText().toString());
    }

    @Test
    public void statsMaxStepsAndLateResults() {
        // With nothing recorded every figure is 0, and 4 steps without any rates still give 0
        // rates.
        TestStats s = auto.buildStats();
        assertEquals("0 0 0.0 0.0 0.0", s.totalSteps + " " + s.elapsedSeconds + " " + s.minSampleRate + " " + s.maxSampleRate + " " + s.avgSampleRate);
        auto.totalSteps = 4;
        s = auto.buildStats();
        assertEquals("0.0 0.0 0.0", s.minSampleRate + " " + s.maxSampleRate + " " + s.avgSampleRate);
        // The average is the rate sum over totalSteps: 30 / 4 = 7.5, while min and max are passed
        // through unchanged.
        auto.minRate = 10;
        auto.maxRate = 20;
        auto.rateSum = 30;
        s = auto.buildStats();
        assertEquals("10.0 20.0 7.5", s.minSampleRate + " " + s.maxSampleRate + " " + s.avgSampleRate);
        // Empty, negative and non-numeric text leaves maxSteps at 0, and the padded " 3 " is
        // trimmed to 3.
        String[] inputs = {"", "-5", "abc", " 3 "};
        for (int i = 0; i < 4; i++) {
            b.maxStepsInput.setText(inputs[i]);
            assertEquals(i == 3 ? 3 : 0, auto.maxSteps);
        }
        // A result that arrives with no run active changes nothing: totalSteps stays at the 4 set
        // above and okCount at 0.
        auto.recordResult(1);
        assertEquals(4, auto.totalSteps);
        assertEquals(0, auto.okCount);
    }
}
