package com.zx.ymy.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** The scrolling page under a tab bar; screens move it with scrollTo and follow it with a scroll listener. */
class StickyScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs)
