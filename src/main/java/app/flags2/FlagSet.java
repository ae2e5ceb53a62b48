/*
 * A base type for flag-mask holders; its toString prints the simple name of the concrete class.
 */
package app.flags2;

public abstract class FlagSet {

    @Override
    public final String toString() {
        return getClass().getSimpleName();
    }

    public abstract int getFlags();
}
