package callbacks;

import androidx.appcompat.app.AppCompatDialog;

import app.ui.ResultCallback;

import com.example.aliveexample.MainActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Closes the dialog and opens the main screen on success; on error the button comes back and the
 * message is shown on the layout.
 */
public final class RegisterResultHandler implements ResultCallback {

    public final MainActivity activity;
    public final AppCompatDialog dialog;
    public final MaterialButton button;
    public final TextInputLayout layout;

    public RegisterResultHandler(MainActivity activity, AppCompatDialog dialog, MaterialButton button, TextInputLayout layout) {
        this.activity = activity;
        this.dialog = dialog;
        this.button = button;
        this.layout = layout;
    }

    @Override
    public final void onSuccess() {
        // The dialog closes only on success. On error it stays open so the user can correct the
        // input and submit again.
        dialog.dismiss();
        MainActivity.initMainContent(activity);
    }

    @Override
    public final void onError(String message) {
        button.setEnabled(true);
        // This restores the label that LicenseSubmitListener replaced with "Validating..." when it
        // disabled the button.
        button.setText("Submit");
        // The error goes on the layout passed in, which LicenseSubmitListener gives as the key
        // field's.
        layout.setError(message);
    }
}
