package ads.waterfall;

/**
 * Marker type with no methods; ThreadPoolScheduler is the shown implementation.
 */
public interface Scheduler {
}
