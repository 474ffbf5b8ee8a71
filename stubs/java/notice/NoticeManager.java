/*
 * Stand-in for the minified snackbar manager that FeedbackResultTask uses under a short name. It
 * shows one bar at a time, keeps one queued, and dismisses the shown one when its time is up:
 * -1 (short) after 1.5 s, 0 (long) after 2.75 s, a positive duration after that many ms, -2 never.
 */
package notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class NoticeManager implements Handler.Callback {

    private static NoticeManager instance;

    public final Object lock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public NoticeRecord currentRecord;
    public NoticeRecord nextRecord;

    public static synchronized NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public boolean isCurrent(NoticeCallback callback) {
        return currentRecord != null && callback != null && currentRecord.callback.get() == callback;
    }

    public void scheduleTimeout(NoticeRecord record) {
        if (record.duration == -2) {
            return;
        }
        int millis = record.duration > 0 ? record.duration : record.duration == -1 ? 1500 : 2750;
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), millis);
    }

    /** Dismisses the record's bar; false when the bar is gone already. */
    public boolean cancelRecord(NoticeRecord record, int event) {
        NoticeCallback callback = record.callback.get();
        if (callback == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(record);
        callback.dismiss(event);
        return true;
    }

    public void showNextRecord() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;
            NoticeCallback callback = currentRecord.callback.get();
            if (callback == null) {
                currentRecord = null;
                return;
            }
            callback.show();
            scheduleTimeout(currentRecord);
        }
    }

    /** Called by a bar once it has left its parent: the queued bar, if any, shows next. */
    public void onDismissed(NoticeCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                currentRecord = null;
                showNextRecord();
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        synchronized (lock) {
            NoticeRecord record = (NoticeRecord) message.obj;
            if (record == currentRecord || record == nextRecord) {
                // 2 is the timeout event.
                cancelRecord(record, 2);
            }
        }
        return true;
    }
}
