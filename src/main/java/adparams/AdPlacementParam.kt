package adparams

/** An ad placement's remote config key and its current value (the share of shows). */
class AdPlacementParam(val key: String, var value: Double) {
    /** The placement's name, as the ad layer and its tracking know it. */
    val name: String
        get() = key

    /** The share of shows: 0 turns the placement off, 1 shows it every time. */
    val chance: Double
        get() = value

    /** Drawn anew at each read: true with the probability [chance]. */
    val isEnabled: Boolean
        get() = value > 0.0 && Math.random() < value
}
