package input;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.aliveexample.ui.automated.AutomatedTestFragment;

/**
 * Watches a text field; action 1 re-reads the automated tab's max steps after each change.
 */
public final class InputWatcher implements TextWatcher {

    public final int action;
    public final Object target;

    /**
     * target must be the AutomatedTestFragment, because afterTextChanged casts it.
     */
    public InputWatcher(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    /**
     * Only afterTextChanged reacts, so max steps are read once per edit, from the finished text.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Action 1 is the only one in use.
        ((AutomatedTestFragment) target).readMaxSteps();
    }
}
