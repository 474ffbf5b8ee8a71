/*
 * Validates a name and email form and starts registration through the activity's license manager.
 * The name must be non-empty after trimming, and the email must match Android's EMAIL_ADDRESS
 * pattern. The first failing field gets an error and nothing is sent. On success the submit button
 * is disabled and relabelled, and a RegisterResultHandler receives the outcome along with the
 * dialog, button and email layout.
 */
package app.ui;

import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;

import callbacks.RegisterResultHandler;

import com.example.aliveexample.MainActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatDialog;

public final class RegisterClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final TextInputEditText nameField;
    public final TextInputEditText emailField;
    public final TextInputLayout nameLayout;
    public final TextInputLayout emailLayout;
    public final MaterialButton submitButton;
    public final AppCompatDialog dialog;

    public RegisterClickListener(@NonNull MainActivity activity,
                                 @NonNull TextInputEditText nameField,
                                 @NonNull TextInputEditText emailField,
                                 @NonNull TextInputLayout nameLayout,
                                 @NonNull TextInputLayout emailLayout,
                                 @NonNull MaterialButton submitButton,
                                 @NonNull AppCompatDialog dialog) {
        this.activity = activity;
        this.nameField = nameField;
        this.emailField = emailField;
        this.nameLayout = nameLayout;
        this.emailLayout = emailLayout;
        this.submitButton = submitButton;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        var activity = this.activity;

        // Null text becomes empty and whitespace is trimmed, so a name made only of spaces fails
        // the check below.
        var name = nameField.getText() != null ? nameField.getText().toString().trim() : "";
        var email = emailField.getText() != null ? emailField.getText().toString().trim() : "";

        if (name.isEmpty()) {
            nameLayout.setError("Please enter your name");
        } else {
            // Removes a stale name error before the email is checked.
            nameLayout.setError(null);

            // isEmpty short-circuits before pattern matching. A value such as "user@" is non-empty
            // but fails the pattern.
            if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailLayout.setError("Please enter a valid email");
            } else {
                emailLayout.setError(null);

                var dialog = this.dialog;
                var submitButton = this.submitButton;
                // Disabled so repeated taps cannot start more registration requests while one is
                // pending.
                submitButton.setEnabled(false);
                submitButton.setText("Registering...");

                // The handler gets emailLayout, so a registration error can be shown on the email
                // field.
                activity.licenseManager.registerUser(name, email, new RegisterResultHandler(activity, dialog, submitButton, emailLayout));
            }
        }
    }
}
