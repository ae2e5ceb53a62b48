/*
 * Every touch is filtered through allowed(). A blocked event is neither intercepted nor handled,
 * so the pager does not move for it.
 */
package com.dalralin.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A pager whose swipes can be limited to one direction: LEFT lets the user go back to the page
 * before only, RIGHT on to the next only, NONE neither.
 */
class SwipeChangeableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    enum class SwipeDirection { ALL, LEFT, RIGHT, NONE }

    var allowedSwipeDirection = SwipeDirection.ALL
    private var downX = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = allowed(ev) && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = allowed(ev) && super.onTouchEvent(ev)

    private fun allowed(ev: MotionEvent): Boolean {
        // The start point is saved before any direction check, so each gesture is measured from
        // its own down.
        if (ev.action == MotionEvent.ACTION_DOWN) downX = ev.x
        if (allowedSwipeDirection == SwipeDirection.ALL) return true
        if (allowedSwipeDirection == SwipeDirection.NONE) return false
        // Down, up and cancel pass through, so the pager can start and settle a gesture.
        if (ev.action != MotionEvent.ACTION_MOVE) return true
        // A finger moving right brings the page before into view.
        val back = ev.x - downX > 0
        // Example: a down at x 100 and a move to x 140 count as back, so LEFT allows it and RIGHT
        // blocks it; no movement counts as forward.
        return if (allowedSwipeDirection == SwipeDirection.LEFT) back else !back
    }
}
