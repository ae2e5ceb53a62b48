/*
 * Holds optional policy and terms URLs plus a mutable GDPR test flag.
 */
package com.fenlavik.android.common

data class TermsAndPrivacyConfig(
    val privacyPolicyUrl: String? = null,
    val termsOfServiceUrl: String? = null,
    var setGdprToUserForTest: Boolean = false,
)
