/*
 * Shared click handler whose index chooses the action. Index 0 finishes the activity, 2 and 4 show
 * the activity's choice dialog, 3 opens a demo-expired dialog, and 1 and every other index start
 * an email draft. The expired dialog wires its own buttons: a DismissClickListener closes it, and
 * a new MainClickListener with index 5 falls through to the email branch.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.example.aliveexample.MainActivity;
import com.example.aliveexample.R;
import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public final class MainClickListener implements View.OnClickListener {

    /**
     * Only 0 to 4 have their own branches; any other value takes the default branch.
     */
    public final int index;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0 -> {
                this.activity.finish();
            }
            case 1 -> {
                var activity = this.activity;
                // ACTION_SENDTO with a mailto URI targets email apps only, and the extra pre-fills
                // the subject.
                var intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:info@sdk-vendor.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "A-Live® SDK Inquiry");

                // startActivity throws when no app can handle the intent. The exception is
                // swallowed, so the tap does nothing instead of crashing.
                try {
                    activity.startActivity(intent);
                } catch (Exception ignored) {}
            }
            case 2 -> {
                this.activity.showChoiceDialog();
            }
            case 3 -> {
                var activity = this.activity;
                var dialogView = activity.getLayoutInflater()
                        .inflate(R.layout.dialog_demo_expired, null);
                var expiresText = (TextView) dialogView.findViewById(R.id.expires_text);
                var contactButton = (MaterialButton) dialogView.findViewById(R.id.btn_contact);
                var closeButton = (MaterialButton) dialogView.findViewById(R.id.btn_close);

                // Show the demo expiry date, if known
                var expiresAt = activity.licenseManager != null ? activity.licenseManager.getExpiresAt() : null;
                // The expiry line is made visible only when a value exists and parses. Otherwise
                // expiresText keeps the visibility set in its layout.
                if (expiresAt != null) {
                    try {
                        // Instant.parse expects ISO-8601 instant text. A parse failure is caught
                        // below and leaves the line unchanged.
                        var instant = Instant.parse(expiresAt);
                        // An Instant has no calendar fields, so a zone is attached. The device's
                        // default zone picks the shown day, formatted as full month name, unpadded
                        // day and four-digit year.
                        var formatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")
                                .withZone(ZoneId.systemDefault());
                        expiresText.setText("Demo expires: " + formatter.format(instant));
                        expiresText.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {}
                }

                var builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView);
                var dialog = builder.create();
                // A transparent window background means only the inflated layout draws, not the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                closeButton.setOnClickListener(new DismissClickListener(dialog, 1));

                // Index 5 reaches the default branch, which opens the email draft.
                contactButton.setOnClickListener(new MainClickListener(this.activity, 5));

                dialog.show();
            }
            case 4 -> {
                this.activity.showChoiceDialog();
            }
            default -> {
                // Same email intent as index 1.
                var activity = this.activity;
                var intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:info@sdk-vendor.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "A-Live® SDK Inquiry");

                try {
                    activity.startActivity(intent);
                } catch (Exception ignored) {}
            }
        }
    }
}
