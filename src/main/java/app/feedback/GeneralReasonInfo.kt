/*
 * Holds the resource ids and detailed reasons for one report category shown in the feedback flow.
 */
package app.feedback

data class GeneralReasonInfo(
    val nameResId: Int,
    val iconResId: Int,
    val textResId: Int?,
    val detailedReasons: List<ReportReason>
) {

    /**
     * Combines name, text, icon and reasons in that order with factor 31, and a null text counts
     * as 0.
     */
    override fun hashCode(): Int =
        ((nameResId * 31 + (textResId?.hashCode() ?: 0)) * 31 + iconResId) * 31 + detailedReasons.hashCode()

    override fun toString(): String =
        "GeneralReasonInfo(nameResId=" + nameResId + ", textResId=" + textResId + ", iconResId=" + iconResId +
            ", detailedReasons=" + detailedReasons + ")"
}
