/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (a marker interface).
 * Only the members that WrappedDelegate calls.
 */
package I;

public interface MenuHostCompat {
}
