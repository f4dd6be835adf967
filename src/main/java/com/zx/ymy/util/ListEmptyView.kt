package com.zx.ymy.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zx.ymy.R

/** The view a list shows when it has no rows. */
class ListEmptyView(parent: ViewGroup, text: String) {
    val root: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_list_empty, parent, false).apply {
        findViewById<TextView>(R.id.mTextEmpty)!!.text = text
    }
}
