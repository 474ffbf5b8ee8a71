/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (object equality).
 * Only the members that WrappedDelegate calls.
 */
package H;

import java.util.Objects;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
