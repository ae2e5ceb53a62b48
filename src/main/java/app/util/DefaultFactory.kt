package app.util

/** The default factory of the application's graph; [kind] says what it makes. */
class DefaultFactory(@JvmField val kind: Int)
