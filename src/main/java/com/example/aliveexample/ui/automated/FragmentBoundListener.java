package com.example.aliveexample.ui.automated;

import com.google.android.material.slider.Slider;

import java.util.Locale;

/**
 * A {@link Slider.OnChangeListener} that the {@link AutomatedTestFragment}
 * registers on its delay slider.
 */
public final class FragmentBoundListener implements Slider.OnChangeListener {

    /**
     * Holds the fragment so slider events can be routed to it while the listener stays registered.
     */
    public final AutomatedTestFragment fragment;

    public FragmentBoundListener(AutomatedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // The slider value is the delay in seconds
        fragment.binding.sliderLabel.setText(String.format(Locale.US, "Delay: %.1f s", value));
    }
}
