/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (view helpers).
 * Only the members that WrappedDelegate calls.
 */
package I;

import android.view.View;

public final class ViewCompatHelper {

    private ViewCompatHelper() {
    }

    public static boolean getFitsSystemWindows(View view) {
        return view.getFitsSystemWindows();
    }
}
