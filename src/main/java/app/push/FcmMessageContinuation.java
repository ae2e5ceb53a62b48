/*
 * Holds the suspended state of FcmMessagingService.handleMessage. On resume it stores the result,
 * sets label's sign bit to mark re-entry, and calls handleMessage again with a null first argument
 * and this continuation.
 */
package app.push;

import com.dalralin.android.fcm.FcmMessagingService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FcmMessageContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FcmMessagingService service;

    public FcmMessageContinuation(FcmMessagingService fcmMessagingService, ContinuationImpl continuation) {
        super(continuation);
        this.service = fcmMessagingService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.handleMessage(null, this);
    }
}
