package callback;

/**
 * Marker looked up from the activity component during injection.
 */
public interface POneCallBack {
}
