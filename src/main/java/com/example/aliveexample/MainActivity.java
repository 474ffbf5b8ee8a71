/*
 * Picks the first screen in onCreate from the stored license state. With no stored key it opens
 * the license entry dialog. With a stored key that fails the local validity check it opens the
 * demo dialog. Otherwise it shows the main layout and revalidates the key with the server in the
 * background. Each dialog method inflates a layout, wraps it in an AlertDialog with a transparent
 * window background, and hands the dialog and its views to a listener object that handles the
 * buttons. initMainContent binds the main layout, adds the test fragment and starts the periodic
 * license check, and onDestroy shuts the manager down.
 */
package com.example.aliveexample;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.ui.DismissClickListener;
import app.ui.FeedbackClickListener;
import app.ui.MainClickListener;
import app.ui.RegisterClickListener;
import app.ui.TabSelectedListener;

import check.PeriodicCheckHandler;

import com.example.aliveexample.ui.test.TestFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import databinding.MainBinding;

import delegates.WrappedDelegate;

import license.ChoiceContinueListener;
import license.LicenseSubmitListener;
import license.RetryClickListener;

public class MainActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * Assigned only in initMainContent, so it is null until then; AutomatedTestFragment reads it
     * through the activity and treats null as not ready.
     */
    public TestFragment testFragment;
    /**
     * Set only when initMainContent finds every required view; other code that reads it must allow
     * for null before that.
     */
    public MainBinding layoutBinding;
    /**
     * Created in onCreate; onDestroy checks it for null before shutting it down.
     */
    public DemoLicenseManager licenseManager;

    /**
     * Inflates the main layout, adds the test fragment, wires the buttons and
     * starts the periodic license check.
     */
    public static void initMainContent(MainActivity activity) {
        // Inflated with no parent and without attaching, because setContentView attaches the root
        // later.
        View view = activity.getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId always holds the ID of the view about to be checked, so the exception at the
        // end names the first view that was absent. For example, if the bottom navigation is found
        // but the info button is not, missingId is btn_demo_info when the loop falls through.
        int missingId = R.id.bottom_navigation;
        BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(view, R.id.bottom_navigation);
        if (bottomNavigation != null) {
            missingId = R.id.btn_demo_info;
            MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_demo_info);
            if (actionButton != null) {
                missingId = R.id.btn_dialog_new_license;
                MaterialButton newLicenseButton =
                        (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_dialog_new_license);
                if (newLicenseButton != null) {
                    missingId = R.id.test_tab_fragment_container;
                    // The fragment container is only checked for presence, not stored, but it must
                    // exist before the transaction below adds the fragment into it.
                    if (ViewBindings.findChildViewById(view, R.id.test_tab_fragment_container) != null) {
                        ConstraintLayout root = (ConstraintLayout) view;
                        activity.layoutBinding = new MainBinding(root, bottomNavigation, actionButton, newLicenseButton);
                        activity.setContentView(root);

                        activity.testFragment = new TestFragment();

                        // commit() schedules the transaction, so the fragment is attached some
                        // time after this method returns rather than immediately.
                        activity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.test_tab_fragment_container, activity.testFragment, "test").commit();

                        // With SHOW_ALL_TABS false, as in the shown BuildConfig, the navigation
                        // bar is GONE, so its listener is registered but cannot be reached.
                        activity.layoutBinding.bottomNavigation.setVisibility(
                                BuildConfig.SHOW_ALL_TABS ? View.VISIBLE : View.GONE);
                        activity.layoutBinding.bottomNavigation.setOnItemSelectedListener(new TabSelectedListener(activity));

                        activity.layoutBinding.actionButton.setVisibility(View.VISIBLE);
                        // The integer selects which behaviour MainClickListener runs; 3 and 4 give
                        // the two buttons different handlers.
                        activity.layoutBinding.actionButton.setOnClickListener(new MainClickListener(activity, 3));

                        activity.layoutBinding.newLicenseButton.setVisibility(View.VISIBLE);
                        activity.layoutBinding.newLicenseButton.setOnClickListener(new MainClickListener(activity, 4));

                        // Start periodic license check
                        DemoLicenseManager manager = activity.licenseManager;
                        // No periodic check starts if this runs before onCreate has created the
                        // manager.
                        if (manager != null) {
                            manager.startPeriodicCheck(new PeriodicCheckHandler(activity));
                        }
                        return;
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The constructor opens the license preferences and starts a single-thread executor, which
        // onDestroy must shut down.
        licenseManager = new DemoLicenseManager(this);

        // The key is checked first, so a fresh install always gets the entry dialog and never the
        // demo dialog.
        if (licenseManager.getStoredLicenseKey() == null) {
            // First launch — ask for a demo license key manually
            showLicenseEntryDialog();
            return;
        }

        // hasValidLicense fails when there is no expiry, when the expiry has passed, or when the
        // clock is more than 60 seconds behind the last-seen or validated time. On success it also
        // stores the current time as last_seen_at.
        if (!licenseManager.hasValidLicense()) {
            // License not valid — show the demo dialog
            showDemoDialog();
            return;
        }

        // Silently revalidate in background (non-blocking)
        setContentView(R.layout.activity_main);
        // A key is known to be stored at this point, so the revalidation goes to the manager's
        // background executor instead of being posted straight back to the main thread.
        licenseManager.revalidateWithServer(new WrappedDelegate(26, this));
    }

    public final void showDemoDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_demo, null);
        com.google.android.material.button.MaterialButton btnExit =
                dialogView.findViewById(R.id.btn_dialog_exit);
        com.google.android.material.button.MaterialButton btnRetry =
                dialogView.findViewById(R.id.btn_dialog_retry);
        com.google.android.material.button.MaterialButton btnNewLicense =
                dialogView.findViewById(R.id.btn_dialog_new_license);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Back press and outside taps cannot dismiss the dialog, so the user must choose one of
        // its three buttons.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        // Replaces the default dialog background, so only the inflated layout draws the dialog's
        // surface.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        btnExit.setOnClickListener(new MainClickListener(this, 0));
        // RetryClickListener receives the dialog itself, unlike the two MainClickListener buttons.
        btnRetry.setOnClickListener(new RetryClickListener(this, dialog));
        btnNewLicense.setOnClickListener(new MainClickListener(this, 2));

        dialog.show();
    }

    @Override
    public final void onDestroy() {
        if (licenseManager != null) {
            licenseManager.shutdown();
        }
        // The manager is shut down before the superclass teardown runs.
        super.onDestroy();
    }

    /**
     * Show the dialog with the license choice options.
     */
    public final void showChoiceDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_choice, null);
        RadioGroup rgChoice = dialogView.findViewById(R.id.rg_choice);
        TextInputLayout tilEmail = dialogView.findViewById(R.id.til_choice_email);
        TextInputEditText etEmail = dialogView.findViewById(R.id.et_choice_email);
        com.google.android.material.button.MaterialButton btnContinue =
                dialogView.findViewById(R.id.btn_choice_continue);
        com.google.android.material.button.MaterialButton btnCancel =
                dialogView.findViewById(R.id.btn_choice_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Unlike the demo and entry dialogs, this one stays cancelable, so back press or an
        // outside tap closes it.
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Cancel only dismisses this dialog and leaves the activity as it is.
        btnCancel.setOnClickListener(new DismissClickListener(dialog, 0));

        // The continue handler gets the radio group, the email field and its layout, and the
        // dialog, so it can read the choice, show errors and close the dialog.
        btnContinue.setOnClickListener(new ChoiceContinueListener(this, rgChoice, tilEmail, etEmail, btnContinue, dialog));

        dialog.show();
    }

    /**
     * Show the license entry dialog.
     */
    public final void showLicenseEntryDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View entryView = layoutInflater.inflate(R.layout.dialog_license_entry, null);

        TextInputLayout tilEmail = entryView.findViewById(R.id.til_entry_email);
        TextInputEditText etEmail = entryView.findViewById(R.id.et_entry_email);
        // These two lookups use literal resource IDs rather than R constants, so they return null
        // unless those IDs exist in dialog_license_entry.
        TextInputLayout tilSecondInput = entryView.findViewById(2131230913);
        TextInputEditText etSecondInput = entryView.findViewById(2131230912);
        com.google.android.material.button.MaterialButton btnSubmit =
                entryView.findViewById(R.id.btn_entry_submit);
        com.google.android.material.button.MaterialButton btnCancel =
                entryView.findViewById(R.id.btn_entry_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(entryView);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Cancel uses action 0, the same handler as the demo dialog's exit button.
        btnCancel.setOnClickListener(new MainClickListener(this, 0));

        // The submit handler gets both inputs, their layouts, the button and the dialog, so it can
        // validate the fields and close the dialog itself.
        btnSubmit.setOnClickListener(new LicenseSubmitListener(this, etEmail, etSecondInput, tilEmail, tilSecondInput, btnSubmit, dialog));

        dialog.show();
    }

    /**
     * Show the registration dialog with the given email filled in.
     */
    public final void showRegisterDialog(String email) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_register, null);
        TextInputLayout tilName = dialogView.findViewById(R.id.til_register_name);
        TextInputEditText etName = dialogView.findViewById(R.id.et_register_name);
        TextInputLayout tilEmail = dialogView.findViewById(R.id.til_register_email);
        TextInputEditText etEmail = dialogView.findViewById(R.id.et_register_email);
        com.google.android.material.button.MaterialButton btnSubmit =
                dialogView.findViewById(R.id.btn_register_submit);

        // The email passed by the caller is prefilled; the user can still edit it before
        // submitting.
        etEmail.setText(email);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        btnSubmit.setOnClickListener(new RegisterClickListener(this, etName, etEmail, tilName, tilEmail, btnSubmit, dialog));

        dialog.show();
    }

    /**
     * Show the feedback dialog.
     */
    public final void showFeedbackDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_feedback, null);
        RadioGroup rgRating = dialogView.findViewById(R.id.rg_rating);
        TextInputLayout tilFeedback = dialogView.findViewById(R.id.til_feedback);
        TextInputEditText etFeedback = dialogView.findViewById(R.id.et_feedback);
        com.google.android.material.button.MaterialButton btnSubmit =
                dialogView.findViewById(R.id.btn_feedback_submit);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // The feedback handler receives the rating group and the text field so it can read both on
        // submit.
        btnSubmit.setOnClickListener(new FeedbackClickListener(this, rgRating, tilFeedback, etFeedback, btnSubmit, dialog));

        dialog.show();
    }

}
