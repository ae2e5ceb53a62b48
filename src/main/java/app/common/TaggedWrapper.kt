package app.common

/** A value of the application's graph together with the tag that says what it stands for. */
class TaggedWrapper(@JvmField val value: Any, @JvmField val tag: Int)
