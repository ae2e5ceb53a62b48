package app.factory

/** Makes the mirror-aware clients from the mirror repository in [holder]. */
class MirrorFactory(@JvmField val holder: Any)
