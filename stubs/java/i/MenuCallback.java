/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the cascading menu hover callback).
 * Only the members that WrappedDelegate calls.
 */
package i;

import android.view.MenuItem;

import h.MenuBuilder;
import h.MenuOpenInfo;

public interface MenuCallback {

    void cancelMenuItem(MenuBuilder menu, MenuItem item);

    void scheduleMenuOpen(MenuBuilder menu, MenuOpenInfo openInfo);
}
