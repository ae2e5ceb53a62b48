package app.di;

/**
 * Process-wide main and IO coroutine scopes.
 */
public final class CoroutineScopes {
    public static final CoroutineScopes INSTANCE = new CoroutineScopes();

    public static final Xc.c_2 mainScope;

    public static final Xc.c_2 ioScope;

    static {
        Sc.Q_2 dispatchers = Sc.Q_2.INSTANCE;
        mainScope = Sc.G_2.b(Zc.e_2.INSTANCE.plus(Sc.G_2.e()));
        ioScope = Sc.G_2.b(Sc.Q_2.a.plus(Sc.G_2.e()));
        // This third scope is built but not kept.
        Sc.G_2.b(Xc.o_2.a.plus(Sc.G_2.e()));
    }
}
