/*
 * Coroutine lambda of arity three that logs a load failure at debug level through Timber and
 * returns Unit, so the error is not rethrown. Its arguments are a receiver, a Throwable and a
 * continuation. The stage field picks one of twelve variants. invoke makes a fresh instance with
 * the same stage, stores the throwable in it and runs its body at once. Stage 2 logs "Could not
 * load products"; every other stage logs "Could not load data".
 */
package app.chat;

public final class LoadFailureHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    /**
     * Set by invoke on the fresh instance before invokeSuspend reads it. It stays null on the
     * instance used as the factory.
     */
    public Throwable failture;
    public final int stage;
    /**
     * The arity is passed to SuspendLambda; invoke always uses 3.
     */
    public LoadFailureHandler(int arity, kotlin.coroutines.Continuation continuation, int stage) {
        super(arity, continuation);
        this.stage = stage;
    }

    @Override
    public final Object invoke(Object inFlow, Object p1, Object p2) {
        switch (stage) {
            case 0:
                // A new instance per call keeps the per-call failure off the shared factory
                // instance.
                LoadFailureHandler handler = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 0);
                handler.failture = (Throwable) p1;
                return handler.invokeSuspend(kotlin.Unit.INSTANCE);
            case 1:
                LoadFailureHandler handler2 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 1);
                handler2.failture = (Throwable) p1;
                return handler2.invokeSuspend(kotlin.Unit.INSTANCE);
            case 2:
                LoadFailureHandler handler3 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 2);
                handler3.failture = (Throwable) p1;
                return handler3.invokeSuspend(kotlin.Unit.INSTANCE);
            case 3:
                LoadFailureHandler handler4 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 3);
                handler4.failture = (Throwable) p1;
                return handler4.invokeSuspend(kotlin.Unit.INSTANCE);
            case 4:
                LoadFailureHandler handler5 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 4);
                handler5.failture = (Throwable) p1;
                return handler5.invokeSuspend(kotlin.Unit.INSTANCE);
            case 5:
                LoadFailureHandler handler6 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 5);
                handler6.failture = (Throwable) p1;
                return handler6.invokeSuspend(kotlin.Unit.INSTANCE);
            case 6:
                LoadFailureHandler handler7 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 6);
                handler7.failture = (Throwable) p1;
                return handler7.invokeSuspend(kotlin.Unit.INSTANCE);
            case 7:
                LoadFailureHandler handler8 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 7);
                handler8.failture = (Throwable) p1;
                return handler8.invokeSuspend(kotlin.Unit.INSTANCE);
            case 8:
                LoadFailureHandler handler9 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 8);
                handler9.failture = (Throwable) p1;
                return handler9.invokeSuspend(kotlin.Unit.INSTANCE);
            case 9:
                LoadFailureHandler handler10 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 9);
                handler10.failture = (Throwable) p1;
                return handler10.invokeSuspend(kotlin.Unit.INSTANCE);
            case 10:
                LoadFailureHandler handler11 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 10);
                handler11.failture = (Throwable) p1;
                return handler11.invokeSuspend(kotlin.Unit.INSTANCE);
            // A stage above 10, or a negative stage, ends up here and builds an instance with
            // stage 11, whose body also takes the default branch.
            default:
                LoadFailureHandler handler12 = new LoadFailureHandler(3, (kotlin.coroutines.Continuation) p2, 11);
                handler12.failture = (Throwable) p1;
                return handler12.invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (stage) {
            case 0:
                // Rethrows if obj is a failed Result. invoke passes Unit, so this returns normally
                // on that path.
                kotlin.ResultKt.throwOnFailure(obj);
                // Passing the throwable first makes Timber log its stack trace along with the
                // message.
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
            case 1:
                kotlin.ResultKt.throwOnFailure(obj);
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
            case 2:
                kotlin.ResultKt.throwOnFailure(obj);
                // The only stage whose message differs.
                timber.log.Timber.Forest.d(this.failture, "Could not load products");
                return kotlin.Unit.INSTANCE;
            case 3:
                kotlin.ResultKt.throwOnFailure(obj);
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
            case 4:
                kotlin.ResultKt.throwOnFailure(obj);
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
            case 5:
                kotlin.ResultKt.throwOnFailure(obj);
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
            case 6:
                kotlin.ResultKt.throwOnFailure(obj);
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
            case 7:
                kotlin.ResultKt.throwOnFailure(obj);
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
            case 8:
                kotlin.ResultKt.throwOnFailure(obj);
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
            case 9:
                kotlin.ResultKt.throwOnFailure(obj);
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
            case 10:
                kotlin.ResultKt.throwOnFailure(obj);
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
            // Reached by stage 11 and by any other value not listed above.
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                timber.log.Timber.Forest.d(this.failture, "Could not load data");
                return kotlin.Unit.INSTANCE;
        }
    }
}
