package androidx.activity;

import app.ui.ResultCallback;

import com.example.aliveexample.ui.test.TestFragment;

import delegates.WrappedDelegate;

/**
 * Runs a success on the main thread: 7 tells a ResultCallback, 8 shows the liveness success
 * message on the TestFragment behind a WrappedDelegate.
 */
public final class d_2 implements Runnable {

    public final int a;
    public final Object b;

    /**
     * a picks the branch: 7 expects b to be a ResultCallback; any other value expects a
     * WrappedDelegate whose target is a TestFragment.
     */
    public d_2(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (a) {
            case 7 -> {
                ((ResultCallback) b).onSuccess();
            }
            default -> {
                ((TestFragment) ((WrappedDelegate) b).target).showMessage("Liveness verified");
            }
        }
    }
}
