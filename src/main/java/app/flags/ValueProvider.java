/*
 * Supplies a flag's current value on demand for Flag.resolve.
 */
package app.flags;

public interface ValueProvider
{

    public abstract Object get();
}
