/*
 * String id shared by shop list items; VectorConverter kind 1 reads it.
 */
package app.coins.ui

interface Identifiable {

    val id: String
}
