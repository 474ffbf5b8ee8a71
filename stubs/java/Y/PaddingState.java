/*
 * Stand-in for a minified library type that WrappedDelegate uses under a short name (relative padding).
 * Only the members that WrappedDelegate calls.
 */
package Y;

public final class PaddingState {

    public int start;
    public int top;
    public int end;
    public int bottom;

    public PaddingState(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }
}
