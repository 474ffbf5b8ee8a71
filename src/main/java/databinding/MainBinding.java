/*
 * Keeps references to the main screen's views for MainActivity, and getRoot returns the
 * ConstraintLayout root.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

/**
 * The views of activity_main that MainActivity binds.
 */
public final class MainBinding implements ViewBinding {

    public final ConstraintLayout root;
    /**
     * TabSelectedListener acts on its selections, and the tests switch to the automated tab
     * through it.
     */
    public final BottomNavigationView bottomNavigation;
    public final MaterialButton actionButton;
    public final MaterialButton newLicenseButton;

    public MainBinding(ConstraintLayout root, BottomNavigationView bottomNavigation,
                       MaterialButton actionButton, MaterialButton newLicenseButton) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.actionButton = actionButton;
        this.newLicenseButton = newLicenseButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
