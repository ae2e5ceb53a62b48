package app.source

/** A data source of the application's graph over [source]; [kind] says which. */
class DataSource(@JvmField val value: Any, @JvmField val kind: Int)
