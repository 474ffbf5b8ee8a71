package androidx.activity;

import app.ui.ActionRunnable;

import com.example.aliveexample.DemoLicenseManager;

import delegates.WrappedDelegate;

/**
 * The periodic license check (7): a locally invalid license opens the demo dialog, a valid one is
 * checked with the server.
 */
public final class i_2 implements Runnable {

    public final int a;
    public final Object b;

    public i_2(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        var manager = (DemoLicenseManager) b;
        // A locally invalid license skips the network and reports result 0 at once, the same value
        // a rejected revalidation reports.
        if (!manager.hasValidLicense()) {
            new ActionRunnable(new WrappedDelegate(25, this), 0).run();
        } else {
            manager.revalidateWithServer(new WrappedDelegate(25, this));
        }
    }
}
