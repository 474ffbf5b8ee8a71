/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (a null check).
 * Only the members that WrappedDelegate calls.
 */
package A;

public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
