/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the delayed open of a cascading menu: it opens the next entry on the popup).
 * Only the members that WrappedDelegate calls.
 */
package h;

import delegates.WrappedDelegate;

public final class OpenMenuRunnable implements Runnable {

    public final WrappedDelegate delegate;
    public final MenuEntry next;
    public final MenuOpenInfo openInfo;
    public final MenuBuilder menu;
    public final int index;

    public OpenMenuRunnable(WrappedDelegate delegate, MenuEntry next, MenuOpenInfo openInfo, MenuBuilder menu, int index) {
        this.delegate = delegate;
        this.next = next;
        this.openInfo = openInfo;
        this.menu = menu;
        this.index = index;
    }

    @Override
    public void run() {
        ((MenuPopup) delegate.target).opened = next;
    }
}
