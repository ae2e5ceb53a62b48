/*
 * A single-method callback that implementers use to run an action.
 */
package app.feedback;

public interface ActionCallback {
    void onAction();
}
