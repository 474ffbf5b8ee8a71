/*
 * Adapts many unrelated callback interfaces onto one stored target object, with an int tag that
 * the constructor sets to record what kind of target it holds. Each method casts the target to the
 * type it needs, so calling a method on an instance built around another type throws
 * ClassCastException. Menu callbacks forward to the presenter, popup or view they wrap, and
 * content accessors read the platform ContentInfo or InputContentInfo. Liveness task results
 * update a TestFragment's status, button, stored counters and result listener, then post a message
 * to the UI thread. Other methods apply window insets, read big-endian values from a ByteBuffer
 * and keep per-outcome counts in SharedPreferences, which getInstance shares process-wide.
 */
package delegates;

import I.MenuHostCompat;

import I0.SwipeDismissBehavior;
import I0.SwipeListener;

import J.CallbackListener;

import J0.DataSource;

import L.InputContentInfoCompatImpl;

import R.TextViewWrapper;

import W.Casts;
import W.ContentInfoCompatImpl;

import aerendir.Liveness.TaskListener;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.TextView;

import androidx.core.util.ObjectsCompat;
import androidx.core.util.Preconditions;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.example.aliveexample.DemoLicenseManager;
import com.example.aliveexample.MainActivity;
import com.example.aliveexample.R;
import com.example.aliveexample.ui.test.TestFragment;
import com.example.aliveexample.ui.test.UiRunnable;
import com.google.android.material.internal.ViewUtils;

import app.ui.DialogListener;

import check.PeriodicCheckHandler;

import h.MenuBuilder;
import h.MenuEntry;
import h.MenuOpenInfo;
import h.MenuPopup;
import h.MenuPresenterCallback;
import h.MenuViewCallback;
import h.OpenMenuRunnable;
import h.SubMenuBuilder;

import i.ActionListener;
import i.ActionMenuView;
import i.ActionMenuPresenter;
import i.MenuCallback;
import i.MenuItemWrapper;
import i.MenuPresenter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import license.PeriodicCheckCallback;

import session.TestResultListener;
import session.TestStatus;

import status.StatusCodes;

import w.ChildLayoutParams;
import w.CoordinatorLayout;

/**
 * A given instance can serve only the interfaces whose methods cast the target to the type it
 * holds; the others fail on their first cast.
 */
public class WrappedDelegate implements ActionListener, MenuPresenterCallback, MenuViewCallback, MenuCallback, MenuHostCompat, OnApplyWindowInsetsListener, InputContentInfoCompatImpl, ContentInfoCompatImpl, DialogListener, TaskListener, CallbackListener, ViewUtils.OnApplyWindowInsetsListener {
    /**
     * Created lazily by getInstance around the SharedPreferences target; it is never cleared, so
     * it lasts for the life of the process.
     */
    public static WrappedDelegate instance;
    /**
     * The wrapped object that every method casts before use; it is final, so the target type
     * chosen at construction never changes.
     */
    public final Object target;
    /**
     * Only the content accessors, toString and openMainScreen switch on this value, and it must
     * match the target type, because those switches pick the cast.
     */
    public int tag;

    /**
     * The caller must pair the tag with a target that the tag's branches can cast, for example 25
     * with the object that openMainScreen expects.
     */
    public WrappedDelegate(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    public WrappedDelegate(Object inputContentInfo) {
        this.tag = 15;
        // An argument that is not an InputContentInfo throws ClassCastException here.
        this.target = (InputContentInfo) inputContentInfo;
    }

    /**
     * onTaskResult and onTaskError cast the target to TestFragment, so this is the constructor
     * they rely on.
     */
    public WrappedDelegate(TestFragment fragment) {
        this(27, fragment);
    }

    /**
     * Opens the "aliveness_stats" preferences in private mode through the application context, so
     * the stored counters do not hold a reference to an activity.
     */
    public WrappedDelegate(Context appContext) {
        this.tag = 0;
        this.target = appContext.getApplicationContext().getSharedPreferences("aliveness_stats", 0);
    }

    public WrappedDelegate() {
        this.tag = 10;
        this.target = new ConcurrentHashMap();
    }

    public WrappedDelegate(DataSource delegate) {
        this.tag = 9;
        this.target = delegate;
    }

    /**
     * Tag 12 selects the ContentInfo branch of toString, and the other ContentInfo accessors cast
     * without checking the tag.
     */
    public WrappedDelegate(ContentInfo contentInfo) {
        this.tag = 12;
        // Dereferences the argument so that a null ContentInfo fails here with
        // NullPointerException rather than on a later accessor call.
        contentInfo.getClass();
        this.target = contentInfo;
    }

    public WrappedDelegate(TextView textView) {
        this.tag = 20;
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // The target is the wrapper and not the TextView itself, so code that reads the target
        // must cast it to TextViewWrapper.
        this.target = new TextViewWrapper(textView);
    }

    public WrappedDelegate(ByteBuffer buffer) {
        this.tag = 19;
        this.target = buffer;
        // Sets the order on the caller's own buffer, so readUnsignedInt reads the most significant
        // byte first, and the caller also sees the changed order.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Synchronized, so racing first calls build only one instance; later calls ignore their
     * context argument and return the existing one.
     */
    public static synchronized WrappedDelegate getInstance(Context context) {
        if (instance == null) {
            instance = new WrappedDelegate(context);
        }
        return instance;
    }

    @Override
    public void onProgress(int currentStep) {
    }

    @Override // h.MenuPresenterCallback
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuBuilder) {
            menu.getRootMenu().setClosingOnSubMenuExit(false);
        }
        MenuPresenterCallback callback = ((MenuPresenter) this.target).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override // h.MenuViewCallback
    public final void notifyMenuChanged(MenuBuilder menu) {
        MenuViewCallback menuViewCallback = ((ActionMenuView) this.target).menuViewCallback;
        if (menuViewCallback != null) {
            menuViewCallback.notifyMenuChanged(menu);
        }
    }

    @Override // h.MenuViewCallback
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        ActionMenuPresenter actionMenuPresenter = ((ActionMenuView) this.target).presenter;
        if (actionMenuPresenter != null) {
            Iterator it = ((MenuItemWrapper) actionMenuPresenter).toolbar.menuHost.providers.iterator();
            if (it.hasNext()) {
                Casts.ensureType(it.next());
                throw null;
            }
            return false;
        }
        return false;
    }

    @Override
    public final ClipDescription getDescription() {
        // Tag 15 reads the InputContentInfo. Every other tag forwards to an
        // InputContentInfoCompatImpl target, and the same split applies to the other accessors.
        switch (this.tag) {
            case 15:
                return ((InputContentInfo) this.target).getDescription();
            default:
                return ((InputContentInfoCompatImpl) this.target).getDescription();
        }
    }

    @Override
    public final void requestPermission() {
        switch (this.tag) {
            case 15:
                ((InputContentInfo) this.target).requestPermission();
                return;
            default:
                ((InputContentInfoCompatImpl) this.target).requestPermission();
                return;
        }
    }

    @Override
    public final ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public final void cancelMenuItem(MenuBuilder menu, MenuItem dummyItem) {
        ((MenuPopup) this.target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final boolean canDismiss(View child) {
        int rtl;
        boolean dismissible = ((SwipeDismissBehavior) this.target).canSwipeDismissView(child);
        int offset = 0;
        if (dismissible) {
            if (ViewCompat.getLayoutDirection(child) == View.LAYOUT_DIRECTION_RTL) {
                rtl = 1;
            } else {
                rtl = 0;
            }
            int swipeDirection = ((SwipeDismissBehavior) this.target).swipeDirection;
            // Direction 0 in RTL, or direction 1 in LTR, moves the view left; every other pairing
            // moves it right. For example, a 300px child with direction 0 in LTR gets +300, and in
            // RTL gets -300.
            if ((swipeDirection != 0 || rtl == 0) && (swipeDirection != 1 || rtl != 0)) {
                offset = child.getWidth();
            } else {
                offset = -child.getWidth();
            }
            child.offsetLeftAndRight(offset);
            child.setAlpha(0.0f);
            SwipeListener listener = ((SwipeDismissBehavior) this.target).listener;
            if (listener != null) {
                listener.onDismiss(child);
                return true;
            }
            return true;
        }
        return false;
    }

    @Override // h.MenuPresenterCallback
    public final boolean selectMenuItem(MenuBuilder subMenu) {
        MenuPresenter menuPresenter = (MenuPresenter) this.target;
        if (subMenu != menuPresenter.menu) {
            menuPresenter.openSubMenuId = ((SubMenuBuilder) subMenu).item.id;
            MenuPresenterCallback menuPresenterCallback = menuPresenter.callback;
            if (menuPresenterCallback != null) {
                return menuPresenterCallback.selectMenuItem(subMenu);
            }
            return false;
        }
        return false;
    }

    @Override
    public final Uri getLinkUri() {
        switch (this.tag) {
            case 15:
                return ((InputContentInfo) this.target).getLinkUri();
            default:
                return ((InputContentInfoCompatImpl) this.target).getLinkUri();
        }
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public final void scheduleMenuOpen(MenuBuilder menu, MenuOpenInfo openInfo) {
        ((MenuPopup) this.target).handler.removeCallbacksAndMessages(null);
        int size = ((MenuPopup) this.target).entries.size();
        MenuEntry menuEntry = null;
        int index = 0;
        while (true) {
            if (index < size) {
                if (menu == ((MenuEntry) ((MenuPopup) this.target).entries.get(index)).menu) {
                    break;
                } else {
                    index++;
                }
            } else {
                index = -1;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        // Example: with entries [A, B, C] and menu B, the match is index 1 and C is passed on;
        // with menu C the next entry is null.
        int nextIndex = index + 1;
        if (nextIndex < ((MenuPopup) this.target).entries.size()) {
            menuEntry = (MenuEntry) ((MenuPopup) this.target).entries.get(nextIndex);
        }
        ((MenuPopup) this.target).handler.postAtTime(new OpenMenuRunnable(this, menuEntry, openInfo, menu, 0), menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public final Object getInputContent() {
        return (InputContentInfo) this.target;
    }

    @Override // aerendir.Liveness.TaskListener
    public final void onTaskError(int errorCode) {
        Log.e("ALiveDemo", "Liveness error: " + errorCode);
        TestFragment testFragment = (TestFragment) this.target;
        String string;
        switch (errorCode) {
            case -13:
                string = testFragment.getString(R.string.sdk_error_13);
                break;
            case -12:
                string = testFragment.getString(R.string.sdk_error_12);
                break;
            case -11:
                string = testFragment.getString(R.string.sdk_error_11);
                break;
            case -10:
                string = testFragment.getString(R.string.sdk_error_10);
                break;
            case -9:
                string = testFragment.getString(R.string.sdk_error_9);
                break;
            case -8:
                string = testFragment.getString(R.string.sdk_error_8);
                break;
            case -7:
                string = testFragment.getString(R.string.sdk_error_7);
                break;
            case -6:
                string = testFragment.getString(R.string.sdk_error_6);
                break;
            case -5:
                string = testFragment.getString(R.string.sdk_error_5);
                break;
            case -4:
                string = testFragment.getString(R.string.sdk_error_4);
                break;
            case -3:
                string = testFragment.getString(R.string.sdk_error_3);
                break;
            case -2:
                string = testFragment.getString(R.string.sdk_error_2);
                break;
            case -1:
                string = testFragment.getString(R.string.sdk_error_1);
                break;
            default:
                string = String.format(testFragment.getString(R.string.sdk_error_other), errorCode);
                break;
        }
        // Only codes -7 through -4 disable the button; after any other error a test can be started
        // again, unless the run is automated. Every error still counts as result 3 below.
        if (errorCode >= -7 && errorCode <= -4) {
            testFragment.setButtonEnabled(false);
        } else if (!testFragment.automated) {
            testFragment.setButtonEnabled(true);
        }
        // Every error is counted as result 3 in the stored counters and in the result listener,
        // the same value that onTaskResult uses for processing errors.
        testFragment.stats.incrementCounter(3);
        TestResultListener listener = testFragment.resultListener;
        if (listener != null) {
            listener.recordResult(3);
        }
        testFragment.setStatus(TestStatus.FAILURE);
        // A detached fragment has no activity, so the message is dropped, although the status and
        // counters above are already updated.
        if (testFragment.getActivity() != null) {
            testFragment.getActivity().runOnUiThread(new UiRunnable(this, string, 0));
        }
    }

    @Override
    public void onStateChanged(int result) {
    }

    @Override
    public final String toString() {
        switch (this.tag) {
            case 12:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    @Override // aerendir.Liveness.TaskListener
    public final void onTaskResult(String status) {
        int result;
        if ("ALIVE".equalsIgnoreCase(status)) {
            ((TestFragment) this.target).setStatus(TestStatus.SUCCESS);
            if (((TestFragment) this.target).getActivity() != null) {
                ((TestFragment) this.target).getActivity().runOnUiThread(new androidx.activity.d_2(8, this));
            }
            result = 1;
        } else {
            // Example: "excessive_motion" becomes EXCESSIVE_MOTION, so it gets result 2 and
            // message index 6; "timeout" gets result 2 and the message "Error: timeout", which
            // keeps the original casing.
            switch (status.toUpperCase()) {
                case "INSUFFICIENT_DATA":
                case "LOW_SAMPLE_RATE":
                case "MODEL_ERROR":
                case "ALGORITHM_ERROR":
                    result = 3;
                    break;
                default:
                    result = 2;
                    break;
            }
            String upperCase = status.toUpperCase();
            int messageIndex = 0;
            String message;
            switch (upperCase) {
                case "INSUFFICIENT_DATA":
                    messageIndex = 0;
                    break;
                // This match needs the space in "NOT ALIVE"; an underscored form falls to the
                // default and gets an "Error: " message.
                case "NOT ALIVE":
                    messageIndex = 1;
                    break;
                case "LOW_SAMPLE_RATE":
                    messageIndex = 2;
                    break;
                case "MODEL_ERROR":
                    messageIndex = 3;
                    break;
                case "ALGORITHM_ERROR":
                    messageIndex = 4;
                    break;
                case "PHONE_NOT_UPRIGHT":
                    messageIndex = 5;
                    break;
                case "EXCESSIVE_MOTION":
                    messageIndex = 6;
                    break;
                default:
                    messageIndex = -1;
                    break;
            }
            switch (messageIndex) {
                case 0:
                    message = "Error: Insufficient sensor data collected";
                    break;
                case 1:
                    message = "Liveness could not be verified";
                    break;
                case 2:
                    message = "Error: Gyroscope sample rate too low";
                    break;
                case 3:
                    message = "Error: Model inference failed";
                    break;
                case 4:
                    message = "Error: Algorithm processing failed";
                    break;
                case 5:
                    message = "Phone was too flat - hold device upright";
                    break;
                case 6:
                    message = "Excessive motion detected - hold device steady";
                    break;
                default:
                    message = "Error: ".concat(status);
                    break;
            }
            ((TestFragment) this.target).setStatus(TestStatus.FAILURE);
            if (((TestFragment) this.target).getActivity() != null) {
                ((TestFragment) this.target).getActivity().runOnUiThread(new UiRunnable(this, message, 1));
            }
        }
        ((TestFragment) this.target).stats.incrementCounter(result);
        TestResultListener listener = ((TestFragment) this.target).resultListener;
        if (listener != null) {
            listener.recordResult(result);
        }
        if (!((TestFragment) this.target).automated) {
            ((TestFragment) this.target).setButtonEnabled(true);
        }
    }

    @Override
    public final ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        if (!ObjectsCompat.equals(coordinatorLayout.lastInsets, insets)) {
            coordinatorLayout.lastInsets = insets;
            boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
            coordinatorLayout.drawStatusBarBackground = hasTopInset;
            // willNotDraw is set only when there is neither a status bar background nor a
            // background drawable, because onDraw would have nothing to paint.
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
            if (!insets.isConsumed()) {
                int childIndex = 0;
                int childCount = coordinatorLayout.getChildCount();
                while (true) {
                    if (childIndex >= childCount) {
                        break;
                    }
                    View child = coordinatorLayout.getChildAt(childIndex);
                    if (ViewCompat.getFitsSystemWindows(child) && ((ChildLayoutParams) child.getLayoutParams()).behavior != null && insets.isConsumed()) {
                        break;
                    }
                    childIndex++;
                }
            }
            coordinatorLayout.requestLayout();
            return insets;
        }
        return insets;
    }

    @Override
    public final Uri getContentUri() {
        switch (this.tag) {
            case 15:
                return ((InputContentInfo) this.target).getContentUri();
            default:
                return ((InputContentInfoCompatImpl) this.target).getContentUri();
        }
    }

    @Override
    public final void onResultCode(int resultCode, Object diagnostics) {
        String str;
        switch (resultCode) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }
        // Only codes 6, 7 and 8 are logged, and for them the diagnostics object is cast to
        // Throwable, so it must be one or null.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", str, (Throwable) diagnostics);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding padding) {
        // The RelativePadding passed in is updated in place, and its new values are the ones applied.
        // Top padding is left unchanged.
        padding.bottom = insets.getSystemWindowInsetBottom() + padding.bottom;
        // Example: in LTR, with left 10, right 20 and start and end both 16, start becomes 26 and
        // end 36; in RTL the sides swap, so start becomes 36 and end 26.
        boolean isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
        int left = insets.getSystemWindowInsetLeft();
        int right = insets.getSystemWindowInsetRight();
        int start = padding.start;
        padding.start = start + (isRtl ? right : left);
        int end = padding.end;
        padding.end = end + (isRtl ? left : right);
        ViewCompat.setPaddingRelative(view, padding.start, padding.top, padding.end, padding.bottom);
        return insets;
    }

    /**
     * getInt reads four bytes and advances the position by four, throwing BufferUnderflowException
     * if fewer remain. The mask maps the signed result to 0 through 4294967295, so bytes FF FF FF
     * FE read as -2 give 4294967294.
     */
    public final long readUnsignedInt() {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        return byteBuffer.getInt() & 4294967295L;
    }

    /**
     * The cast to Buffer calls the base class position method. A negative count moves backward,
     * and a result outside 0 to limit throws IllegalArgumentException.
     */
    public final void skipBytes(int count) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        ((Buffer) byteBuffer).position(byteBuffer.position() + count);
    }

    /**
     * The ordinal that StatusCodes gives for the result picks one of three keys, and a missing key
     * counts from 0. Any other ordinal changes nothing. apply() updates memory at once and writes
     * to disk in the background.
     */
    public final void incrementCounter(int result) {
        switch (StatusCodes.ordinalOf(result)) {
            case 0:
                ((SharedPreferences) this.target).edit().putInt("alive_count", ((SharedPreferences) this.target).getInt("alive_count", 0) + 1).apply();
                break;
            case 1:
                ((SharedPreferences) this.target).edit().putInt("not_alive_count", ((SharedPreferences) this.target).getInt("not_alive_count", 0) + 1).apply();
                break;
            case 2:
                ((SharedPreferences) this.target).edit().putInt("error_count", ((SharedPreferences) this.target).getInt("error_count", 0) + 1).apply();
                break;
        }
    }

    /**
     * Tag 25 reaches MainActivity through the license manager's periodic check callback and does
     * nothing when that callback is null; every other tag treats the target itself as the
     * MainActivity.
     */
    public final void openMainScreen() {
        switch (this.tag) {
            case 25:
                PeriodicCheckCallback callback = ((DemoLicenseManager) ((androidx.activity.i_2) this.target).b).periodicCallback;
                if (callback != null) {
                    MainActivity mainActivity = (MainActivity) ((PeriodicCheckHandler) callback).activity;
                    int state = MainActivity.DEFAULT_MODE;
                    mainActivity.showDemoDialog();
                    break;
                }
                break;
            default:
                MainActivity mainActivity2 = (MainActivity) this.target;
                int state2 = MainActivity.DEFAULT_MODE;
                mainActivity2.showDemoDialog();
                break;
        }
    }
}
