/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (a type check).
 * Only the members that WrappedDelegate calls.
 */
package W;

import java.util.Objects;

public final class Casts {

    private Casts() {
    }

    public static void ensureType(Object value) {
        Objects.requireNonNull(value);
    }
}
