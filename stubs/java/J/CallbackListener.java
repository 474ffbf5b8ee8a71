/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (the profile installer result callback).
 * Only the members that WrappedDelegate calls.
 */
package J;

public interface CallbackListener {

    void onResultCode(int resultCode, Object diagnostics);
}
