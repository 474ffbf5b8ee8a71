/*
 * Stand-in for the liveness SDK's result listener (the SDK is a device library that is not served
 * here). It declares the callbacks the app implements; NativeClient calls them on the main thread.
 */
package aerendir.Liveness;

public interface TaskListener {

    void onTaskResult(String status);

    void onTaskError(int errorCode);

    void onProgress(int currentStep);

    void onStateChanged(int state);
}
