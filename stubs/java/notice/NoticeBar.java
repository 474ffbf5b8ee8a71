/*
 * Stand-in for the minified snackbar that FeedbackResultTask uses under a short name. view wraps
 * the content at the bottom of the parent; the manager adds it on show and removes it on dismiss
 * (on the next main-loop turn, as the real bar does after its exit animation).
 */
package notice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.ContentViewCallback;

public final class NoticeBar {

    public static final int[] STYLE_ATTRS = {
            com.google.android.material.R.attr.snackbarButtonStyle,
            com.google.android.material.R.attr.snackbarTextViewStyle};

    public final ViewGroup parent;
    public final FrameLayout view;
    public final AccessibilityManager accessibilityManager;
    public final NoticeCallback managerCallback = new Callback();
    public int duration;

    public NoticeBar(Context context, ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        this.parent = parent;
        this.view = new FrameLayout(context);
        this.view.setBackgroundColor(0xFF323232);
        // The manager holds the callback weakly; as in the real bar, the view holds the bar.
        this.view.setTag(this);
        this.view.addView(content);
        this.view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    private final class Callback implements NoticeCallback {

        @Override
        public void show() {
            parent.addView(view);
        }

        @Override
        public void dismiss(int event) {
            new Handler(Looper.getMainLooper()).post(() -> {
                parent.removeView(view);
                NoticeManager.getInstance().onDismissed(this);
            });
        }
    }
}
