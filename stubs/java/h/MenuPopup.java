/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (a cascading menu popup: its handler and its open menus; opened is the entry its open runnable last opened).
 * Only the members that WrappedDelegate calls.
 */
package h;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MenuPopup {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<MenuEntry> entries = new ArrayList<>();
    public MenuEntry opened;
}
