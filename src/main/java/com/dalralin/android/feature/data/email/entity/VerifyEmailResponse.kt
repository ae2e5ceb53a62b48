/*
 * Holds an email verification result: a required success flag and optional error text.
 */
package com.dalralin.android.feature.data.email.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VerifyEmailResponse(
  public val errorText: String?,
  public val success: Boolean,
)
