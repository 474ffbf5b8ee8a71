/*
 * Runnable that carries out one of a few UI or licensing steps, chosen by a numeric action code.
 * Every branch casts its target to WrappedDelegate. Actions 1 and 2 run the same code: a delegate
 * tagged 25 reschedules a license manager's periodic check on its main handler, and any other tag
 * initialises the main activity's content. Action 0 and any other code open the main screen
 * through the delegate.
 */
package app.ui;

import com.example.aliveexample.DemoLicenseManager;
import com.example.aliveexample.MainActivity;

import delegates.WrappedDelegate;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run(). Only 1 and 2 have their own branches; every other value takes
     * the default branch.
     */
    public final int action;
    /**
     * Declared as DialogListener, but each branch casts it to WrappedDelegate, so any other
     * implementation throws ClassCastException when run.
     */
    public final DialogListener target;

    public ActionRunnable(DialogListener target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1: {
                var delegate = (WrappedDelegate) target;
                switch (delegate.tag) {
                    // Tag 25 wraps a license manager: schedule its next periodic check
                    case 25 -> {
                        var manager = (DemoLicenseManager) ((androidx.activity.i_2) delegate.target).b;
                        // 300_000 ms is five minutes, so the check task next runs five minutes
                        // after this runnable executes.
                        manager.mainHandler.postDelayed(manager.periodicCheckTask, 300_000L);
                    }
                    // For any tag other than 25, delegate.target must be a MainActivity or the
                    // cast throws.
                    default -> MainActivity.initMainContent((MainActivity) delegate.target);
                }

                break;
            }
            case 2: {
                var delegate = (WrappedDelegate) target;
                switch (delegate.tag) {
                    // Tag 25 wraps a license manager: schedule its next periodic check
                    case 25 -> {
                        var manager = (DemoLicenseManager) ((androidx.activity.i_2) delegate.target).b;
                        manager.mainHandler.postDelayed(manager.periodicCheckTask, 300_000L);
                    }
                    default -> MainActivity.initMainContent((MainActivity) delegate.target);
                }

                break;
            }
            case 0:
            default: {
                var delegate = (WrappedDelegate) target;
                delegate.openMainScreen();

                break;
            }
        }
    }
}
