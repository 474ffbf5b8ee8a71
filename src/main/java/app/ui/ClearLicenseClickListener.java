/*
 * Click handler that clears the stored license, closes the hosting dialog and then asks the
 * activity to show the license entry dialog, so the user is prompted for a new key.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.example.aliveexample.MainActivity;

import androidx.appcompat.app.AppCompatDialog;

public final class ClearLicenseClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final AppCompatDialog dialog;

    public ClearLicenseClickListener(@NonNull MainActivity activity, @NonNull AppCompatDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        var activity = this.activity;
        var dialog = this.dialog;

        // The license is cleared before the entry dialog opens, so that dialog starts without the
        // old license.
        activity.licenseManager.clearLicense();
        dialog.dismiss();
        activity.showLicenseEntryDialog();
    }
}
