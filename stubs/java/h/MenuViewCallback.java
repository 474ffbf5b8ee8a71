/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the menu view callback).
 * Only the members that WrappedDelegate calls.
 */
package h;

import android.view.MenuItem;

public interface MenuViewCallback {

    void notifyMenuChanged(MenuBuilder menu);

    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
