/*
 * Checks the two fields in order and stops at the first problem, so one click shows at most one
 * error. Once both pass, the email goes into the license manager's preferences and the submit
 * button is locked with a progress label. validateLicense then gets the trimmed key and a
 * RegisterResultHandler, which from then on handles the dialog, the button and the key layout. The
 * email stays stored even if the key is refused.
 */
package license;

import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import callbacks.RegisterResultHandler;

import com.example.aliveexample.MainActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Validates the email and the license key of the entry dialog, stores the email and starts the
 * license validation; the dialog stays open and is handed to the result handler.
 */
public final class LicenseSubmitListener implements View.OnClickListener {

    public final MainActivity activity;
    public final TextInputEditText emailField;
    public final TextInputEditText keyField;
    public final TextInputLayout emailLayout;
    public final TextInputLayout keyLayout;
    public final MaterialButton submitButton;
    public final AppCompatDialog dialog;

    public LicenseSubmitListener(@NonNull MainActivity activity,
                                 @NonNull TextInputEditText emailField,
                                 @NonNull TextInputEditText keyField,
                                 @NonNull TextInputLayout emailLayout,
                                 @NonNull TextInputLayout keyLayout,
                                 @NonNull MaterialButton submitButton,
                                 @NonNull AppCompatDialog dialog) {
        this.activity = activity;
        this.emailField = emailField;
        this.keyField = keyField;
        this.emailLayout = emailLayout;
        this.keyLayout = keyLayout;
        this.submitButton = submitButton;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        var activity = this.activity;

        // Null text counts as empty, and both values are trimmed, so input made only of spaces
        // fails the checks.
        var email = emailField.getText() != null ? emailField.getText().toString().trim() : "";
        var key = keyField.getText() != null ? keyField.getText().toString().trim() : "";

        // As in RegisterClickListener, only the first failing field shows an error.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.setError("Please enter a valid email");
        } else {
            // Clears an email error left from an earlier click.
            emailLayout.setError(null);

            if (key.isEmpty()) {
                keyLayout.setError("Please enter your license key");
            } else {
                keyLayout.setError(null);

                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                activity.licenseManager.prefs.edit().putString("email", email).apply();

                var submitButton = this.submitButton;
                // Disabled so that a second submit can't start while the request runs; on error
                // RegisterResultHandler enables it again and restores "Submit".
                submitButton.setEnabled(false);
                submitButton.setText("Validating...");

                // Errors from validation are shown on keyLayout, never on emailLayout.
                activity.licenseManager.validateLicense(key, new RegisterResultHandler(activity, dialog, submitButton, keyLayout));
            }
        }
    }
}
