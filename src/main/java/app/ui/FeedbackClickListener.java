/*
 * Validates a feedback form and, when it passes, hands submission to a background thread. onClick
 * checks in order that a rating is chosen, that the trimmed text is non-empty and that a stored
 * license key exists. The first failure is shown as an error on the feedback layout. On success it
 * disables the submit button, shows a sending label and starts a FeedbackSender, which posts the
 * outcome back to the UI thread.
 */
package app.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.example.aliveexample.MainActivity;
import com.example.aliveexample.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatDialog;

public final class FeedbackClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final RadioGroup ratingGroup;
    public final TextInputEditText feedbackField;
    public final TextInputLayout feedbackLayout;
    public final MaterialButton submitButton;
    public final AppCompatDialog dialog;

    public FeedbackClickListener(@NonNull MainActivity activity,
                                 @NonNull RadioGroup ratingGroup,
                                 @NonNull TextInputLayout feedbackLayout,
                                 @NonNull TextInputEditText feedbackField,
                                 @NonNull MaterialButton submitButton,
                                 @NonNull AppCompatDialog dialog) {
        this.activity = activity;
        this.ratingGroup = ratingGroup;
        this.feedbackLayout = feedbackLayout;
        this.feedbackField = feedbackField;
        this.submitButton = submitButton;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        var activity = this.activity;
        var ratingGroup = this.ratingGroup;

        var selectedId = ratingGroup.getCheckedRadioButtonId();
        var feedbackLayout = this.feedbackLayout;

        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if (selectedId == -1) {
            feedbackLayout.setError("Please select a rating");
        } else {
            // A null Editable is treated as empty text. Surrounding whitespace is trimmed, so
            // blank input counts as empty.
            var feedbackText = feedbackField.getText() != null ? feedbackField.getText().toString().trim() : "";

            if (feedbackText.isEmpty()) {
                feedbackLayout.setError("Please enter your feedback");
            } else {
                // Clears any error left over from an earlier failed attempt before the submission
                // goes ahead.
                feedbackLayout.setError(null);

                int rating;
                // Maps the checked button id to a score from 1 to 5. Any id other than rating_1 to
                // rating_4 becomes 5.
                if (selectedId == R.id.rating_1) rating = 1;
                else if (selectedId == R.id.rating_2) rating = 2;
                else if (selectedId == R.id.rating_3) rating = 3;
                else if (selectedId == R.id.rating_4) rating = 4;
                else rating = 5;

                // A missing license manager is handled the same way as a missing key.
                var licenseKey = activity.licenseManager != null ?
                        activity.licenseManager.getStoredLicenseKey() : null;

                if (licenseKey == null) {
                    feedbackLayout.setError("No license key found");
                } else {
                    var submitButton = this.submitButton;
                    // Disabling the button blocks duplicate submissions while the request runs.
                    // FeedbackResultTask re-enables it only when the request fails.
                    submitButton.setEnabled(false);
                    submitButton.setText("Sending...");

                    // The network call runs on a new plain thread, so onClick returns without
                    // blocking the UI thread.
                    var task = new FeedbackSender(activity, licenseKey, feedbackText, rating, this.dialog, this.submitButton, feedbackLayout);

                    (new Thread(task)).start();
                }
            }
        }
    }
}
