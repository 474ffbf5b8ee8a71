/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the item that asks for a menu to open).
 * Only the members that WrappedDelegate calls.
 */
package h;

public final class MenuOpenInfo {
}
