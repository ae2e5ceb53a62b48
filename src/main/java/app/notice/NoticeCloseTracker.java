/*
 * Coroutine body that reports the banner being closed as a single analytics event and then returns
 * without suspending. create binds a new instance to the given scope, and invoke creates one and
 * runs its body immediately with Unit. A Throwable raised while the event is built or sent is
 * caught, so completion is always Unit.
 */
package app.notice;

import app.dynamite.ColorListHelper;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NoticeCloseTracker extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      NoticeCloseTracker tracker = new NoticeCloseTracker(2, completion);
      tracker.scope = scope;
      return tracker;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((NoticeCloseTracker)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineScope scope = (CoroutineScope)this.scope;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume result is rethrown here, before the close event is sent.
      ResultKt.throwOnFailure(result);

      try {
         ColorListHelper.sendEvent(ColorListHelper.createEvent("verif_banner_notifications_close"));
      } catch (Throwable e) {
         ResultKt.createFailure(e);
      }

      return Unit.INSTANCE;
   }

   public NoticeCloseTracker(int arity, Continuation completion) {
      super(arity, completion);
   }
}
