/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the coordinator layout's child layout params).
 * Only the members that WrappedDelegate calls.
 */
package w;

import android.widget.FrameLayout;

public class ChildLayoutParams extends FrameLayout.LayoutParams {

    public Object behavior;

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
