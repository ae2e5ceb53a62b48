package app.timeline

/**
 * A target and the kind of callback it stands for. The callbacks themselves, which cast target to
 * the type their kind stored, belong to library code merged into this class and stay in
 * ResultHolderLibraryParts (left out of the build).
 */
class ResultHolder(val target: Any, val kind: Int)
