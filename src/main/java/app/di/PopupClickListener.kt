/*
 * Handles clicks on a notification popup row: kind 0 is the close button and any other kind is the
 * notification itself. Both paths log an analytics event and remove the item, found by indexOf,
 * from MainActivity's notificationsAdapter. Clicking the notification then opens section 6 for
 * "like" and "visit" or section 10 for "message", with the event user's id as publicId, while
 * other tags only dismiss it.
 */
package app.di

import android.view.View
import app.ads2.Analytics
import app.chat.model.ConversationState
import app.chat.model.SaveStateRequest
import com.dalralin.android.CuApplication
import com.dalralin.android.main.MainActivity

/**
 * Слушатель кликов для элементов попапа (кнопка закрытия и само уведомление).
 */
class PopupClickListener(
    val popupHolder: ProfileViewHolder,
    val item: SaveStateRequest,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> { // Обработка нажатия на кнопку закрытия
                (popupHolder.bindingAdapter as InteractionAdapter).listener?.let {
                    Analytics.logEvent(null, "popup_closeBtn_clicked")
                    val activity = it.target as MainActivity
                    val index = activity.notificationsAdapter!!.items.indexOf(item)
                    activity.notificationsAdapter!!.removeItem(index)
                }
                // Runs outside the let, so the user action is registered even when the adapter has
                // no listener and nothing was removed.
                CuApplication.getInstance().registerUserAction()
            }
            else -> { // Обработка нажатия на само уведомление
                (popupHolder.bindingAdapter as InteractionAdapter).listener?.let {
                    Analytics.logEvent(null, "popup_item_clicked")
                    val activity = it.target as MainActivity
                    val index = activity.notificationsAdapter!!.items.indexOf(item)
                    activity.notificationsAdapter!!.removeItem(index)
                    when (item.tag) {
                        "like", "visit" -> activity.showSection(6, ConversationState().apply { publicId = item.user.id })
                        "message" -> activity.showSection(10, ConversationState().apply { publicId = item.user.id })
                    }
                }
                CuApplication.getInstance().registerUserAction()
            }
        }
    }
}
