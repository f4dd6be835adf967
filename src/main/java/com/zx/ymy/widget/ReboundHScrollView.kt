/*
 * Reports to one listener, replaced by each setCallBack call, when a horizontal drag hits the
 * right end of the scroll range.
 */
package com.zx.ymy.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** A HorizontalScrollView that reports when the user pulls past its right end. */
class ReboundHScrollView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    private var callBack: OnOverScrollCallBack? = null

    interface OnOverScrollCallBack {
        fun overScroll()
    }

    fun setCallBack(callBack: OnOverScrollCallBack) {
        this.callBack = callBack
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // clampedX with scrollX above 0 means the right end; at the left end scrollX is 0 and no
        // call is made.
        if (clampedX && scrollX > 0) callBack?.overScroll()
    }
}
