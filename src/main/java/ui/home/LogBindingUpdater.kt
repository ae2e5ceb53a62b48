/*
 * Updates the log fragment's textView: which 0 prepends a single message, and any other value
 * replaces the text with the list's lines.
 */
package ui.home

import com.fenlavik.android.manager.ui.AdaLogFragment

class LogBindingUpdater(val fragment: AdaLogFragment, val which: Int): Function1<Any?, Unit> {
	override fun invoke(p1: Any?): Unit {
		when (which) {
			0 -> {
				fragment.binding.let {
					// Newest line first; a null message appears as "null".
					it.textView.text = "${p1 as String?}\n${it.textView.text}"
				}
			}
			else -> {
				@Suppress("UNCHECKED_CAST")
				val lines = (p1 as List<String>).fold(StringBuilder()) { sb, str ->
					sb.append(str).append("\n")
				}
				fragment.binding.let {
					it.textView.text = lines
				}
			}
		}
		return Unit
	}

}
