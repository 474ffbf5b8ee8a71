/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the swipe-dismiss listener).
 * Only the members that WrappedDelegate calls.
 */
package I0;

import android.view.View;

public interface SwipeListener {

    void onDismiss(View view);
}
