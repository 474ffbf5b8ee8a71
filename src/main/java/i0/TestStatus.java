package i0;

public enum TestStatus {
    SUCCESS,
    FAILURE
}
