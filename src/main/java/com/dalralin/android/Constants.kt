/*
 * Holds attribution SDK keys and the maximum number of images a user can select.
 */
package com.dalralin.android

internal const val APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"
internal const val SINGULAR_SDK_KEY = "YOUR_SINGULAR_SDK_KEY"
const val SINGULAR_SDK_SECRET = "YOUR_SINGULAR_SDK_SECRET"

const val MAX_IMAGES_TO_SELECT = 5
