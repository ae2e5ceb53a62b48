/*
 * Client API object for the identity credentials service; it only forwards the context, API
 * descriptor, options and settings to GoogleApi.
 */
package app.identity;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class IdentityCredentialsApi extends GoogleApi {
    public IdentityCredentialsApi(Context context, Api api, Api.ApiOptions apiOptions, GoogleApi.Settings settings) {
        super(context, api, apiOptions, settings);
    }
}
