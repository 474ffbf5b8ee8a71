/*
 * Carries one automated run's counters, elapsed time and sampling rates as a fixed snapshot, which
 * ReportWriter turns into JSON.
 */
package common;

/**
 * The figures of one automated run, as written to the report.
 */
public final class TestStats {

    public final int totalSteps;
    public final int okCount;
    public final int warnCount;
    public final int errorCount;
    public final long elapsedSeconds;
    public final float minSampleRate;
    public final float maxSampleRate;
    /**
     * As buildStats fills it, this is the rate sum divided by totalSteps, for example 30 over 4
     * steps gives 7.5. With nothing recorded it is 0.
     */
    public final float avgSampleRate;

    public TestStats(int totalSteps, int okCount, int warnCount, int errorCount, long elapsedSeconds,
                     float minSampleRate, float maxSampleRate, float avgSampleRate) {
        this.totalSteps = totalSteps;
        this.okCount = okCount;
        this.warnCount = warnCount;
        this.errorCount = errorCount;
        this.elapsedSeconds = elapsedSeconds;
        this.minSampleRate = minSampleRate;
        this.maxSampleRate = maxSampleRate;
        this.avgSampleRate = avgSampleRate;
    }
}
