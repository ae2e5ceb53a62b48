package adparams

/** An ad placement's remote config key and its current value (the share of shows). */
class AdPlacementParam(val key: String, var value: Double)
