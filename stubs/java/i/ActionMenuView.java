/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (ActionMenuView, whose hidden fields WrappedDelegate reads: v the menu view callback, A the presenter).
 * Only the members that WrappedDelegate calls.
 */
package i;

import h.MenuViewCallback;

public class ActionMenuView {

    public MenuViewCallback v;
    public ActionMenuPresenter A;
}
