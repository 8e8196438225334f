/*
 * Checks that a locked bottom sheet ignores user gestures. A sheet collapsed by code to a 200 px
 * peek inside a 500×1000 coordinator must stay collapsed after three things: direct touch
 * callbacks, a drag dispatched through the parent, and a nested scroll start. The layout is
 * measured and placed by hand, so the behaviour has a laid-out child and parent before the peek
 * height and state are set.
 */
package com.microblink.result

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LockedBottomSheetBehaviourTest {

    @Test
    fun dragAndNestedScrollLeaveTheSheetWhereCodePutIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = CoordinatorLayout(activity)
        val sheet = View(activity)
        val behaviour = LockedBottomSheetBehaviour<View>()
        parent.addView(sheet, CoordinatorLayout.LayoutParams(500, 800).apply { this.behavior = behaviour })
        activity.setContentView(parent)
        // Exact measure specs fix the parent at 500×1000, so a 200 px peek puts the collapsed
        // sheet's top at y = 800.
        parent.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 500, 1000)
        behaviour.peekHeight = 200
        behaviour.state = BottomSheetBehavior.STATE_COLLAPSED

        val t = SystemClock.uptimeMillis()
        // The down at y = 900 lands inside the visible peek. The move to y = 300 is a 600 px
        // upward drag that an ordinary sheet would follow.
        val down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250f, 900f, 0)
        val move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250f, 300f, 0)
        // Both touch hooks must decline the gesture when called directly.
        assertFalse(behaviour.onInterceptTouchEvent(parent, sheet, down))
        assertFalse(behaviour.onTouchEvent(parent, sheet, move))
        // The same gesture is routed through CoordinatorLayout, which offers it to the behaviour,
        // and is ended with an up event.
        parent.dispatchTouchEvent(down)
        parent.dispatchTouchEvent(move)
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250f, 300f, 0))
        // Declining nested scroll keeps a scrolling child from moving the sheet either.
        assertFalse(behaviour.onStartNestedScroll(parent, sheet, sheet, sheet, View.SCROLL_AXIS_VERTICAL, 0))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behaviour.state)
    }
}
