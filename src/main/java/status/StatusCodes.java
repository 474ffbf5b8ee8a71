package status;

/**
 * Maps a test result to its counter's ordinal.
 */
public final class StatusCodes {

    private StatusCodes() {
    }

    /**
     * Results 1 (alive), 2 (not alive) and 3 (error) give 0, 1 and 2; any other result gives -1.
     */
    public static int ordinalOf(int status) {
        // For example, 2 gives 1, while 0 or 4 give -1, which callers must check before indexing.
        return status >= 1 && status <= 3 ? status - 1 : -1;
    }
}
