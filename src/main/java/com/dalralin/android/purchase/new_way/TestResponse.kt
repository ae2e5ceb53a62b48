/*
 * Holds one test flag as an immutable value that can be null.
 */
package com.dalralin.android.purchase.new_way

internal data class TestResponse(
    val test: Boolean?
)
