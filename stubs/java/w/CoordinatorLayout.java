/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (CoordinatorLayout, whose hidden fields WrappedDelegate reads: the last insets and whether they have a top inset, so that the status bar background is drawn).
 * Only the members that WrappedDelegate calls.
 */
package w;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

public class CoordinatorLayout extends FrameLayout {

    public WindowInsetsCompat lastInsets;
    public boolean drawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
