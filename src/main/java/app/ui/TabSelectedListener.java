/*
 * Switches the bottom navigation between the activity's test fragment and the automated fragment,
 * which is looked up by its tag and added the first time it is needed. Each selection builds one
 * transaction of hide, show and add steps and commits it.
 */
package app.ui;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.aliveexample.MainActivity;
import com.example.aliveexample.R;
import com.example.aliveexample.ui.automated.AutomatedTestFragment;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Shows the fragment of the selected tab and hides the other one. The automated tab's fragment is
 * added the first time it is selected.
 */
public final class TabSelectedListener implements NavigationBarView.OnItemSelectedListener {

    public final MainActivity activity;

    public TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        var fragmentManager = activity.getSupportFragmentManager();
        var transaction = fragmentManager.beginTransaction();
        // Looked up on each selection; it stays null until the automated tab has been picked once.
        Fragment automated = fragmentManager.findFragmentByTag("automated");

        if (item.getItemId() == R.id.navigation_automated) {
            transaction.hide(activity.testFragment);
            if (automated == null) {
                transaction.add(R.id.test_tab_fragment_container, new AutomatedTestFragment(), "automated");
            } else {
                transaction.show(automated);
            }
        } else {
            transaction.show(activity.testFragment);
            // Before the automated fragment exists there is nothing to hide.
            if (automated != null) {
                transaction.hide(automated);
            }
        }
        transaction.commit();
        // Returning true shows the tapped item as selected.
        return true;
    }
}
