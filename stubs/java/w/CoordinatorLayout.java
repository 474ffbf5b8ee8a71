/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (CoordinatorLayout, whose hidden fields WrappedDelegate reads: n the last insets, o whether they have a top inset).
 * Only the members that WrappedDelegate calls.
 */
package w;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

public class CoordinatorLayout extends FrameLayout {

    public WindowInsetsCompat n;
    public boolean o;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
