/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the per-view state map).
 * Only the members that WrappedDelegate calls.
 */
package I;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompatState {

    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    private ViewCompatState() {
    }
}
