/*
 * A singleton FlagSet whose mask holds every bit of KindFilter.ALL_KINDS_MASK except the singleton
 * and non-singleton classifier bits, computed once when the class loads.
 */
package app.flags2;

public final class MaskedFlags extends FlagSet {

    public static final MaskedFlags INSTANCE = new MaskedFlags();
    public static final int mask;

    static {
        mask = KindFilter.ALL_KINDS_MASK & ~(KindFilter.NON_SINGLETON_CLASSIFIERS_MASK | KindFilter.SINGLETON_CLASSIFIERS_MASK);
    }

    @Override
    public final int getFlags() {
        return mask;
    }
}
