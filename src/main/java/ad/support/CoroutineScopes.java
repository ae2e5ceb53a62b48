/*
 * Holds one static coroutine scope object, created once when the class is first loaded.
 */
package ad.support;

import app.dynamite.ColorListHelper;

public abstract class CoroutineScopes {

    public static final Xc.c_2 scope;

    static {
        Xc.c_2 coroutineScope = Sc.G_2.b(ColorListHelper.plus(Sc.G_2.e(), Sc.Q_2.a));
        scope = coroutineScope;
    }
}
