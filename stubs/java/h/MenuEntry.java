/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (an open menu of a cascading popup).
 * Only the members that WrappedDelegate calls.
 */
package h;

public final class MenuEntry {

    public final MenuBuilder menu;

    public MenuEntry(MenuBuilder menu) {
        this.menu = menu;
    }
}
