/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (window insets).
 * Only the members that WrappedDelegate calls.
 */
package I;

public final class WindowInsetsCompat {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final InsetsCompat impl;

    public WindowInsetsCompat(int left, int top, int right, int bottom, InsetsCompat impl) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.impl = impl;
    }

    public int getSystemWindowInsetLeft() {
        return left;
    }

    public int getSystemWindowInsetTop() {
        return top;
    }

    public int getSystemWindowInsetRight() {
        return right;
    }

    public int getSystemWindowInsetBottom() {
        return bottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowInsetsCompat other && left == other.left && top == other.top
                && right == other.right && bottom == other.bottom
                && impl.isConsumed() == other.impl.isConsumed();
    }

    @Override
    public int hashCode() {
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }
}
