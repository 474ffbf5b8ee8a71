package session;

/**
 * Receives the result (1 alive, 2 not alive, 3 error) of each finished liveness test.
 */
public interface TestResultListener {

    /**
     * status uses the codes that StatusCodes.ordinalOf maps. Any other value has no counter there.
     */
    void recordResult(int status);
}
