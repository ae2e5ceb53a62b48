/*
 * Only TOP and BOTTOM bubbles read this; LEFT and RIGHT bubbles ignore it.
 */
package app.tooltip;

/** Where a tooltip bubble sits along its anchor's side. */
public enum BubbleAlign {
    START,
    CENTER,
    END
}
