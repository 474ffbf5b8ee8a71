/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the swipe-dismiss check).
 * Only the members that WrappedDelegate calls.
 */
package i;

import android.view.View;

public interface ActionListener {

    boolean canDismiss(View child);
}
