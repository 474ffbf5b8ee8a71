/*
 * Background task that posts one feedback entry as JSON to a fixed endpoint and reports the result
 * on the UI thread. It sends the license key, text and rating, and reads only the HTTP status. It
 * always hands a FeedbackResultTask to runOnUiThread: with the real status when the request
 * completes, or with -1 if anything throws. The connection, once opened, is disconnected in every
 * case.
 */
package app.ui;

import androidx.annotation.NonNull;

import com.example.aliveexample.MainActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class FeedbackSender implements Runnable {

    public final MainActivity activity;
    public final String licenseKey;
    public final String feedbackText;
    public final int rating;
    public final AppCompatDialog dialog;
    public final MaterialButton button;
    public final TextInputLayout layout;

    public FeedbackSender(@NonNull MainActivity activity,
                          @NonNull String licenseKey,
                          @NonNull String feedbackText,
                          int rating,
                          @NonNull AppCompatDialog dialog,
                          @NonNull MaterialButton button,
                          @NonNull TextInputLayout layout) {
        this.activity = activity;
        this.licenseKey = licenseKey;
        this.feedbackText = feedbackText;
        this.rating = rating;
        this.dialog = dialog;
        this.button = button;
        this.layout = layout;
    }

    @Override
    public final void run() {
        var licenseKey = this.licenseKey;
        var feedbackText = this.feedbackText;
        var rating = this.rating;
        var dialog = this.dialog;
        var button = this.button;
        var layout = this.layout;

        var activity = this.activity;

        // Declared outside the try so the finally block can disconnect it. It stays null if
        // building the URL or opening the connection fails.
        HttpURLConnection connection = null;
        try {
            var url = new URL("https://demo-server.example/demo-api/feedback");

            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // setDoOutput(true) is needed before getOutputStream can be used to write a request
            // body.
            connection.setDoOutput(true);
            // Ten-second limits on connecting and on each read mean a stalled server ends in the
            // -1 path instead of hanging the thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            var json = new JSONObject();
            json.put("license_key", licenseKey);
            json.put("feedback_text", feedbackText);
            // The rating is written as a JSON number alongside the two string fields, for example
            // "rating":4.
            json.put("rating", rating);

            // try-with-resources closes the stream, so the body is fully written before the status
            // is read.
            try (var os = connection.getOutputStream()) {
                var input = json.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            // Only the status is used; the response body is never read.
            var responseCode = connection.getResponseCode();

            activity.runOnUiThread(new FeedbackResultTask(activity, responseCode, dialog, button, layout));
        } catch (Exception e) {
            // Any exception, from building the URL to reading the status, is reported as -1, so
            // the UI shows the failure message.
            activity.runOnUiThread(new FeedbackResultTask(activity, -1, dialog, button, layout));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
