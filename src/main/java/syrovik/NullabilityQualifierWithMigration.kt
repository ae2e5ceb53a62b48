/*
 * Holds a nullability qualifier and whether it applies only as a warning; toString uses the name
 * NullabilityQualifierWithMigrationStatus.
 */
package syrovik

data class NullabilityQualifierWithMigration(
    val qualifier: NullabilityQualifier,
    val isForWarningOnly: Boolean
) {
    override fun toString(): String =
        "NullabilityQualifierWithMigrationStatus(qualifier=$qualifier, isForWarningOnly=$isForWarningOnly)"
}
