/*
 * Holds one ClickHandler, set at construction and never reassigned.
 */
package app.tracker3;

public final class Wrapper {
    public final ClickHandler store;

    public Wrapper(ClickHandler clickHandler) {
        this.store = clickHandler;
    }
}
