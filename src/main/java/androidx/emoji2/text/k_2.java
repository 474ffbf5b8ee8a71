/*
 * Performs one validation round trip and turns its outcome into exactly one posted result. The
 * HTTP status decides between storing the server's expiry and reporting a rejection, and any
 * exception falls through to the catch. Action 1 reaches a DialogListener as an ActionRunnable
 * code: 1 if the license is still valid after a 200, 0 if not or if the server refused it, and 2
 * if the request failed but the local license is valid. Action 2 reaches a ResultCallback through
 * d_2 on success, or through CallbackRunnable with code 3 and the server detail, or with code 4
 * and the exception.
 */
package androidx.emoji2.text;

import android.util.Log;

import app.ui.ActionRunnable;
import app.ui.DialogListener;
import app.ui.ResultCallback;

import com.example.aliveexample.DemoLicenseManager;

import compat.CallbackRunnable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import org.json.JSONObject;

/**
 * Posts a license key to the license server's validate endpoint and reports back through the
 * callback on mainHandler. Action 1 re-validates the stored key for a DialogListener; action 2
 * validates an entered key for a ResultCallback. It blocks on network I/O, so it must run off the
 * main thread.
 */
public final class k_2 implements Runnable {

    /**
     * Supplies serverUrl, prefs and mainHandler, and answers hasValidLicense from the stored
     * expiry.
     */
    public final DemoLicenseManager manager;
    public final String licenseKey;
    /**
     * Must be a DialogListener when action is 1 and a ResultCallback otherwise, because each
     * branch casts it that way.
     */
    public final Object callback;
    /**
     * 1 re-validates the stored key; any other value is handled as the entry of a new key.
     */
    public final int action;

    public k_2(DemoLicenseManager manager, String licenseKey, Object callback, int action) {
        this.manager = manager;
        this.licenseKey = licenseKey;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public final void run() {
        var licenseManager = manager;
        // Every outcome is posted to this handler, so the callbacks run on its thread rather than
        // on this worker thread.
        var mainHandler = licenseManager.mainHandler;

        try {
            var url = new URL(licenseManager.serverUrl + "/demo-api/validate");

            var conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            // Both timeouts are 10 s; a timeout throws and ends in the catch below like any other
            // network failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            var json = new JSONObject();
            json.put("license_key", licenseKey);
            json.put("product", "A-Live");

            // The try-with-resources closes the body stream before the response code is read.
            try (var os = conn.getOutputStream()) {
                var input = json.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            int code = conn.getResponseCode();
            var response = new StringBuilder();

            // A non-200 body is read from the error stream, because getInputStream throws for
            // error codes.
            try (var reader = new BufferedReader(new InputStreamReader(
                    code == 200 ? conn.getInputStream() : conn.getErrorStream(),
                    StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }

            if (code == 200) {
                // getString throws if expires_at is missing, and the catch then reports it like a
                // failed request.
                var expiresAt = new JSONObject(response.toString()).getString("expires_at");
                var now = Instant.now().toString();
                // validated_at and last_seen_at get the same Instant string, so they are always
                // equal after a successful check.
                var editor = licenseManager.prefs.edit()
                        .putString("expires_at", expiresAt)
                        .putString("validated_at", now)
                        .putString("last_seen_at", now);
                if (action == 1) {
                    editor.apply();
                    // The server may return an expiry that has already passed.
                    mainHandler.post(new ActionRunnable((DialogListener) callback, licenseManager.hasValidLicense() ? 1 : 0));
                } else {
                    // Only a newly entered key is stored, together with the validated flag; a
                    // re-validation leaves the stored key as it is.
                    editor.putString("license_key", licenseKey).putBoolean("validated", true).apply();
                    mainHandler.post(new androidx.activity.d_2(7, callback));
                }
            } else if (action == 1) {
                // A refused re-validation reports 0 whatever the local expiry says.
                mainHandler.post(new ActionRunnable((DialogListener) callback, 0));
            } else {
                // "Validation failed" is used when the body has no detail field; a body that is
                // not JSON throws and goes to the catch instead.
                var detail = new JSONObject(response.toString()).optString("detail", "Validation failed");
                mainHandler.post(new CallbackRunnable((ResultCallback) callback, 3, detail));
            }
        } catch (Exception e) {
            Log.e("DemoLicenseManager", "Validation failed: " + e.getMessage());
            if (action == 1) {
                // Offline keeps a license that is still valid locally, never an expired one.
                mainHandler.post(new ActionRunnable((DialogListener) callback, licenseManager.hasValidLicense() ? 2 : 0));
            } else {
                mainHandler.post(new CallbackRunnable((ResultCallback) callback, 4, e));
            }
        }
    }
}
