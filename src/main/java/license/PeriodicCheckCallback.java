package license;

/**
 * Marks the receiver that the periodic license check reports to.
 */
public interface PeriodicCheckCallback {
}
