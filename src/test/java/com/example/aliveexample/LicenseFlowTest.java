package com.example.aliveexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.DemoServer;

@RunWith(RobolectricTestRunner.class)
public class LicenseFlowTest {

    private DemoServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void entryDialogSendsKeyAndShowsRefusal() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_entry_email)).setText("a@b.example");
        ((TextView) dialog.findViewById(R.id.et_license_key)).setText(" demo-1 ");
        TextView submit = dialog.findViewById(R.id.btn_entry_submit);
        submit.performClick();
        assertEquals("Validating...", submit.getText().toString());

        TestSupport.settle(activity);
        assertEquals("DEMO-1", server.received.get(0).getString("license_key"));
        assertEquals("License key not recognised",
                ((TextInputLayout) dialog.findViewById(R.id.til_license_key)).getError().toString());
        assertEquals("Submit", submit.getText().toString());
        assertTrue(submit.isEnabled());
    }
}
