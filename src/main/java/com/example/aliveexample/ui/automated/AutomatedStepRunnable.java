package com.example.aliveexample.ui.automated;

/**
 * A {@link Runnable} that performs one step of the automated test workflow on
 * the {@link AutomatedTestFragment}: updating controls, refreshing counters,
 * scheduling the next step, or checking progress.
 */
public final class AutomatedStepRunnable implements Runnable {

    public final int action;
    public final AutomatedTestFragment fragment;

    public AutomatedStepRunnable(AutomatedTestFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // updateControls() — called from stopRun()
                fragment.updateControls();
                break;
            case 1:
                // refresh the counters display
                fragment.refreshCounters();
                break;
            case 2:
                // Stop at the step limit, otherwise schedule the next step
                if (!fragment.running || fragment.binding == null) {
                    return;
                }

                if (fragment.maxSteps > 0 && fragment.totalSteps >= fragment.maxSteps) {
                    fragment.stopRun();
                    return;
                }

                // The slider value is the delay in seconds
                int delayMs = (int) (fragment.binding.delaySlider.getValue() * 1000);
                // Action 3 falls to the default branch, which calls checkProgress after the delay.
                fragment.mainHandler.postDelayed(new AutomatedStepRunnable(fragment, 3), delayMs);
                break;
            default:
                // checkProgress() — start the next test or stop the run
                fragment.checkProgress();
                break;
        }
    }
}
