/*
 * Background registration request for a license manager. It posts name, email and a product label
 * as JSON to the manager's server and reads the whole response body. On status 200 it stores the
 * issued key, expiry, user details and validation timestamps in the manager's preferences. Every
 * outcome is posted to the manager's main handler for the callback: a success runnable, an error
 * with the server's detail text, or the caught exception.
 */
package app.ui;

import android.util.Log;

import com.example.aliveexample.DemoLicenseManager;

import compat.CallbackRunnable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import org.json.JSONObject;

public final class RegisterTask implements Runnable {

    public final DemoLicenseManager manager;
    public final String userName;
    public final String userEmail;
    public final ResultCallback callback;

    public RegisterTask(DemoLicenseManager manager, String userName, String userEmail, ResultCallback callback) {
        this.manager = manager;
        this.userName = userName;
        this.userEmail = userEmail;
        this.callback = callback;
    }

    @Override
    public final void run() {
        var name = userName;
        var email = userEmail;
        var cb = callback;
        var licenseManager = manager;
        // Read up front so the catch block can still post the failure when the request fails
        // early.
        var mainHandler = licenseManager.mainHandler;

        try {
            // serverUrl is joined directly to the path, so a trailing slash on it would produce a
            // double slash.
            var url = new URL(licenseManager.serverUrl + "/demo-api/register");

            var conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            // Asks for JSON because both success and error bodies are parsed as JSON below.
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            var json = new JSONObject();
            json.put("name", name);
            json.put("email", email);
            json.put("product", "A-Live");

            // Closing the stream completes the body before getResponseCode waits for the status.
            try (var os = conn.getOutputStream()) {
                var input = json.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            int code = conn.getResponseCode();
            var response = new StringBuilder();

            // Non-200 responses are read from getErrorStream, because getInputStream throws for
            // error statuses.
            try (var reader = new BufferedReader(new InputStreamReader(
                    code == 200 ? conn.getInputStream() : conn.getErrorStream(),
                    StandardCharsets.UTF_8))) {
                String line;
                // readLine drops line breaks, so a multi-line body is joined into one string; JSON
                // parsing is unaffected.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }

            if (code == 200) {
                // Store the issued license as validated
                var jsonResponse = new JSONObject(response.toString());
                // getString throws JSONException if either field is missing. That leads to the
                // exception path, and nothing is stored.
                var licenseKey = jsonResponse.getString("license_key");
                var expiresAt = jsonResponse.getString("expires_at");
                var email1 = email;
                // One timestamp, in ISO-8601 UTC text, is used for both validated_at and
                // last_seen_at.
                var now = Instant.now().toString();
                // apply() writes to disk asynchronously, but the in-memory preferences update at
                // once, so the callback posted next already sees the new values.
                licenseManager.prefs.edit()
                        .putString("license_key", licenseKey)
                        .putString("expires_at", expiresAt)
                        .putString("email", email1)
                        .putString("name", name)
                        .putBoolean("validated", true)
                        .putString("validated_at", now)
                        .putString("last_seen_at", now)
                        .apply();
                // Posting to mainHandler runs the callback on that handler's thread, not on this
                // worker thread.
                mainHandler.post(new androidx.activity.d_2(7, cb));
            } else {
                var jsonResponse = new JSONObject(response.toString());
                // Uses the server's detail field when present, else a generic message. An error
                // body that is not valid JSON throws and takes the exception path instead.
                var detail = jsonResponse.optString("detail", "Registration failed");
                mainHandler.post(new CallbackRunnable(cb, 3, detail));
            }
        } catch (Exception e) {
            Log.e("DemoLicenseManager", "Registration failed: " + e.getMessage());
            // Any exception, including network and JSON errors, is logged and then passed to the
            // callback along with the exception object.
            mainHandler.post(new CallbackRunnable(cb, 4, e));
        }
    }
}
