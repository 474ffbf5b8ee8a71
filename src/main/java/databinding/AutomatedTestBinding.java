/*
 * Holds direct references to the automated tab's views so that AutomatedTestFragment can use them
 * without looking them up. The constructor only stores them, and getRoot returns the layout root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The views of the automated test tab that AutomatedTestFragment binds.
 */
public final class AutomatedTestBinding implements ViewBinding {

    public final LinearLayout root;
    /**
     * Starts and stops a run; while a run is active its text and tint change to those of a stop
     * button.
     */
    public final MaterialButton startButton;
    /**
     * Sets the pause between tests, and sliderLabel echoes the value, for example 5 becomes
     * "Delay: 5.0 s".
     */
    public final Slider delaySlider;
    public final TextView sliderLabel;
    public final TextView infoText;
    /**
     * Disabled while a run is active; it shares the last saved report.
     */
    public final MaterialButton exportButton;
    /**
     * The four counter views hold plain numbers, which the tests read in ok, warn, error, total
     * order.
     */
    public final TextView okCountText;
    public final TextView errorCountText;
    public final TextView warnCountText;
    public final TextView totalCountText;
    /**
     * Parsed into maxSteps after each change; empty, negative or non-numeric text gives 0, and
     * surrounding spaces are ignored.
     */
    public final TextInputEditText maxStepsInput;

    public AutomatedTestBinding(LinearLayout root, MaterialButton startButton, Slider delaySlider,
                                TextView sliderLabel, TextView infoText, MaterialButton exportButton,
                                TextView okCountText, TextView errorCountText, TextView warnCountText,
                                TextView totalCountText, TextInputEditText maxStepsInput) {
        this.root = root;
        this.startButton = startButton;
        this.delaySlider = delaySlider;
        this.sliderLabel = sliderLabel;
        this.infoText = infoText;
        this.exportButton = exportButton;
        this.okCountText = okCountText;
        this.errorCountText = errorCountText;
        this.warnCountText = warnCountText;
        this.totalCountText = totalCountText;
        this.maxStepsInput = maxStepsInput;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
