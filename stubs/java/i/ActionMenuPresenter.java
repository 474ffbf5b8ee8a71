/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (an action menu presenter).
 * Only the members that WrappedDelegate calls.
 */
package i;

public class ActionMenuPresenter {
}
