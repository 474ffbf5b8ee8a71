/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (a submenu: its root is the parent menu, item the item that opens it).
 * Only the members that WrappedDelegate calls.
 */
package h;

public class SubMenuBuilder extends MenuBuilder {

    public final MenuBuilder parent;
    public final Item item;

    public SubMenuBuilder(MenuBuilder parent, int itemId) {
        this.parent = parent;
        this.item = new Item(itemId);
    }

    @Override
    public MenuBuilder getRootMenu() {
        return parent.getRootMenu();
    }

    public static final class Item {

        public final int id;

        public Item(int id) {
            this.id = id;
        }
    }
}
