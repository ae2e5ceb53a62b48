package app.adapter

/** Adapts the device's local source (held in [holder]) for the use case of the app's data bundle. */
class SourceAdapter(@JvmField val holder: Any, @JvmField val kind: Int)
