/*
 * Three content-rating levels, from all audiences to mature audiences only.
 */
package com.fenlavik.android.common

enum class AdContentRating {
    ALL_AUDIENCES,
    EVERYONE_OVER_12,
    MATURE_AUDIENCES
}
