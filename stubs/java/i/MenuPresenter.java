/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (a menu presenter).
 * Only the members that WrappedDelegate calls.
 */
package i;

import h.MenuBuilder;
import h.MenuPresenterCallback;

public class MenuPresenter {

    public MenuPresenterCallback callback;
    public MenuBuilder menu;
    public int openSubMenuId;
}
