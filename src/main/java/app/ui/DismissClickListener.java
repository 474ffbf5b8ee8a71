/*
 * Click listener that dismisses its dialog. The index is stored, but both switch branches do the
 * same thing, so any index just closes the dialog.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissClickListener implements View.OnClickListener {

    public final int index;
    public final AppCompatDialog dialog;

    public DismissClickListener(AppCompatDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0 -> {
                this.dialog.dismiss();
            }
            default -> {
                this.dialog.dismiss();
            }
        }
    }
}
