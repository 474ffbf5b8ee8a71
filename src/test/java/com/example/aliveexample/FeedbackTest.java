/*
 * Tests the feedback path of MainActivity under Robolectric against a local server. Each test
 * first opens the main screen offline with a locally valid licence, then routes the app's hosts
 * back to the server, so later sends reach it. The tests check validation order, failed sends, a
 * successful send with its JSON body, and the timed thank-you message. Sends run on other threads,
 * so the tests poll with TestSupport.waitFor, while dialogs and message timers run on the main
 * looper through idle.
 */
package com.example.aliveexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDialog;
import app.ui.FeedbackResultTask;
import com.google.android.material.textfield.TextInputLayout;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.DemoServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private DemoServer server;
    private MainActivity activity;
    private android.content.SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Offline, a valid licence opens the main screen.
        TestSupport.routeTo(1);
        // Stores DEMO-KEY with an expiry 3600 s ahead in the same prefs the licence manager reads.
        TestSupport.storeLicense(RuntimeEnvironment.getApplication(), 3600);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle(activity);
        // This runs only after startup has settled, so launch never reaches the server but every
        // send in the tests does.
        TestSupport.routeTo(server.port());
        // These are the licence manager's own prefs, so the edits in the tests change the key that
        // submit reads.
        prefs = activity.licenseManager.prefs;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Advances the main looper's clock, running tasks posted with delays up to millis; idle(0)
     * runs only the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The latest dialog is a new one only if the click opened one; otherwise it is an earlier
     * dialog.
     */
    private Dialog click(View button) {
        button.performClick();
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    private Dialog feedbackDialog() {
        // On the main screen, this button opens the choice dialog; choosing feedback and
        // continuing opens the rating dialog.
        Dialog choice = click(activity.findViewById(R.id.btn_dialog_new_license));
        ((RadioGroup) choice.findViewById(R.id.rg_choice)).check(R.id.rb_choice_feedback);
        return click(choice.findViewById(R.id.btn_choice_continue));
    }

    /**
     * A ratingId of -1 clears the rating group. The button is returned so callers can watch its
     * text and enabled state.
     */
    private TextView submit(Dialog d, int ratingId, String text) {
        ((RadioGroup) d.findViewById(R.id.rg_rating)).check(ratingId);
        ((TextView) d.findViewById(R.id.et_feedback)).setText(text);
        TextView button = d.findViewById(R.id.btn_feedback_submit);
        button.performClick();
        return button;
    }

    private String error(Dialog d) {
        // String.valueOf turns a missing error into the text "null".
        return String.valueOf(((TextInputLayout) d.findViewById(R.id.til_feedback)).getError());
    }

    private ArrayList<View> thanks() {
        ArrayList<View> found = new ArrayList<>();
        // Counts the thank-you messages now in the content view by matching their text.
        activity.findViewById(android.R.id.content)
                .findViewsWithText(found, "Thank you for your feedback!", View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void feedbackIsCheckedSentAndThanked() throws Exception {
        Dialog d = feedbackDialog();
        // The rating is checked before the text, so "Hi" with no rating still fails on the rating.
        submit(d, -1, "Hi");
        assertEquals("Please select a rating", error(d));
        // A blank " " counts as empty text.
        submit(d, R.id.rating_3, " ");
        assertEquals("Please enter your feedback", error(d));
        prefs.edit().remove("license_key").commit();
        submit(d, R.id.rating_3, "Hi");
        assertEquals("No license key found", error(d));

        // Unreachable, then 400 for an empty key.
        prefs.edit().putString("license_key", "").commit();
        // First port 1, where the host is unreachable, then the server, which answers 400 for the
        // empty key. Both must end in the same error, with the button restored.
        for (int port : new int[] {1, server.port()}) {
            TestSupport.routeTo(port);
            TextView button = submit(d, R.id.rating_3, "Hi");
            // The send runs off the main thread, so poll until the button is re-enabled (about 5 s
            // at most).
            TestSupport.waitFor(button::isEnabled);
            assertEquals("Failed to submit. Please try again.", error(d));
            assertEquals("Submit", button.getText().toString());
        }

        TestSupport.storeLicense(activity, 3600);
        TextView button = submit(d, R.id.rating_3, "Hi");
        assertEquals("Sending...", button.getText().toString());
        assertFalse(button.isEnabled());
        TestSupport.waitFor(() -> !d.isShowing());
        // Index 1, because index 0 is the earlier 400 request with the empty key. The unreachable
        // attempt never arrived.
        assertEquals("{\"license_key\":\"DEMO-KEY\",\"feedback_text\":\"Hi\",\"rating\":3}",
                server.received.get(1).toString());
        assertEquals(1, thanks().size());
        System.gc();
        // 3 s is past the message's lifetime of 2.75 s, so it is gone afterwards.
        idle(3000);
        assertEquals(0, thanks().size());
    }

    @Test
    public void demoInfoShowsExpiryContactsAndCloses() {
        // Noon UTC is January 2 in the machine's own time zone too.
        prefs.edit().putString("expires_at", "2030-01-02T12:00:00Z").commit();
        Dialog d = click(activity.findViewById(R.id.btn_demo_info));
        // The expiry text is built from the stored expires_at.
        assertEquals("Demo expires: January 2, 2030",
                ((TextView) d.findViewById(R.id.expires_text)).getText().toString());
        click(d.findViewById(R.id.btn_contact));
        // The contact button must start a SENDTO mail intent.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@sdk-vendor.example", mail.getDataString());
        click(d.findViewById(R.id.btn_close));
        assertFalse(d.isShowing());

        // A date without a time, and null, which removes the key, must both hide the expiry line.
        for (String bad : new String[] {"2030-01-02", null}) {
            prefs.edit().putString("expires_at", bad).commit();
            d = click(activity.findViewById(R.id.btn_demo_info));
            assertEquals(View.GONE, d.findViewById(R.id.expires_text).getVisibility());
        }
    }

    @Test
    public void ratingButtonsGiveOneToFiveAndOtherIdsFive() throws Exception {
        // 12345 matches no rating button, and such an id must send rating 5.
        int[] ids = {R.id.rating_1, R.id.rating_2, R.id.rating_3, R.id.rating_4, R.id.rating_5, 12345};
        for (int i = 0; i < ids.length; i++) {
            // Opens the rating dialog directly, skipping the choice dialog.
            activity.showFeedbackDialog();
            submit(ShadowDialog.getLatestDialog(), ids[i], "ok");
            // Copied into an effectively final local for the lambda. The loop waits until i + 1
            // requests have arrived.
            int sent = i + 1;
            TestSupport.waitFor(() -> server.received.size() == sent);
            // For the sixth id, 12345, Math.min(6, 5) gives the expected 5.
            assertEquals(Math.min(sent, 5), server.received.get(i).getInt("rating"));
        }
    }

    @Test
    public void secondThanksReplacesTheShownOne() {
        AppCompatDialog d = (AppCompatDialog) feedbackDialog();
        // Runs the result task as if the server had answered 200, so no network is involved.
        Runnable thank = new FeedbackResultTask(activity, 200, d,
                d.findViewById(R.id.btn_feedback_submit), d.findViewById(R.id.til_feedback));
        thank.run();
        View first = thanks().get(0);
        idle(1000);
        thank.run();
        idle(0);
        // The second run shows a new view rather than reusing the first.
        assertNotSame(first, thanks().get(0));
        // Past the first one's 2.75 s.
        idle(2000);
        // At t = 3 s, the second message, shown at t = 1 s, lives until 3.75 s, so exactly one
        // remains.
        assertEquals(1, thanks().size());
        idle(1000);
        assertEquals(0, thanks().size());
    }
}
