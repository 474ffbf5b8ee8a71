/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (a toolbar presenter: toolbar.menuHost.providers are its menu providers).
 * Only the members that WrappedDelegate calls.
 */
package i;

import java.util.concurrent.CopyOnWriteArrayList;

public class MenuItemWrapper extends ActionMenuPresenter {

    public final Toolbar toolbar = new Toolbar();

    public static final class Toolbar {

        public final MenuHost menuHost = new MenuHost();
    }

    public static final class MenuHost {

        public final CopyOnWriteArrayList<Object> providers = new CopyOnWriteArrayList<>();
    }
}
