package com.example.aliveexample.ui.automated;

import slider.SliderChangeListener;

/**
 * A {@link SliderChangeListener} that the {@link AutomatedTestFragment}
 * registers on its delay slider.
 */
public final class FragmentBoundListener implements SliderChangeListener {

    /**
     * Holds the fragment so slider events can be routed to it while the listener stays registered.
     */
    public final AutomatedTestFragment fragment;

    public FragmentBoundListener(AutomatedTestFragment fragment) {
        this.fragment = fragment;
    }
}
