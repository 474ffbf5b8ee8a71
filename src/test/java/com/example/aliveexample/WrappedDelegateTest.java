/*
 * Robolectric tests that build WrappedDelegate around a target, either alone or with an integer
 * tag, then check what each call did through the target's public fields, Android views, the
 * receiver's result code or the log. The main looper is advanced by hand through idle, so delayed
 * posts run only when a test idles it.
 */
package com.example.aliveexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import I0.SwipeDismissBehavior;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.view.inputmethod.InputContentInfo;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.profileinstaller.ProfileInstallReceiver;
import com.google.android.material.internal.ViewUtils;
import delegates.WrappedDelegate;
import h.*;
import i.*;
import java.lang.reflect.Proxy;
import java.nio.*;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import w.CoordinatorLayout;

@RunWith(RobolectricTestRunner.class)
public class WrappedDelegateTest {

    /**
     * Bottom inset is fixed at 8; the padding test depends on it, since bottom padding 6 becomes
     * 14.
     */
    private static WindowInsetsCompat insets(int left, int top, int right) {
        return new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(left, top, right, 8)).build();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every post due by then.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void contentInfoAndInputContentInfo() {
        var clip = ClipData.newPlainText("l", "t");
        var info = new ContentInfo.Builder(clip, 3).setFlags(1).build();
        var c = new WrappedDelegate(info);
        // toString wraps the ContentInfo's own text in "ContentInfoCompat{...}".
        assertEquals(List.of(clip, 3, 1, info, "ContentInfoCompat{" + info + "}"),
                List.of(c.getClip(), c.getSource(), c.getFlags(), c.getContentInfo(), c.toString()));

        Uri uri = Uri.parse("content://a/b"), link = Uri.parse("https://a.example");
        var desc = new ClipDescription("d", new String[] {"image/png"});
        var input = new InputContentInfo(uri, desc, link);
        var inner = new WrappedDelegate((Object) input);
        // Other tags forward to the target.
        for (var d : new WrappedDelegate[] {inner, new WrappedDelegate(1, inner)}) {
            assertEquals(List.of(uri, desc, link), List.of(d.getContentUri(), d.getDescription(), d.getLinkUri()));
            d.requestPermission();
        }
    }

    @Test
    public void unsignedReadsSkipsAndResultCodes() {
        // The expected values read each four bytes most significant first: FF FF FF FE gives
        // 4294967294 and, after skipping the two 9s, 00 00 01 00 gives 256. The little-endian
        // order set here does not change them.
        var b = new WrappedDelegate(ByteBuffer.wrap(new byte[] {-1, -1, -1, -2, 9, 9, 0, 0, 1, 0})
                .order(ByteOrder.LITTLE_ENDIAN));
        assertEquals(4294967294L, b.readUnsignedInt());
        b.skipBytes(2);
        assertEquals(256L, b.readUnsignedInt());
        // All ten bytes are consumed, so skipping even one more throws.
        assertThrows(IllegalArgumentException.class, () -> b.skipBytes(1));

        var r = new ProfileInstallReceiver();
        // BroadcastReceiver accepts a result code only while a result is pending; this ordered
        // pending result provides one.
        r.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0));
        for (int code = 1; code <= 12; code++) {
            new WrappedDelegate(2, r).onResultCode(code, null);
            assertEquals(code, r.getResultCode());
        }
        // Each of the twelve codes reaches the receiver, but only three of them log under
        // ProfileInstaller, in this order.
        assertEquals(List.of("RESULT_BASELINE_PROFILE_NOT_FOUND", "RESULT_IO_EXCEPTION", "RESULT_PARSE_EXCEPTION"),
                ShadowLog.getLogsForTag("ProfileInstaller").stream().map(l -> l.msg).toList());
    }

    @Test
    public void paddingInsetsAndSwipeDismiss() {
        var ctx = RuntimeEnvironment.getApplication();
        // Without RTL support, views resolve every layout direction to LTR and the RTL passes
        // would match the LTR ones.
        ctx.getApplicationInfo().flags |= 1 << 22; // FLAG_SUPPORTS_RTL
        var insets = insets(10, 7, 20);
        var cl = new CoordinatorLayout(ctx);
        var c = new WrappedDelegate(4, cl);
        // Laying out clears any pending request, so isLayoutRequested reflects only the next call.
        cl.layout(0, 0, 9, 9);
        c.onApplyWindowInsets(cl, insets);
        assertTrue(cl.lastInsets == insets && cl.drawStatusBarBackground && !cl.willNotDraw() && cl.isLayoutRequested());
        cl.layout(0, 0, 9, 9);
        c.onApplyWindowInsets(cl, insets(10, 7, 20));
        // Equal insets in a new object keep the first object and request no layout.
        assertTrue(cl.lastInsets == insets && !cl.isLayoutRequested());
        c.onApplyWindowInsets(cl, insets(0, 0, 0));
        // A zero top inset turns the status bar background off and drawing off with it.
        assertTrue(!cl.drawStatusBarBackground && cl.willNotDraw());

        // Padding in LTR then RTL; a swipe direction equal to rtl moves the view right.
        List<View> dismissed = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // i/2 gives directions 0,0,1,1 (LTR, RTL) and i%2 swipe directions 0,1,0,1, so each
            // direction meets both swipes.
            int rtl = i / 2;
            var v = new View(ctx);
            v.setLayoutDirection(rtl);
            v.layout(0, 0, 9, 9);
            // With padding start 4, top 3, end 5, bottom 6: LTR adds left 10 and right 20, giving
            // start 14 and end 25. RTL adds right to start and left to end, giving 24 and 15. Top
            // stays 3 and bottom becomes 14.
            new WrappedDelegate(3, null).onApplyWindowInsets(v, insets, new ViewUtils.RelativePadding(4, 3, 5, 6));
            assertEquals(List.of(rtl == 1 ? 24 : 14, 3, rtl == 1 ? 15 : 25, 14),
                    List.of(v.getPaddingStart(), v.getPaddingTop(), v.getPaddingEnd(), v.getPaddingBottom()));
            var sd = new SwipeDismissBehavior();
            sd.swipeDirection = i % 2;
            sd.listener = dismissed::add;
            assertTrue(new WrappedDelegate(5, sd).canDismiss(v));
            // The view slides its full width 9 to the right or left, fades to alpha 0 and reaches
            // the listener exactly once.
            assertTrue(v.getLeft() == (sd.swipeDirection == rtl ? 9 : -9) && v.getAlpha() == 0 && dismissed.remove(v));
        }
    }

    @Test
    public void menuCallbacks() {
        List<String> calls = new ArrayList<>();
        // Records each method name; methods returning boolean get true from List.add.
        Object rec = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MenuPresenterCallback.class, MenuViewCallback.class},
                (o, method, a) -> calls.add(method.getName()));
        var root = new MenuBuilder();
        var sub = new SubMenuBuilder(root, 7);
        var pr = new MenuPresenter();
        pr.menu = root;
        pr.callback = (MenuPresenterCallback) rec;
        var m = new WrappedDelegate(6, pr);
        m.onCloseMenu(sub, true);
        assertFalse(root.closingOnSubMenuExit);
        // Selecting the root returns false without reaching the callback; the submenu reaches it
        // and stores item id 7.
        assertFalse(m.selectMenuItem(root));
        assertTrue(m.selectMenuItem(sub));
        assertEquals(7, pr.openSubMenuId);

        var view = new ActionMenuView();
        var v = new WrappedDelegate(7, view);
        for (int i = 0; i < 2; i++) {
            v.notifyMenuChanged(root);
            assertFalse(v.onMenuItemSelected(root, null));
            view.menuViewCallback = (MenuViewCallback) rec;
            view.presenter = new MenuItemWrapper();
        }
        // notifyMenuChanged reaches the callback only on the second pass, after it is set;
        // onMenuItemSelected never does.
        assertEquals(List.of("onCloseMenu", "selectMenuItem", "notifyMenuChanged"), calls);

        var popup = new MenuPopup();
        popup.entries.addAll(List.of(new MenuEntry(root), new MenuEntry(new MenuBuilder())));
        var p = new WrappedDelegate(8, popup);
        p.scheduleMenuOpen(sub, null);
        p.scheduleMenuOpen(root, null);
        p.cancelMenuItem(root, null);
        idle(200);
        // The submenu is not an entry, and the cancel drops root's pending open.
        assertNull(popup.opened);
        p.scheduleMenuOpen(root, null);
        idle(199);
        assertNull(popup.opened);
        idle(1);
        // The open fires at exactly 200 ms and opens the entry after root's.
        assertSame(popup.entries.get(1), popup.opened);
    }
}
