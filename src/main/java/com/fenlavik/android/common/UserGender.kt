/*
 * Defines a fixed set of three user gender values.
 */
package com.fenlavik.android.common

enum class UserGender {
    MALE, FEMALE, OTHER
}
