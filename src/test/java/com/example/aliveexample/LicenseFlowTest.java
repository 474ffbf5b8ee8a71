/*
 * Tests the licence flow of MainActivity against a local server. launch can store a licence and
 * then choose whether the server is reachable before building the activity. It lands on the entry
 * dialog when no licence is stored, on the main screen when the licence is valid and the server is
 * unreachable, and on a demo dialog otherwise. The tests cover validation and refusal on the
 * entry, register and choice dialogs, the five-minute background check, and DemoLicenseManager's
 * parsing and validity rules. TestSupport.settle has to follow each action that queues licence
 * work before its result is asserted.
 */
package com.example.aliveexample;

import static com.example.aliveexample.DemoLicenseManager.parseInstant;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.time.Instant;
import java.time.format.DateTimeParseException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.DemoServer;

@RunWith(RobolectricTestRunner.class)
public class LicenseFlowTest {

    private DemoServer server;
    /**
     * The number of dialogs shown at the last assertNewDemo. It starts at 0 for each test, so each
     * assertion proves that a new dialog appeared.
     */
    private int shown;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches MainActivity, with a licence expiring in the given seconds stored unless 0. */
    private MainActivity launch(long expiresIn, boolean reachable) throws Exception {
        // A negative value stores an already expired licence. Stored prefs persist across launches
        // within one test.
        if (expiresIn != 0) TestSupport.storeLicense(RuntimeEnvironment.getApplication(), expiresIn);
        TestSupport.routeTo(reachable ? server.port() : 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle(activity);
        return activity;
    }

    /**
     * Null when no dialog has been shown yet.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T view(int id) {
        return dialog().findViewById(id);
    }

    private static void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private static void click(int id) {
        view(id).performClick();
    }

    private static String error(int id) {
        CharSequence error = ((TextInputLayout) view(id)).getError();
        // Null when the field has no error.
        return error == null ? null : error.toString();
    }

    /** A new demo dialog is up; with an activity given, its main screen is not. */
    private void assertNewDemo(MainActivity activity) {
        assertTrue(ShadowDialog.getShownDialogs().size() > shown);
        shown = ShadowDialog.getShownDialogs().size();
        assertNotNull(view(R.id.btn_dialog_retry));
        // Passing null skips the main-screen check, for screens already open when the dialog
        // appears.
        assertTrue(dialog().isShowing() && (activity == null || activity.layoutBinding == null));
    }

    private static void choose(Dialog demo, int option) {
        // The new-license button on the demo dialog opens the choice dialog; the option is then
        // checked there.
        demo.findViewById(R.id.btn_dialog_new_license).performClick();
        ((RadioGroup) view(R.id.rg_choice)).check(option);
    }

    private static void fiveMinutes(MainActivity activity) throws Exception {
        // Lets a five-minute timer fire, then settle finishes the licence work it queued and its
        // posted results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        TestSupport.settle(activity);
    }

    @Test
    public void entryDialogSendsKeyAndShowsRefusal() throws Exception {
        MainActivity activity = launch(0, true);
        // With both fields empty, the email is reported first.
        click(R.id.btn_entry_submit);
        assertEquals("Please enter a valid email", error(R.id.til_entry_email));
        type(R.id.et_entry_email, "a@b.example");
        click(R.id.btn_entry_submit);
        assertEquals("Please enter your license key", error(R.id.til_license_key));
        // "a@b" fails the email check, so the email is still reported while a key is present.
        type(R.id.et_entry_email, "a@b");
        type(R.id.et_license_key, " demo-1 ");
        click(R.id.btn_entry_submit);
        assertEquals("Please enter a valid email", error(R.id.til_entry_email));
        type(R.id.et_entry_email, "a@b.example");
        TextView submit = view(R.id.btn_entry_submit);
        submit.performClick();
        // While validation is pending, the button shows progress and is disabled.
        assertEquals("Validating...", submit.getText().toString());
        assertFalse(submit.isEnabled());

        TestSupport.settle(activity);
        // The key " demo-1 " was sent trimmed and uppercased.
        assertEquals("DEMO-1", server.received.get(0).getString("license_key"));
        assertEquals("License key not recognised", error(R.id.til_license_key));
        assertEquals("Submit", submit.getText().toString());
        assertTrue(submit.isEnabled());
        click(R.id.btn_entry_cancel);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchWithStoredLicense() throws Exception {
        // A valid licence with the server unreachable opens the main screen.
        assertNotNull(launch(3600, false).layoutBinding);
        // When the server is reachable, it checks the stored key, and a demo dialog replaces the
        // main screen.
        assertNewDemo(launch(3600, true));
        assertEquals("DEMO-KEY", server.received.get(0).getString("license_key"));
        assertNewDemo(launch(-1, true));
        // The expired licence gave a demo dialog without sending a request, so the count stays at
        // 1.
        assertEquals(1, server.received.size());
    }

    @Test
    public void demoDialogButtons() throws Exception {
        MainActivity activity = launch(-1, true);
        assertNewDemo(activity);
        Dialog demo = dialog();
        // Retry dismisses the demo dialog. Its request (the only one, as checked below) again ends
        // in a demo dialog.
        click(R.id.btn_dialog_retry);
        assertFalse(demo.isShowing());
        TestSupport.settle(activity);
        assertNewDemo(activity);
        assertEquals(1, server.received.size());
        TestSupport.routeTo(1);
        // With the server unreachable, retry still ends in a demo dialog.
        click(R.id.btn_dialog_retry);
        TestSupport.settle(activity);
        assertNewDemo(activity);
        demo = dialog();
        click(R.id.btn_dialog_new_license);
        assertNotNull(view(R.id.rg_choice));
        // Exit is still clickable on the earlier demo dialog and finishes the activity.
        demo.findViewById(R.id.btn_dialog_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choiceDialogOptions() throws Exception {
        MainActivity activity = launch(-1, true);
        Dialog demo = dialog();
        choose(demo, R.id.rb_choice_register);
        Dialog choice = dialog();
        type(R.id.et_choice_email, "bad");
        click(R.id.btn_choice_continue);
        assertEquals("Please enter a valid email", error(R.id.til_choice_email));
        // Surrounding spaces are trimmed before the email is checked and before it is carried into
        // the register dialog.
        type(R.id.et_choice_email, " a@b.example ");
        click(R.id.btn_choice_continue);
        assertFalse(choice.isShowing());
        assertEquals("a@b.example", ((TextView) view(R.id.et_register_email)).getText().toString());

        choose(demo, R.id.rb_choice_feedback);
        click(R.id.btn_choice_continue);
        assertNotNull(view(R.id.rg_rating));
        choose(demo, R.id.rb_choice_license);
        click(R.id.btn_choice_continue);
        assertNotNull(view(R.id.et_license_key));
        // Choosing to enter a new licence also clears the stored key.
        assertNull(activity.licenseManager.getStoredLicenseKey());
        // An id matching no option; the test only checks that cancel closes the dialog.
        choose(demo, 0);
        choice = dialog();
        click(R.id.btn_choice_cancel);
        assertFalse(choice.isShowing());
    }

    @Test
    public void registerDialogSendsAndShowsRefusal() throws Exception {
        MainActivity activity = launch(-1, true);
        // An empty prefill leaves the name checked first.
        activity.showRegisterDialog("");
        TextView submit = view(R.id.btn_register_submit);
        submit.performClick();
        assertEquals("Please enter your name", error(R.id.til_register_name));
        type(R.id.et_register_name, " Ann ");
        submit.performClick();
        assertEquals("Please enter a valid email", error(R.id.til_register_email));
        type(R.id.et_register_email, "a@b.example");
        submit.performClick();
        assertEquals("Registering...", submit.getText().toString());

        TestSupport.settle(activity);
        JSONObject sent = server.received.get(0);
        // Name, email and product are joined into one string, so a single assertion checks all
        // three; the name arrived trimmed.
        assertEquals("Ann a@b.example A-Live", sent.get("name") + " " + sent.get("email") + " " + sent.get("product"));
        // The server's refusal is shown under the email field, and the button is restored.
        assertEquals("Registration is not available on this server", error(R.id.til_register_email));
        assertEquals("Submit", submit.getText().toString());
        assertTrue(submit.isEnabled());
    }

    @Test
    public void periodicCheck() throws Exception {
        MainActivity activity = launch(3600, false);
        // While offline, the check passes quietly and no dialog is shown.
        fiveMinutes(activity);
        assertNull(dialog());
        TestSupport.routeTo(server.port());
        fiveMinutes(activity);
        assertEquals(1, server.received.size());
        // One request brought a demo dialog. The main screen isn't checked here.
        assertNewDemo(null);

        activity = launch(3600, false);
        TestSupport.routeTo(server.port());
        // An expiry in the past must be caught by the next timer tick.
        activity.licenseManager.prefs.edit().putString("expires_at", "2000-01-01T00:00:00Z").commit();
        fiveMinutes(activity);
        assertNewDemo(null);
        // The count is still 1 from the first part, so an expired local licence gives a demo
        // dialog without asking the server.
        assertEquals(1, server.received.size());
    }

    @Test
    public void licenseRules() {
        Instant t = Instant.parse("2030-01-02T03:04:05Z");
        // All three mean the same instant: Z, +02:00 (05:04 there is 03:04 UTC), and no zone, read
        // as UTC.
        for (String s : new String[] {"2030-01-02T03:04:05Z", "2030-01-02T05:04:05+02:00", "2030-01-02T03:04:05"}) {
            assertEquals(t, parseInstant(s));
        }
        assertThrows(DateTimeParseException.class, () -> parseInstant("2030-01-02"));

        // No licence has been stored yet in this test.
        DemoLicenseManager m = new DemoLicenseManager(RuntimeEnvironment.getApplication());
        assertFalse(m.hasValidLicense());
        TestSupport.storeLicense(RuntimeEnvironment.getApplication(), -1);
        assertFalse(m.hasValidLicense());
        TestSupport.storeLicense(RuntimeEnvironment.getApplication(), 3600);
        for (String key : new String[] {"last_seen_at", "validated_at"}) {
            for (int ahead : new int[] {50, 70}) {
                // last_seen_at is removed first because hasValidLicense writes it, so each round
                // starts without it.
                m.prefs.edit().remove("last_seen_at").putString(key, Instant.now().plusSeconds(ahead).toString()).commit();
                // A timestamp 50 s ahead is accepted and one 70 s ahead is rejected.
                assertEquals(key + ahead, ahead < 60, m.hasValidLicense());
                m.prefs.edit().remove(key).commit();
            }
        }
        m.prefs.edit().putString("last_seen_at", "2000-01-01T00:00:00Z").commit();
        Instant before = Instant.now();
        assertTrue(m.hasValidLicense());
        // A valid check moves last_seen_at up to the time of the check.
        assertFalse(parseInstant(m.prefs.getString("last_seen_at", null)).isBefore(before));
        m.prefs.edit().putString("expires_at", "soon").commit();
        // An unparseable expiry makes the licence invalid.
        assertFalse(m.hasValidLicense());
    }
}
