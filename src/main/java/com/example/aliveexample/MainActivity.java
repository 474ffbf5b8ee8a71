package com.example.aliveexample;

import alert.DialogParams;
import alert.PopupDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.G_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.r_2;

import check.PeriodicCheckHandler;

import com.example.aliveexample.ui.test.TestFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import common.AppActions;

import databinding.MainBinding;

import dialogs.PopupDialogBuilder;

import license.ActivityClickListener;
import license.ChoiceContinueListener;
import license.DialogCancelListener;
import license.LicenseSubmitListener;
import license.RetryClickListener;

import views.ViewFinder;

public class MainActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public TestFragment testFragment;
    public MainBinding layoutBinding;
    public DemoLicenseManager licenseManager;

    /**
     * Inflates the main layout, adds the test fragment, wires the buttons and
     * starts the periodic license check.
     */
    public static void initMainContent(MainActivity activity) {
        // The lookups below must all succeed before setContentView. missingId tracks the view that
        // was being looked up, so the exception names the first one that is absent.
        View view = activity.getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int missingId = 2131230817;
        BottomNavigationView bottomNavigation = (BottomNavigationView) ViewFinder.findChildView(view, 2131230817);
        if (bottomNavigation != null) {
            missingId = 2131230822;
            MaterialButton actionButton = (MaterialButton) ViewFinder.findChildView(view, 2131230822);
            if (actionButton != null) {
                missingId = R.id.btn_dialog_new_license;
                MaterialButton newLicenseButton =
                        (MaterialButton) ViewFinder.findChildView(view, R.id.btn_dialog_new_license);
                if (newLicenseButton != null) {
                    missingId = R.id.test_tab_fragment_container;
                    if (ViewFinder.findChildView(view, R.id.test_tab_fragment_container) != null) {
                        ConstraintLayout root = (ConstraintLayout) view;
                        // The binding is stored on the activity before any listener is attached,
                        // because the listeners reach the views through it.
                        activity.layoutBinding = new MainBinding(root, bottomNavigation, actionButton, newLicenseButton);
                        activity.setContentView(root);

                        activity.testFragment = new TestFragment();

                        G_2 fragmentManager = ((r_2) activity.s.b).f;
                        a_2 transaction = new a_2(fragmentManager);
                        // The fragment is placed in the container with the tag "test"; that tag
                        // can be used to find it again.
                        transaction.e(R.id.test_tab_fragment_container, activity.testFragment, "test", 1);
                        transaction.d(false);

                        activity.layoutBinding.bottomNavigation.setVisibility(
                                BuildConfig.SHOW_ALL_TABS ? View.VISIBLE : View.GONE);

                        activity.layoutBinding.actionButton.setVisibility(View.VISIBLE);
                        activity.layoutBinding.actionButton.setOnClickListener(new ActivityClickListener(activity, 3));

                        activity.layoutBinding.newLicenseButton.setVisibility(View.VISIBLE);
                        activity.layoutBinding.newLicenseButton.setOnClickListener(new ActivityClickListener(activity, 4));

                        // Start periodic license check
                        DemoLicenseManager manager = activity.licenseManager;
                        // licenseManager is created in onCreate; this guard covers a call made
                        // before that.
                        if (manager != null) {
                            manager.startPeriodicCheck(new PeriodicCheckHandler(activity));
                        }
                        return;
                    }
                }
            }
        }
        // This is reached only when one of the required views is missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager is created before any dialog so that the dialogs and onDestroy can use it.
        licenseManager = new DemoLicenseManager(this);

        // With no key stored, the entry dialog is shown and the rest of onCreate is skipped. No
        // content view is set in that case.
        if (licenseManager.getStoredLicenseKey() == null) {
            // First launch — ask for a demo license key manually
            showLicenseEntryDialog();
            return;
        }

        // hasValidLicense also refreshes last_seen_at when it succeeds, so this check moves the
        // rollback baseline forward.
        if (!licenseManager.hasValidLicense()) {
            // License not valid — show the demo dialog
            showDemoDialog();
            return;
        }

        // Silently revalidate in background (non-blocking)
        setContentView(R.layout.activity_main);
        licenseManager.revalidateWithServer(new AppActions(26, this));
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

        PopupDialogBuilder builder = new PopupDialogBuilder(this);
        builder.setView(dialogView);
        ((DialogParams) builder.params).cancelable = false;

        PopupDialog dialog = builder.create();

        Window window = dialog.getWindow();
        // The transparent window background lets the inflated layout supply its own shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        btnExit.setOnClickListener(new ActivityClickListener(this, 1));
        btnRetry.setOnClickListener(new RetryClickListener(this, dialog));
        btnNewLicense.setOnClickListener(new ActivityClickListener(this, 2));

        dialog.show();
    }

    @Override
    public final void onDestroy() {
        // This is null only if onCreate failed before assigning the manager.
        if (licenseManager != null) {
            // Shutdown runs before super.onDestroy, so the posted periodic task and executor are
            // released while the activity is still valid.
            licenseManager.shutdown();
        }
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

        PopupDialogBuilder builder = new PopupDialogBuilder(this);
        builder.setView(dialogView);

        PopupDialog dialog = builder.create();

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        btnCancel.setOnClickListener(new DialogCancelListener(dialog, 0));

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
        TextInputLayout tilSecondInput = entryView.findViewById(2131230913);
        TextInputEditText etSecondInput = entryView.findViewById(2131230912);
        com.google.android.material.button.MaterialButton btnSubmit =
                entryView.findViewById(R.id.btn_entry_submit);
        com.google.android.material.button.MaterialButton btnCancel =
                entryView.findViewById(R.id.btn_entry_cancel);

        PopupDialogBuilder builder = new PopupDialogBuilder(this);
        builder.setView(entryView);
        ((DialogParams) builder.params).cancelable = false;

        PopupDialog dialog = builder.create();

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        btnCancel.setOnClickListener(new ActivityClickListener(this, 0));

        btnSubmit.setOnClickListener(new LicenseSubmitListener(this, etEmail, etSecondInput, tilEmail, tilSecondInput, btnSubmit, dialog));

        dialog.show();
    }

}
