/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (view helpers).
 * Only the members that WrappedDelegate calls.
 */
package I;

import android.view.View;

public final class ViewCompatUtil {

    private ViewCompatUtil() {
    }

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        view.setPaddingRelative(start, top, end, bottom);
    }
}
