/*
 * Handles the demo dialog's retry button. The result goes to a WrappedDelegate tagged 26 around
 * the activity, not the tag 25 that the periodic check uses.
 */
package license;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.example.aliveexample.MainActivity;

import delegates.WrappedDelegate;

/**
 * Dismisses the demo dialog and checks the stored license with the server again.
 */
public final class RetryClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final AppCompatDialog dialog;

    public RetryClickListener(@NonNull MainActivity activity, @NonNull AppCompatDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed first, so the request runs with no dialog on screen.
        dialog.dismiss();
        activity.licenseManager.revalidateWithServer(new WrappedDelegate(26, activity));
    }
}
