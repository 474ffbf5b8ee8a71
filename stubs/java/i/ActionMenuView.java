/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (ActionMenuView, whose hidden fields WrappedDelegate reads: its menu view callback and its presenter).
 * Only the members that WrappedDelegate calls.
 */
package i;

import h.MenuViewCallback;

public class ActionMenuView {

    public MenuViewCallback menuViewCallback;
    public ActionMenuPresenter presenter;
}
