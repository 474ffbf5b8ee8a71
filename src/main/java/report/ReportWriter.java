package report;

import android.content.Context;
import android.util.Log;

import common.TestStats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the automated test report as indented JSON under the app's files directory.
 */
public final class ReportWriter {

    public final Context context;
    public final int indent;

    public ReportWriter(Context context, int indent) {
        this.context = context;
        this.indent = indent;
    }

    /**
     * Returns the report as JSON indented by two spaces, or null if it cannot be built.
     */
    public static String toJson(TestStats stats) {
        try {
            var json = new JSONObject();
            json.put("total_steps", stats.totalSteps);
            json.put("ok_count", stats.okCount);
            json.put("warn_count", stats.warnCount);
            json.put("error_count", stats.errorCount);
            // JSONObject.put throws JSONException for NaN or infinite numbers, and this method
            // then returns null.
            json.put("elapsed_seconds", stats.elapsedSeconds);
            json.put("min_sample_rate", stats.minSampleRate);
            json.put("max_sample_rate", stats.maxSampleRate);
            json.put("avg_sample_rate", stats.avgSampleRate);
            // toString(2) indents each nesting level by two spaces.
            return json.toString(2);
        } catch (JSONException e) {
            Log.e("TestReport", "Report could not be built: " + e.getMessage());
            return null;
        }
    }

    /**
     * Saves the report to files/reports/report_[time].json and returns the file, or null if it
     * could not be written.
     */
    public File saveToFile(TestStats stats) {
        var json = toJson(stats);
        var dir = new File(context.getFilesDir(), "reports");
        // A missing reports directory is created. If that fails, or the JSON could not be built,
        // nothing is written.
        if (json == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        // The name carries the epoch milliseconds at saving time, so reports list in the order
        // they were saved.
        var file = new File(dir, "report_" + System.currentTimeMillis() + ".json");
        try (var out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            // Write failures are logged and returned as null, like build failures, so callers need
            // to check only for null.
            Log.e("TestReport", "Report could not be saved: " + e.getMessage());
            return null;
        }
    }
}
