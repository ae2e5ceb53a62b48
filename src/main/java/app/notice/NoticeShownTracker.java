/*
 * Coroutine body that records that the banner was shown by sending one analytics event, with no
 * suspension point. create gives a new instance the passed scope, and invoke makes one and runs it
 * straight away with Unit. Any exception while the event is built or sent is caught, so the result
 * is Unit either way.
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

public final class NoticeShownTracker extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      NoticeShownTracker tracker = new NoticeShownTracker(2, completion);
      tracker.scope = scope;
      return tracker;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((NoticeShownTracker)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineScope scope = (CoroutineScope)this.scope;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // If the coroutine was resumed with a failure, that failure is thrown here and no event is
      // sent.
      ResultKt.throwOnFailure(result);

      try {
         ColorListHelper.sendEvent(ColorListHelper.createEvent("verif_banner_notifications_shown"));
      } catch (Throwable e) {
         ResultKt.createFailure(e);
      }

      return Unit.INSTANCE;
   }

   public NoticeShownTracker(int arity, Continuation completion) {
      super(arity, completion);
   }
}
