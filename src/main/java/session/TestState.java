/*
 * Lifecycle of one test in TestFragment; startTest refuses INITIALIZING and TESTING.
 */
package session;

public enum TestState {
    IDLE,
    INITIALIZING,
    TESTING
}
