/*
 * Starting MainActivity with no stored licence must show the licence entry dialog, with visible
 * email and key fields and Submit and Exit buttons.
 */
package com.example.aliveexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startWithoutLicenseShowsEntryDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();

        // The entry dialog is the latest one because startup shows it when no licence is found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.et_entry_email).isShown());
        assertTrue(dialog.findViewById(R.id.et_license_key).isShown());
        assertEquals("Submit", ((TextView) dialog.findViewById(R.id.btn_entry_submit)).getText().toString());
        assertEquals("Exit", ((TextView) dialog.findViewById(R.id.btn_entry_cancel)).getText().toString());
    }
}
