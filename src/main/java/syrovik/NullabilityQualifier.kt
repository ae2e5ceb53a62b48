/*
 * A closed set of three constants with no fields or behavior.
 */
package syrovik

/** The nullability a Java annotation states for a type. */
enum class NullabilityQualifier {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBLE
}
