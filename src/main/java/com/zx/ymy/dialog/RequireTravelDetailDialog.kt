/*
 * Centred popup that parses a travel requirement from JSON and shows it as text, reusing the
 * confirm layout with a single button.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.core.CenterPopupView
import com.zx.ymy.R
import com.zx.ymy.entity.TravelCustomResultData

/** 需求详情: the requirement (TravelCustomResultData as JSON) in a centred popup. */
class RequireTravelDetailDialog(context: Context, private val json: String) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_center_sure

    override fun onCreate() {
        super.onCreate()
        // An empty string or a null parse result falls back to an empty TravelCustomResultData, so
        // the text still renders.
        val data = (if (json.isEmpty()) null else GsonUtils.fromJson(json, TravelCustomResultData::class.java)) ?: TravelCustomResultData()
        findViewById<TextView>(R.id.mTextContent).text = "需求：${data.title}\n目的地：${data.destination}\n" +
                "出行日期：${data.travel_date}~${data.end_date}（${data.last_days}天）\n出行人数：${data.number_of_travelers}人\n联系电话：${data.mobile}"
        // The cancel button is hidden; the confirm button becomes 知道了 and only closes.
        findViewById<View>(R.id.mTextCancel).visibility = View.GONE
        findViewById<TextView>(R.id.mTextSure).apply { text = "知道了"; setOnClickListener { dismiss() } }
    }
}
