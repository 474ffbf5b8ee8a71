/*
 * Tests the liveness check on the main screen's test fragment. Each launch opens the screen
 * offline with a valid licence and can add a gyroscope to Robolectric's sensor manager. Start is
 * then pressed and synthetic samples are fed through TestSupport.feedGyroscope. The status text
 * and the counters in the aliveness_stats prefs are asserted. Other tests call WrappedDelegate
 * directly to check how result strings and error codes map to messages, counters and the start
 * button's state.
 */
package com.example.aliveexample;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.example.aliveexample.ui.test.TestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import delegates.WrappedDelegate;
import stubs.server.DemoServer;

@RunWith(RobolectricTestRunner.class)
public class LivenessTest {

    private DemoServer server;
    private MainActivity activity;
    private TestFragment test;
    private SensorManager sensors;
    private Sensor gyro;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Offline, so the licence check never reaches the server and the main screen stays open.
        TestSupport.routeTo(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the main screen (offline, locally valid licence), with or without a gyroscope. */
    private void launch(boolean gyroscope) throws Exception {
        TestSupport.storeLicense(RuntimeEnvironment.getApplication(), 3600);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle(activity);
        shadowOf(getMainLooper()).idle();
        test = activity.testFragment;
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Without this, the sensor manager has no gyroscope, and start reports that none is
        // available.
        if (gyroscope) {
            shadowOf(sensors).addSensor(gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        }
    }

    /** Starts a test by its button, feeds n samples at hz with x alternating +-amp, ends the window. */
    private void run(int n, int hz, float amp) {
        test.startButton.performClick();
        assertFalse(test.startButton.isEnabled());
        // For example, run(150, 100, 0.02f) sends 150 samples 10 ms apart (1.5 s of data), then
        // idles 3.1 s so the window ends.
        TestSupport.feedGyroscope(sensors, gyro, n, hz, amp);
    }

    private String status() {
        return test.statusText.getText().toString();
    }

    private int count(String key) {
        // 0 when the counter has never been written.
        return activity.getSharedPreferences("aliveness_stats", 0).getInt(key, 0);
    }

    @Test
    public void tremorIsAlive() throws Exception {
        launch(true);
        run(150, 100, 0.02f);
        assertEquals("Liveness verified", status());
        assertEquals(1, count("alive_count"));
        assertTrue(test.startButton.isEnabled());
    }

    @Test
    public void stillnessFewSamplesAndShakingFail() throws Exception {
        launch(true);
        // With zero amplitude there is no tremor, which counts as not alive.
        run(150, 100, 0f);
        assertEquals("Liveness could not be verified", status());
        assertEquals(1, count("not_alive_count"));
        // 10 samples are too few and count as an error. Counters keep their values across runs
        // within the test.
        run(10, 100, 0.02f);
        assertEquals("Error: Insufficient sensor data collected", status());
        assertEquals(1, count("error_count"));
        // A large amplitude of 2 reads as excessive motion, not as tremor.
        run(150, 100, 2f);
        assertEquals("Excessive motion detected - hold device steady", status());
    }

    @Test
    public void noGyroscopeIsError() throws Exception {
        launch(false);
        test.startButton.performClick();
        // Lets the posted result reach the status text.
        shadowOf(getMainLooper()).idle();
        assertEquals("Error: No gyroscope available", status());
        assertEquals(1, count("error_count"));
    }

    /**
     * Feeds a status string straight to the result callback, then checks that the named counter
     * grew by one and which message appears.
     */
    private void result(String status, String key, String message) {
        int before = count(key);
        new WrappedDelegate(test).onTaskResult(status);
        assertEquals(status, before + 1, count(key));
        assertEquals(message, status());
    }

    @Test
    public void statusTextGivesResultAndMessage() throws Exception {
        launch(false);
        String na = "not_alive_count", err = "error_count";
        result("ALIVE", "alive_count", "Liveness verified");
        // Matching ignores case for this status.
        result("alive", "alive_count", "Liveness verified");
        result("Not Alive", na, "Liveness could not be verified");
        result("insufficient_data", err, "Error: Insufficient sensor data collected");
        result("LOW_SAMPLE_RATE", err, "Error: Gyroscope sample rate too low");
        result("MODEL_ERROR", err, "Error: Model inference failed");
        result("ALGORITHM_ERROR", err, "Error: Algorithm processing failed");
        // The posture and motion results count as not alive, not as errors.
        result("PHONE_NOT_UPRIGHT", na, "Phone was too flat - hold device upright");
        result("EXCESSIVE_MOTION", na, "Excessive motion detected - hold device steady");
        // An unknown status counts as not alive but is shown as an error with its text.
        result("Odd", na, "Error: Odd");
        assertTrue(test.startButton.isEnabled());
        // With automated set, a result no longer re-enables the start button.
        test.automated = true;
        test.setButtonEnabled(false);
        result("ALIVE", "alive_count", "Liveness verified");
        assertFalse(test.startButton.isEnabled());
    }

    @Test
    public void errorCodeGivesString() throws Exception {
        launch(false);
        WrappedDelegate d = new WrappedDelegate(test);
        // 17 codes, from -15 to 1, are each counted as an error, which gives the final 17.
        for (int code = -15; code <= 1; code++) {
            // Alternating the starting state shows which codes set the button rather than leave it
            // alone.
            test.setButtonEnabled(code % 2 == 0);
            d.onTaskError(code);
            // -1 means no gyroscope, -13 to -2 are SDK errors, and codes outside that range are
            // unknown.
            assertEquals(code == -1 ? "Error: No gyroscope available" : code < -13 || code > -1
                    ? "Error: Unknown liveness error " + code : "Error: Liveness SDK error " + code, status());
            // Codes -7 to -4 leave the button disabled, and every other code enables it.
            assertEquals(code >= -7 && code <= -4, !test.startButton.isEnabled());
        }
        assertEquals(17, count("error_count"));
    }
}
