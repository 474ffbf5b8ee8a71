/*
 * Launches MainActivity and prints the visible text of the window in front: the latest dialog if
 * it is showing, otherwise the activity's own. print walks the view tree depth first. It prints
 * field hints tagged [field] and non-empty texts, tagging clickable ones [button].
 */
package com.example.aliveexample;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start example (not part of the default test run): launches MainActivity in Robolectric, its
 * host, and prints what the screen shows. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        var activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        var dialog = ShadowDialog.getLatestDialog();
        System.out.println("MainActivity started; " + (dialog != null && dialog.isShowing() ? "dialog shown:" : "screen:"));
        print(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // The layout only prints its hint; its inner text field is still visited as a child.
        if (view instanceof TextInputLayout field) {
            System.out.println("  [field] " + field.getHint());
        } else if (view instanceof TextView text && text.getText().length() > 0) {
            System.out.println("  " + (text.isClickable() ? "[button] " : "") + text.getText());
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
