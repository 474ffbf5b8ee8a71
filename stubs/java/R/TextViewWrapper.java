/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (a text view wrapper).
 * Only the members that WrappedDelegate calls.
 */
package R;

import android.widget.TextView;

public final class TextViewWrapper {

    public final TextView textView;

    public TextViewWrapper(TextView textView) {
        this.textView = textView;
    }
}
