/*
 * TOP is the default: the bubble sits above the anchor and its arrow points down.
 */
package app.tooltip;

/** Which side of its anchor a tooltip bubble is shown on. */
public enum BubblePosition {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
