/*
 * Bottom filter popup that keeps the picked type and time keys in its own fields and redraws both
 * chip rows after every change. fill rebuilds the rows from the config map; a tap stores the key
 * and calls fill again, reset clears both keys, and confirm closes before passing them to the
 * callback.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.lxj.xpopup.core.BottomPopupView
import com.zx.ymy.R

/** 订单筛选: picks one type and one time from the order config ("type" and "time" maps, key → label); 确定 hands both keys back. */
class OrderFilterDialog(
    context: Context,
    private val map: HashMap<String?, HashMap<String?, String?>>,
    private var type: String,
    private var time: String,
    private val callBack: (type: String, time: String) -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_order_filter

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextReset).setOnClickListener { type = ""; time = ""; fill() }
        findViewById<TextView>(R.id.mTextSure).setOnClickListener { dismiss(); callBack(type, time) }
        fill()
    }

    private fun fill() {
        options(R.id.mFlexType, map["type"], type) { type = it; fill() }
        options(R.id.mFlexTime, map["time"], time) { time = it; fill() }
    }

    private fun options(id: Int, items: HashMap<String?, String?>?, selected: String, pick: (String) -> Unit) {
        val box = findViewById<FlexboxLayout>(id)
        box.removeAllViews()
        // HashMap order is not fixed, so entries are sorted by key to keep the chips in a stable
        // order; a null key is treated as an empty string.
        items?.entries?.sortedBy { it.key.orEmpty() }?.forEach { (key, name) ->
            box.addView(TextView(context).apply {
                text = name
                // Padding values are in pixels.
                setPadding(30, 14, 30, 14)
                setTextColor(ContextCompat.getColor(context, if (key.orEmpty() == selected) R.color.colorAccent else R.color.color666666))
                setOnClickListener { pick(key.orEmpty()) }
            })
        }
    }
}
