/*
 * Runs on the UI thread with the HTTP status of a feedback submission. A 200 closes the dialog and
 * shows a thank-you notice. The notice is built by finding a parent view, inflating a
 * snackbar-style content layout and registering it with the shared NoticeManager under its lock.
 * Any other code, including the -1 used for a failed request, restores the submit button and shows
 * a retry error on the form.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.example.aliveexample.MainActivity;
import com.example.aliveexample.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatDialog;

import notice.NoticeBar;
import notice.NoticeCallback;
import notice.NoticeManager;
import notice.NoticeRecord;

public final class FeedbackResultTask implements Runnable {

    public final MainActivity activity;
    /**
     * HTTP status from the server, or -1 when the request threw.
     */
    public final int responseCode;
    public final AppCompatDialog dialog;
    public final MaterialButton button;
    public final TextInputLayout layout;

    public FeedbackResultTask(@NonNull MainActivity activity,
                              int responseCode,
                              @NonNull AppCompatDialog dialog,
                              @NonNull MaterialButton button,
                              @NonNull TextInputLayout layout) {
        this.activity = activity;
        this.responseCode = responseCode;
        this.dialog = dialog;
        this.button = button;
        this.layout = layout;
    }

    @Override
    public final void run() {
        var activity = this.activity;
        var responseCode = this.responseCode;
        var dialog = this.dialog;
        var button = this.button;
        var layout = this.layout;

        // Only exactly 200 counts as success; any other 2xx code takes the failure branch.
        if (responseCode == 200) {
            dialog.dismiss();

            View view = activity.findViewById(android.R.id.content);

            // Walk up to a coordinator layout or the content frame
            ViewGroup targetParent = null;
            // The start view carries the content id, so the loop stops on its first pass when that
            // view is a CoordinatorLayout or a FrameLayout. It climbs to parents only otherwise,
            // remembering the nearest FrameLayout as a fallback.
            do {
                if (view instanceof CoordinatorLayout) {
                    targetParent = (ViewGroup) view;
                    break;
                }
                if (view instanceof FrameLayout) {
                    if (view.getId() == android.R.id.content) {
                        targetParent = (ViewGroup) view;
                        break;
                    }
                    targetParent = (ViewGroup) view;
                }
                // Moves up only while the parent is itself a View. A non-View parent, such as the
                // view root, ends the loop.
                if (view != null) {
                    ViewParent parent = view.getParent();
                    view = parent instanceof View ? (View) parent : null;
                }
            } while (view != null);

            // Thrown when neither layout type was found anywhere on the path.
            if (targetParent == null) {
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }

            Context context = targetParent.getContext();

            // Create the SnackbarLayout
            LayoutInflater inflater = LayoutInflater.from(context);
            // Reads the two style attributes in NoticeBar.STYLE_ATTRS. A value of -1 marks an
            // attribute the theme does not set.
            TypedArray a = context.obtainStyledAttributes(NoticeBar.STYLE_ATTRS);
            int maxInlineActionWidth = a.getResourceId(0, -1);
            int minHeight = a.getResourceId(1, -1);
            // Recycled right after the reads, because a TypedArray must not be used after recycle.
            a.recycle();

            // When both attributes are present the material layout is used, otherwise the design
            // layout. attachToRoot is false, so the view is not added to targetParent here.
            SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(maxInlineActionWidth != -1 && minHeight != -1 ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include, targetParent, false);
            NoticeBar snackbar = new NoticeBar(context, targetParent, content, content);

            // The message is set on the content layout read back from the notice's own view, not
            // on the inflated instance directly.
            SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbar.view.getChildAt(0);
            contentLayout.getMessageView().setText("Thank you for your feedback!");

            // The duration must be set before the timeout below is computed from it. Only -2 would
            // skip the accessibility lookup.
            snackbar.duration = -1;

            NoticeManager manager = NoticeManager.getInstance();

            int duration = snackbar.duration;
            // For any duration but -2, the timeout comes from
            // AccessibilityManager.getRecommendedTimeoutMillis with content flags 3. That call may
            // lengthen the given value for users who need more time.
            int timeout = duration == -2 ? -2 : snackbar.accessibilityManager.getRecommendedTimeoutMillis(duration, 3);

            NoticeCallback token = snackbar.managerCallback;

            // The manager's current and next records are read and written only under its lock, so
            // these updates cannot interleave with other notice changes.
            synchronized(manager.lock) {
                // If this notice is already current, only its duration changes. Its timeout
                // restarts by removing pending messages for the record and scheduling again.
                if (manager.isCurrent(token)) {
                    NoticeRecord current = manager.currentRecord;
                    current.duration = timeout;
                    manager.handler.removeCallbacksAndMessages(current);
                    manager.scheduleTimeout(manager.currentRecord);
                } else {
                    NoticeRecord pending = manager.nextRecord;
                    // A queued record for the same callback is updated in place. Otherwise a new
                    // record replaces whatever was queued next.
                    if (pending != null && token != null && pending.callback.get() == token) {
                        pending.duration = timeout;
                    } else {
                        manager.nextRecord = new NoticeRecord(timeout, token);
                    }

                    NoticeRecord current = manager.currentRecord;
                    // If nothing is current, or cancelling the current record with reason 4
                    // returns false, the current slot is cleared and the queued record is shown at
                    // once.
                    if (current == null || !manager.cancelRecord(current, 4)) {
                        manager.currentRecord = null;
                        manager.showNextRecord();
                    }
                }
            }
        } else {
            // Restores the button that FeedbackClickListener disabled, so the user can try again.
            button.setEnabled(true);
            button.setText("Submit");
            layout.setError("Failed to submit. Please try again.");
        }
    }
}
