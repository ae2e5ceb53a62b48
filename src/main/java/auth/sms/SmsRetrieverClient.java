/*
 * Registers a Google Play services Api named "SmsRetriever.API" and gives subclasses a GoogleApi
 * bound to it. The Activity and Context constructors both use no options and default settings.
 */
package auth.sms;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public abstract class SmsRetrieverClient extends GoogleApi {
    private static final Api.ClientKey clientKey = new Api.ClientKey();
    private static final Api.AbstractClientBuilder clientBuilder = new SmsRetrieverClientBuilder();
    /**
     * Static fields initialize in textual order, so clientBuilder and clientKey must stay above
     * this line, or null would reach the Api constructor.
     */
    private static final Api apiDescriptor = new Api("SmsRetriever.API", clientBuilder, clientKey);

    public SmsRetrieverClient(Activity activity) {
        super(activity, apiDescriptor, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public SmsRetrieverClient(Context context) {
        super(context, apiDescriptor, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
