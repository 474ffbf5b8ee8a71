package com.example.aliveexample;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.time.Instant;
import java.util.function.BooleanSupplier;

import delegates.WrappedDelegate;

import org.robolectric.shadows.SensorEventBuilder;

import stubs.server.DemoServer;

/**
 * Shared by the tests: routes the app's two server hosts (https://*.example) to the stand-in
 * server on loopback, stores a licence in the prefs, and waits for background work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Routes the app's hosts to a new stand-in server. The port is kept in a system property, as
     * the JVM takes one URL handler factory and Robolectric may load this class more than once. */
    public static DemoServer startServer() throws IOException {
        try {
            // The JVM accepts only one handler factory and throws an Error on a second call.
            // Returning null leaves every other protocol to the default handlers.
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Reroute() : null);
        } catch (Error alreadySet) {
            // Set by an earlier test.
        }
        DemoServer server = DemoServer.start(0);
        routeTo(server.port());
        WrappedDelegate.instance = null;
        return server;
    }

    /** Port 1 makes the hosts unreachable. */
    public static void routeTo(int port) {
        // Reroute reads this on every connection, so a change applies to the next request.
        System.setProperty("stub.server.port", String.valueOf(port));
    }

    /** Stores a licence that expires the given number of seconds from now. */
    public static void storeLicense(Context context, long expiresInSeconds) {
        context.getSharedPreferences("demo_license_prefs", Context.MODE_PRIVATE).edit()
                .putString("license_key", "DEMO-KEY")
                .putString("expires_at", Instant.now().plusSeconds(expiresInSeconds).toString())
                .commit();
    }

    /** Waits for the licence manager's queued work, then runs the main looper's due tasks. */
    public static void settle(MainActivity activity) throws Exception {
        // get() returns only once the executor has run this empty task.
        activity.licenseManager.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (for work on threads of its own). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s. It returns silently on timeout, so the caller's
        // assertions report the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Feeds n gyroscope samples at hz (x alternating +-amp), then idles past the SDK's window. */
    public static void feedGyroscope(SensorManager sensors, Sensor gyro, int n, int hz, float amp) {
        for (int i = 0; i < n; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro)
                    .setTimestamp(i * 1_000_000_000L / hz).setValues(new float[] {i % 2 == 0 ? amp : -amp, 0, 0}).build());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    private static final class Reroute extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // Hosts outside .example fail rather than reach the network.
            if (!url.getHost().endsWith(".example")) {
                throw new IOException("No network in tests: " + url);
            }
            // The path and query are kept, and the request goes over plain http to loopback. With
            // no port set it falls back to port 1, which is unreachable.
            return new URL("http", "127.0.0.1", Integer.getInteger("stub.server.port", 1), url.getFile()).openConnection();
        }
    }
}
