/*
 * Declares each user property once as a top-level value with one shared options object, so every
 * name here is reported to the same destinations.
 */
package com.dalralin.android.analytic

import analytics.AnalyticsProperty
import analytics.PropertyOptions
import app.ads2.AdConfigs

// User properties that AnalyticManager sets. As with the events, the string is the property name
// as reported; like AdConfigs.intersSeenKey, each goes to Firebase only.
private val firebaseProperty = PropertyOptions(true, false, false, false)

val PROPERTY_COHORT_DAY = AnalyticsProperty("cohort_day", firebaseProperty)
val PROPERTY_COHORT_WEEK = AnalyticsProperty("cohort_week", firebaseProperty)
val PROPERTY_COHORT_MONTH = AnalyticsProperty("cohort_month", firebaseProperty)
/**
 * Reuses the ad module's object rather than building a new one, so both report the same property
 * with the same options.
 */
val PROPERTY_INTERS_SEEN: AnalyticsProperty = AdConfigs.intersSeenKey
val PROPERTY_BANNERS_SEEN = AnalyticsProperty("banners_seen", firebaseProperty)
val PROPERTY_INSTALL_GUID = AnalyticsProperty("install_guid", firebaseProperty)
val PROPERTY_AUDIENCE = AnalyticsProperty("audience", firebaseProperty)
val PROPERTY_CAMPAIGN_ID = AnalyticsProperty("campaign_id", firebaseProperty)
val PROPERTY_SOURCE_ID = AnalyticsProperty("source_id", firebaseProperty)
