/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (a menu).
 * Only the members that WrappedDelegate calls.
 */
package h;

public class MenuBuilder {

    public boolean closingOnSubMenuExit = true;

    public MenuBuilder getRootMenu() {
        return this;
    }

    public void setClosingOnSubMenuExit(boolean closing) {
        closingOnSubMenuExit = closing;
    }
}
