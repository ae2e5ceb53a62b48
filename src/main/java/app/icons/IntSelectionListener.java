/*
 * Callback pair for Integer selection changes; AdScheduler ignores both.
 */
package app.icons;

public interface IntSelectionListener {
    void onDeselected(Integer num);

    void onSelected(Integer num);
}
