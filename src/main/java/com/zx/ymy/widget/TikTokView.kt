package com.zx.ymy.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The cover layer of a short-video page (title, thumbnail, progress), laid out in item_tik_tok. */
class TikTokView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
