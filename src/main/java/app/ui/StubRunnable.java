/*
 * Runnable whose run method always throws a NullPointerException, because throw null raises one.
 */
package app.ui;

public final class StubRunnable implements Runnable {


    public StubRunnable() {

    }

    @Override
    public final void run() {
        throw null;
    }
}
