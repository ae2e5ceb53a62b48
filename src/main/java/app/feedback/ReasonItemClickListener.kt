/*
 * Handles a tapped report reason. Any of the five OTHER reasons opens a ReasonFragment, and every
 * other reason is submitted at once through submitReport. A tapped category with several detailed
 * reasons opens a DetailedReasonFragment. A category with one reason handles it as if that reason
 * were tapped, and an empty category does nothing. The host is reached through the owner's
 * listener or helper, and while that is null, clicks are ignored.
 */
package app.feedback

import android.view.View
import android.widget.AdapterView
import app.misc.DeleteAccountRequest
import app.valvabex.MultiCallbackHandler
import app.di.BaseFragment

// kind 0: a detailed reason was picked, otherwise a general category
class ReasonItemClickListener(val owner: BaseFragment, val items: Any, val kind: Int) : AdapterView.OnItemClickListener {

	override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
		when (kind) {
			0 -> {
				(owner as DetailedReasonFragment).listener?.also { listener: MultiCallbackHandler ->
					(items as List<ReportReason>)[position].also { reason ->
						val isOther = listOf(
							ReportReason.FAKE_OTHER,
							ReportReason.CONTENT_OTHER,
							ReportReason.FRAUD_OTHER,
							ReportReason.ENMITY_OTHER,
							ReportReason.BEHAVIOUR_OTHER
						).contains(reason)
						val feedback = listener.target as ReportFeedbackFragment
						if (isOther) {
							ReasonFragment().also { fragment ->
								fragment.state = DeleteAccountRequest(3, feedback, reason)
								feedback.replaceFragment(fragment)
							}
						} else {
							// Submits with kind 2 and no extra text.
							ReportFeedbackFragment.submitReport(feedback, 2, reason, null)
						}
					}
				}
			}

			else -> {
				(owner as GeneralReasonFragment).helper?.let { helper ->
					(items as Array<ReportCategory>)[position].also { reason ->
						reason.getDetails().detailedReasons.also { details ->
							if (details.isNotEmpty()) {
								val feedback = helper.target as ReportFeedbackFragment
								// For example, a category with three detailed reasons lists them
								// on a new screen, while one with a single reason applies it at
								// once.
								if (details.size > 1) {
									DetailedReasonFragment(reason).also { fragment ->
										fragment.listener = MultiCallbackHandler(feedback, 28)
										feedback.replaceFragment(fragment)
									}
								} else {
									details[0].also { detailedReason ->
										if (listOf(
												ReportReason.FAKE_OTHER,
												ReportReason.CONTENT_OTHER,
												ReportReason.FRAUD_OTHER,
												ReportReason.ENMITY_OTHER,
												ReportReason.BEHAVIOUR_OTHER
											).contains(detailedReason)
										) {
											ReasonFragment().also { fragment ->
												fragment.state = DeleteAccountRequest(3, feedback, detailedReason)
												feedback.replaceFragment(fragment)
											}
										} else {
											ReportFeedbackFragment.submitReport(feedback, 2, detailedReason, null)
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
