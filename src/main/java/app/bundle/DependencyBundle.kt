/*
 * Every slot starts null and is untyped, so readers must cast and must handle a slot that is not
 * filled yet.
 */
package app.bundle

/** The data-layer objects that the application's graph hands together to the screens it builds. */
class DependencyBundle {
    @JvmField var client: Any? = null
    @JvmField var useCase: Any? = null
    @JvmField var holder: Any? = null
    @JvmField var confirmEmailTimeMediator: Any? = null
    @JvmField var networkHelper: Any? = null
}
