/*
 * Reads which radio button is checked when Continue is pressed and sends the user to one of three
 * follow-ups. Only the register route checks input, and it keeps the dialog open with an error
 * while the email is invalid. The feedback route dismisses the dialog itself, and the license
 * route hands the dialog and the clicked view to a ClearLicenseClickListener.
 */
package license;

import android.util.Patterns;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import app.ui.ClearLicenseClickListener;

import com.example.aliveexample.MainActivity;
import com.example.aliveexample.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Continues with the checked option of the choice dialog: register (needs a valid email), enter a
 * new license key, or send feedback. Nothing happens while no option is checked.
 */
public final class ChoiceContinueListener implements View.OnClickListener {

    public final MainActivity activity;
    public final RadioGroup choiceGroup;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailField;
    public final MaterialButton continueButton;
    public final AppCompatDialog dialog;

    public ChoiceContinueListener(@NonNull MainActivity activity,
                                  @NonNull RadioGroup choiceGroup,
                                  @NonNull TextInputLayout emailLayout,
                                  @NonNull TextInputEditText emailField,
                                  @NonNull MaterialButton continueButton,
                                  @NonNull AppCompatDialog dialog) {
        this.activity = activity;
        this.choiceGroup = choiceGroup;
        this.emailLayout = emailLayout;
        this.emailField = emailField;
        this.continueButton = continueButton;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // This is -1 when nothing is checked, which matches none of the branches below.
        var selectedId = choiceGroup.getCheckedRadioButtonId();

        if (selectedId == R.id.rb_choice_register) {
            // Null text counts as an empty email, and surrounding spaces are trimmed before the
            // pattern check.
            var email = emailField.getText() != null ? emailField.getText().toString().trim() : "";
            if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailLayout.setError("Please enter a valid email");
            } else {
                // Clears an error left by an earlier attempt before the dialog closes.
                emailLayout.setError(null);
                // The choice dialog closes before the registration dialog opens, and the trimmed
                // email is passed on.
                dialog.dismiss();
                activity.showRegisterDialog(email);
            }
        } else if (selectedId == R.id.rb_choice_license) {
            // Reuses that listener's click handling, giving it this dialog and the view that was
            // clicked.
            new ClearLicenseClickListener(activity, dialog).onClick(v);
        } else if (selectedId == R.id.rb_choice_feedback) {
            dialog.dismiss();
            activity.showFeedbackDialog();
        }
    }
}
