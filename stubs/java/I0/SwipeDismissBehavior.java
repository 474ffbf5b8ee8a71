/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (SwipeDismissBehavior, whose hidden fields WrappedDelegate reads: e the swipe direction, b the listener).
 * Only the members that WrappedDelegate calls.
 */
package I0;

import android.view.View;

public class SwipeDismissBehavior {

    public SwipeListener b;
    public int e;

    /** Every view may be swiped away unless a subclass says otherwise. */
    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
