/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the insets listener).
 * Only the members that WrappedDelegate calls.
 */
package I;

import android.view.View;

public interface ViewParentCompat {

    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
