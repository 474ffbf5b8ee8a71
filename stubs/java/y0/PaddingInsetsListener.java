/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the relative padding insets listener).
 * Only the members that WrappedDelegate calls.
 */
package y0;

import android.view.View;

import I.WindowInsetsCompat;

import Y.PaddingState;

public interface PaddingInsetsListener {

    WindowInsetsCompat applyRelativePadding(View view, WindowInsetsCompat insets, PaddingState padding);
}
