package check;

import com.example.aliveexample.MainActivity;

import license.PeriodicCheckCallback;

/**
 * Holds the activity that shows the demo dialog when the periodic check fails.
 */
public final class PeriodicCheckHandler implements PeriodicCheckCallback {

    public final MainActivity activity;

    /**
     * PeriodicCheckCallback declares no methods, so this object only carries the activity.
     */
    public PeriodicCheckHandler(MainActivity activity) {
        this.activity = activity;
    }
}
