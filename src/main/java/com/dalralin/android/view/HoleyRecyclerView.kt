/*
 * Decides once per gesture, on ACTION_DOWN, whether the touch belongs to the list or to the view
 * set with setOutsideTouchView. That choice is kept in passingThrough for the gesture's later
 * events.
 */
package com.dalralin.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list laid over other content: a touch that lands between its items is handed to the view
 * beneath ([setOutsideTouchView]) instead of being eaten by the list.
 */
class HoleyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private var outsideTouchView: View? = null
    private var passingThrough = false

    fun setOutsideTouchView(view: View?) {
        outsideTouchView = view
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val outside = outsideTouchView
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // A down on an item, or with no outside view set, keeps the whole gesture in the list.
            passingThrough = outside != null && findChildViewUnder(event.x, event.y) == null
        }
        if (passingThrough && outside != null) {
            val ownPos = IntArray(2)
            val outsidePos = IntArray(2)
            getLocationOnScreen(ownPos)
            outside.getLocationOnScreen(outsidePos)
            val moved = MotionEvent.obtain(event)
            // Shifts the copy from this list's coordinates into the outside view's: a list at
            // screen y 200 over a view at y 0 turns a touch at y 50 into y 250.
            moved.offsetLocation((ownPos[0] - outsidePos[0]).toFloat(), (ownPos[1] - outsidePos[1]).toFloat())
            val handled = outside.dispatchTouchEvent(moved)
            // The copy was taken from the pool, so it is returned once the outside view has
            // handled it.
            moved.recycle()
            return handled
        }
        return super.dispatchTouchEvent(event)
    }
}
