/*
 * Holds one mutable, untyped slot that stays null until something assigns it.
 */
package config

/**
 * Keeps the custom config repository that the application's graph built.
 */
class CustomConfigHolder {
    var loadRequest: Any? = null
}
