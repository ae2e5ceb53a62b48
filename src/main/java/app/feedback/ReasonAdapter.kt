/*
 * Draws report rows in two styles, chosen by the constructor that built the adapter. The List
 * constructor gives kind 0 rows that show a ReportReason's name. The Array constructor gives kind
 * 1 rows that show a ReportCategory's name with its icon on the left. A recycled convertView is
 * reused, and the holder kept in its tag caches the title view.
 */
package app.feedback

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.dalralin.android.R

class ReasonAdapter : ArrayAdapter<Any> {

	val kind: Int

	/**
	 * The two constructors differ in parameter order as well as collection type, and kind records
	 * which one ran.
	 */
	constructor(resource: Int, context: Context, objects: List<Any>) : super(context, resource, objects) {
		this.kind = 0
	}

	constructor(context: Context, resource: Int, objects: Array<out Any>) : super(context, resource, objects) {
		this.kind = 1
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		when (kind) {
			0 -> {
				// A recycled view is cast to this kind's holder type, which holds because one
				// adapter only ever builds one kind of row.
				return (convertView ?: run {
					View.inflate(context, R.layout.list_item_reason, null).also { view ->
						view.tag = TitleHolder().also { holder: TitleHolder ->
							holder.title = view.findViewById(R.id.title)
						}
					}
				}).also { view ->
					(view.tag as TitleHolder).also { holder: TitleHolder ->
						(getItem(position) as ReportReason?)?.also { getItem ->
							holder.title?.setText(getItem.getDetailedInfo().nameResId)
						}
					}
				}
			}

			else -> {
				return (convertView ?: run {
					View.inflate(context, R.layout.list_item_category, null).also { view ->
						view.tag = TextHolder().also { holder: TextHolder ->
							holder.title = view.findViewById(R.id.title)
						}
					}
				}).also { view ->
					(view.tag as TextHolder).also { holder: TextHolder ->
						(getItem(position) as ReportCategory?)?.also { getItem ->
							holder.title?.also { textView: TextView ->
								textView.setText(getItem.getDetails().nameResId)
							}
							holder.title?.also { textView: TextView ->
								textView.setCompoundDrawablesWithIntrinsicBounds(getItem.getDetails().iconResId, 0, 0, 0)
							}
						}
					}
				}
			}
		}
	}
}
