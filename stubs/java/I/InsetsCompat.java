/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the insets implementation behind WindowInsetsCompat).
 * Only the members that WrappedDelegate calls.
 */
package I;

public final class InsetsCompat {

    public final boolean consumed;

    public InsetsCompat(boolean consumed) {
        this.consumed = consumed;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
