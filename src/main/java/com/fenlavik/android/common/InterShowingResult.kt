/*
 * Lists the outcomes of an interstitial show attempt: one success and six errors.
 */
package com.fenlavik.android.common

enum class InterShowingResult {
    SUCCESS,
    ERROR_ADS_IS_NOT_ALLOWED,
    ERROR_NULL_ADAPTER,
    ERROR_NOT_ENOUGH_TIME,
    ERROR_NOT_ENOUGH_CLICKS,
    ERROR_FULLSCREEN_AD_IS_ALREADY_SHOWING,
    ERROR_INTERNAL_ADAPTER_ERROR,
}
