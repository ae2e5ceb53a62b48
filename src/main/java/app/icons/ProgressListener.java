/*
 * Callback taking two longs and a float; AdScheduler ignores it.
 */
package app.icons;

public interface ProgressListener {
    void onProgress(long j, long j2, float f);
}
