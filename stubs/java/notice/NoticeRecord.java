/*
 * Stand-in for the minified snackbar manager record that FeedbackResultTask uses under a short
 * name: one bar waiting or showing, with its duration.
 */
package notice;

import java.lang.ref.WeakReference;

public final class NoticeRecord {

    public final WeakReference<NoticeCallback> callback;
    public int duration;

    public NoticeRecord(int duration, NoticeCallback callback) {
        this.callback = new WeakReference<>(callback);
        this.duration = duration;
    }
}
