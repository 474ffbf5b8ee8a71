package com.example.aliveexample;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.i_2;
import androidx.emoji2.text.k_2;

import app.ui.ActionRunnable;
import app.ui.DialogListener;
import app.ui.RegisterTask;
import app.ui.ResultCallback;

import license.PeriodicCheckCallback;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps license state in a private SharedPreferences file and runs server work on one background
 * thread. Results come back through the main-thread handler.
 */
public class DemoLicenseManager {

    private static final String TAG = "DemoLicenseManager";
    private static final String PREFS_NAME = "demo_license_prefs";
    private static final String KEY_LICENSE_KEY = "license_key";
    private static final String KEY_EXPIRES_AT = "expires_at";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_VALIDATED_AT = "validated_at";
    private static final String KEY_LAST_SEEN_AT = "last_seen_at";
    private static final String CLOCK_ROLLBACK_WARNING = "Clock rollback detected: now=";
    private static final String LAST_SEEN_AT_SEPARATOR = " lastSeen=";
    private static final String VALIDATED_AT_SEPARATOR = " validatedAt=";

    /**
     * Parse an ISO-8601 date string that may be in UTC format (ending with Z),
     * carry an offset (+hh:mm), or have no timezone suffix.
     * A string without a timezone suffix is read as UTC.
     *
     * @param dateString ISO-8601 date string, may have Z suffix, +00:00, or no timezone
     * @return The parsed Instant
     */
    public static Instant parseInstant(String dateString) {
        // A string ending in Z or containing "+" carries its own offset, so Instant.parse reads it
        // directly. Any other string is parsed as a local date-time and pinned to UTC. A malformed
        // string throws a DateTimeParseException to the caller.
        if (dateString.endsWith("Z") || dateString.contains("+")) {
            return Instant.parse(dateString);
        }
        // No timezone suffix - assume UTC
        return LocalDateTime.parse(dateString).toInstant(ZoneOffset.UTC);
    }

    public final SharedPreferences prefs;
    public final String serverUrl;
    public final ExecutorService executor;
    public final Handler mainHandler;
    public i_2 periodicCheckTask;
    public PeriodicCheckCallback periodicCallback;

    /**
     * Create a new DemoLicenseManager.
     * <p>
     * Demo mode reads the server URL from BuildConfig.DEMO_API_URL at construction time.
     *
     * @param context Application or activity context for SharedPreferences access.
     *                Must not be null.
     */
    public DemoLicenseManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.serverUrl = BuildConfig.DEMO_API_URL;
        // A single thread runs registration and validation tasks one at a time, in the order they
        // were submitted.
        this.executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper so posted callbacks and the periodic check can touch UI
        // objects.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Clear all stored license data.
     * <p>
     * Removes every entry from the license SharedPreferences.
     */
    public void clearLicense() {
        // This removes every key in this preferences file, including last_seen_at and
        // validated_at, so rollback detection starts again from nothing.
        prefs.edit().clear().apply();
    }

    /**
     * Get the stored expiration date.
     *
     * @return The expires_at string (ISO 8601), or null if no license is stored
     */
    public String getExpiresAt() {
        return prefs.getString(KEY_EXPIRES_AT, null);
    }

    /**
     * Get the stored email address.
     *
     * @return The stored email string, or null if not found
     */
    public String getStoredEmail() {
        return prefs.getString(KEY_EMAIL, null);
    }

    /**
     * Get the stored license key.
     *
     * @return The stored license key string, or null if not found
     */
    public String getStoredLicenseKey() {
        return prefs.getString(KEY_LICENSE_KEY, null);
    }

    /**
     * Check if a valid license exists in local storage.
     * <p>
     * Reads license data from SharedPreferences and validates against
     * Instant.now(). Includes clock rollback detection.
     *
     * @return true if a valid, non-expired license exists, false otherwise
     */
    public boolean hasValidLicense() {
        String expiresAt = prefs.getString(KEY_EXPIRES_AT, null);
        if (expiresAt == null) {
            return false;
        }

        // Any parse failure in the stored timestamps is caught below, and the license is then
        // treated as invalid.
        try {
            Instant now = Instant.now();
            Instant expiry = parseInstant(expiresAt);

            // Check if current time is before expiration
            if (!now.isBefore(expiry)) {
                return false;
            }

            // Clock rollback detection: if current time is significantly earlier
            // than the last seen time, the device clock may have been set backward
            String lastSeenAt = prefs.getString(KEY_LAST_SEEN_AT, null);
            if (lastSeenAt != null) {
                Instant lastSeen = parseInstant(lastSeenAt);
                // The 60-second allowance keeps small clock corrections from rejecting a license.
                // For example, with lastSeen at 12:00:00, a time of 11:59:30 passes, but 11:58:00
                // fails.
                if (now.plusSeconds(60).isBefore(lastSeen)) {
                    Log.w(TAG, CLOCK_ROLLBACK_WARNING + now + LAST_SEEN_AT_SEPARATOR + lastSeen);
                    return false;
                }
            }

            // Also check against validated_at as a secondary rollback baseline
            // Use a 60-second grace threshold
            String validatedAt = prefs.getString(KEY_VALIDATED_AT, null);
            if (validatedAt != null) {
                Instant validated = parseInstant(validatedAt);
                if (now.plusSeconds(60).isBefore(validated)) {
                    Log.w(TAG, CLOCK_ROLLBACK_WARNING + now + VALIDATED_AT_SEPARATOR + validated);
                    return false;
                }
            }

            // Update last_seen_at to current time for future rollback checks
            prefs.edit().putString(KEY_LAST_SEEN_AT, now.toString()).apply();

            return true;

        } catch (Exception e) {
            Log.e(TAG, "Error checking license validity: " + e.getMessage());
            return false;
        }
    }

    /**
     * Start the periodic license check.
     * <p>
     * The check task is posted to the main thread and first runs five minutes
     * after this call.
     *
     * @param callback The callback kept for the periodic check
     */
    public void startPeriodicCheck(PeriodicCheckCallback callback) {
        this.periodicCallback = callback;
        // Each call makes a new task and overwrites the previous reference. A task that was
        // already posted is not removed here.
        this.periodicCheckTask = new i_2(7, this);

        // Schedule first check after the interval (5 minutes)
        mainHandler.postDelayed(periodicCheckTask, 300000L);
    }

    /**
     * Register a user with email and password.
     * <p>
     * The registration runs on the background executor.
     *
     * @param email    User's email address
     * @param password User's password
     * @param callback Callback to receive the result
     */
    public void registerUser(String email, String password, ResultCallback callback) {
        executor.execute(new RegisterTask(this, email, password, callback));
    }

    /**
     * Re-validate the stored license key against the server.
     * <p>
     * If no license key is stored, the callback task is posted to the main thread;
     * otherwise the revalidation runs on the background executor.
     *
     * @param callback Callback to receive revalidation result
     */
    public void revalidateWithServer(DialogListener callback) {
        String licenseKey = getStoredLicenseKey();
        if (licenseKey == null) {
            // This reports the missing key on the main thread without touching the executor.
            mainHandler.post(new ActionRunnable(callback, 0));
            return;
        }

        executor.execute(new k_2(this, licenseKey, callback, 1));
    }

    /**
     * Shutdown the executor service and stop periodic checks.
     * <p>
     * Cancels any pending periodic check, clears the callback, and shuts down
     * the background executor. Should be called when DemoLicenseManager is no
     * longer needed, typically from Activity.onDestroy().
     */
    public void shutdown() {
        stopPeriodicCheck();
        // Tasks already queued still run, but any task submitted after this call is rejected by
        // the executor.
        executor.shutdown();
    }

    /**
     * Stop the periodic check.
     * <p>
     * Cancels pending checks and clears the callback. Called when the
     * DemoLicenseManager is shutting down.
     */
    public void stopPeriodicCheck() {
        if (periodicCheckTask != null) {
            // Removes only the most recent task reference; the reference is then cleared so
            // repeated calls do nothing.
            mainHandler.removeCallbacks(periodicCheckTask);
            periodicCheckTask = null;
        }
        periodicCallback = null;
    }

    /**
     * Submit a manual license key for validation.
     * <p>
     * Trims whitespace and converts the key to uppercase, then validates it
     * on the background executor.
     *
     * @param licenseKey The license key provided by the user
     * @param callback   Callback to receive the validation result
     */
    public void validateLicense(String licenseKey, ResultCallback callback) {
        // Keys are normalised, so " abc-1 " and "ABC-1" are validated as the same key.
        // toUpperCase() uses the default locale. A null licenseKey throws here, on the calling
        // thread.
        String trimmedKey = licenseKey.trim().toUpperCase();
        executor.execute(new k_2(this, trimmedKey, callback, 2));
    }
}
