/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (SwipeDismissBehavior, whose hidden fields WrappedDelegate reads: the swipe direction and the listener).
 * Only the members that WrappedDelegate calls.
 */
package I0;

import android.view.View;

public class SwipeDismissBehavior {

    public SwipeListener listener;
    public int swipeDirection;

    /** Every view may be swiped away unless a subclass says otherwise. */
    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
