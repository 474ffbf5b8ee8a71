/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the menu presenter callback).
 * Only the members that WrappedDelegate calls.
 */
package h;

public interface MenuPresenterCallback {

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean selectMenuItem(MenuBuilder subMenu);
}
