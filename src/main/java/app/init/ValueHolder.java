/*
 * Carries one LogViewModel reference, set once at construction.
 */
package app.init;

public final class ValueHolder {
    public final LogViewModel value;

    public ValueHolder(LogViewModel value) {
        this.value = value;
    }
}
