/*
 * Builds a credential request for a Google ID token through the androidx credentials API, limited
 * to AllowedProviders and requiring a system provider.
 */
package app.auth.google

import androidx.credentials.GetCustomCredentialOption
import com.bumptech.glide.e_2
import providers.AllowedProviders

class GoogleIdOption : GetCustomCredentialOption(
    type = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL",
    allowedProviders = AllowedProviders,
    isSystemProviderRequired = true,
    requestData = e_2.N(),
    candidateQueryData = e_2.N(),
    typePriorityHint = 500
) {
    /**
     * Kept on the option itself; it is not passed to the superclass constructor.
     */
    val serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
}
