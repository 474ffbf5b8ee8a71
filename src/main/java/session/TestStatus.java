/*
 * setStatus uses the primary colour for SUCCESS and the error colour otherwise.
 */
package session;

public enum TestStatus {
    SUCCESS,
    FAILURE
}
