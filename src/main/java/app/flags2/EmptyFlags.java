/*
 * A singleton FlagSet whose getFlags always returns 0.
 */
package app.flags2;

public final class EmptyFlags extends FlagSet {

    public static final EmptyFlags INSTANCE = new EmptyFlags();

    @Override
    public final int getFlags() {
        return 0;
    }
}
