/*
 * A coroutine body that loads the image at a Uri into a Bitmap through Glide, using the messaging
 * service as the Glide context. create copies the service and the uri into a fresh instance, and
 * invoke runs that instance. The body blocks on a RequestFutureTarget until Glide finishes, so it
 * must run off the main thread.
 */
package app.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.util.Executors;
import com.dalralin.android.fcm.FcmMessagingService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadBitmapCoroutine extends SuspendLambda implements Function2 {
    public final FcmMessagingService service;
    public final Uri uri;

    public LoadBitmapCoroutine(FcmMessagingService fcmMessagingService, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.service = fcmMessagingService;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadBitmapCoroutine(this.service, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke always starts a fresh instance from create and passes Unit as the initial value.
        return ((LoadBitmapCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        io.bidmachine.u0_2.V(obj);
        RequestManager requestManager = Glide.with(this.service);
        Context context = requestManager.context;
        Glide glide = requestManager.glide;
        RequestBuilder requestBuilder = new RequestBuilder(glide, requestManager, Bitmap.class, context).apply(RequestManager.DECODE_TYPE_BITMAP).load(this.uri);
        RequestFutureTarget future = new RequestFutureTarget();
        // The same future serves as target and listener, and the direct executor delivers the
        // result on Glide's thread. get() then returns the decoded bitmap, or throws if the load
        // failed.
        requestBuilder.into(future, future, requestBuilder, Executors.directExecutor());
        return future.get();
    }
}
