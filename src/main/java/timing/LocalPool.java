/*
 * Static setup fixes defaultIndex at 0 and creates four ThreadLocal instances, for indices 0
 * through 3.
 */
package timing;

public abstract class LocalPool {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        int maxIndex = 3;
        ThreadLocal[] locals = new ThreadLocal[4];
        for (int i = 0; i <= maxIndex; i ++) {
            locals[i] = new ThreadLocal<>();
        }
    }
}
