package app.ui;

/**
 * Marks a receiver of revalidation results; ActionRunnable hands them to it.
 */
public interface DialogListener {
}
