package app.usecase

/** A use case of the application's graph over its repository or source. */
class UseCase(@JvmField val source: Any, @JvmField val kind: Int) {
    constructor(source: Any) : this(source, 0)
}
