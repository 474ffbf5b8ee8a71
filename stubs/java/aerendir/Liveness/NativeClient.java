/*
 * Stand-in for the liveness SDK's client (a device SDK that is not served here). It computes a
 * plain result from real gyroscope events read through SensorManager: no gyroscope gives error
 * -1; too few samples, a rate below 50 Hz, a large rotation, a small tremor (alive) or none (not
 * alive) give the status texts the app handles. Callbacks arrive on the main thread.
 */
package aerendir.Liveness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeClient implements SensorEventListener, Runnable {

    public static final long WINDOW_MS = 3000;
    public static final int MIN_SAMPLES = 30;
    public static final float MIN_RATE_HZ = 50f;
    /** Angular speed (rad/s) above which the device is moved too much. */
    public static final double MAX_ROTATION = 1.5;
    /** Spread of the angular speed (rad/s) from which a hand's tremor is seen. */
    public static final double MIN_TREMOR = 0.005;

    private final SensorManager sensorManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<float[]> samples = new ArrayList<>();
    private long firstTimestamp;
    private long lastTimestamp;
    private float lastSampleRate;
    private TaskListener listener;

    public NativeClient(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Collects gyroscope events for WINDOW_MS, then reports one result to the listener. */
    public void start(TaskListener listener) {
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope == null) {
            handler.post(() -> listener.onTaskError(-1));
            return;
        }
        this.listener = listener;
        samples.clear();
        sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_FASTEST);
        handler.postDelayed(this, WINDOW_MS);
    }

    /** Samples per second of the last test, or 0 before any. */
    public float getLastSampleRate() {
        return lastSampleRate;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (samples.isEmpty()) {
            firstTimestamp = event.timestamp;
        }
        lastTimestamp = event.timestamp;
        samples.add(event.values.clone());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Ends the collection window. */
    @Override
    public void run() {
        sensorManager.unregisterListener(this);
        int n = samples.size();
        double seconds = (lastTimestamp - firstTimestamp) / 1e9;
        lastSampleRate = n > 1 && seconds > 0 ? (float) ((n - 1) / seconds) : 0f;
        listener.onTaskResult(classify(n));
    }

    private String classify(int n) {
        if (n < MIN_SAMPLES) {
            return "INSUFFICIENT_DATA";
        }
        if (lastSampleRate < MIN_RATE_HZ) {
            return "LOW_SAMPLE_RATE";
        }
        double[] mean = new double[3];
        for (float[] v : samples) {
            if (Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) > MAX_ROTATION) {
                return "EXCESSIVE_MOTION";
            }
            for (int i = 0; i < 3; i++) {
                mean[i] += v[i] / n;
            }
        }
        double spread = 0;
        for (float[] v : samples) {
            for (int i = 0; i < 3; i++) {
                spread += (v[i] - mean[i]) * (v[i] - mean[i]) / n;
            }
        }
        return Math.sqrt(spread) >= MIN_TREMOR ? "ALIVE" : "NOT ALIVE";
    }
}
