/*
 * A shared collector that discards every value and returns the unit result without suspending.
 */
package flow.internal;

public final class NoOpCollector implements Vc.j {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override
    public final Object emit(Object obj, mb.d_2 continuation) {
        return ib.E_2.INSTANCE;
    }
}
