/*
 * Six constants, one per SDK start step, carrying no data.
 */
package analytics

/** Start-up steps of the analytics SDKs, emitted on Analytics.actionFlow.
 */
enum class ActionEvent {
    INIT_FIREBASE, INIT_DEV_TO_DEV, INIT_TENJIN, INIT_APPSFLYER, INIT_FLURRY, INIT_AMPLITUDE
}
