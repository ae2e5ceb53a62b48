/*
 * Supplies the client for the SmsRetriever Api: GoogleApi calls buildClient with the connection
 * details, and this builder passes them to a new zzw instance.
 */
package auth.sms;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth_api_phone.zzw;

public final class SmsRetrieverClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                        Object apiOptions, ConnectionCallbacks connectionCallbacks,
                                        OnConnectionFailedListener connectionFailedListener) {
        // The cast rejects any options object other than NoOptions with a ClassCastException; a
        // null options value passes the cast.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) apiOptions;

        // The options are not forwarded; the context, looper, settings and both callbacks go
        // straight to the zzw constructor.
        return new zzw(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
