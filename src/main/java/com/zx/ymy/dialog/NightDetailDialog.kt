/*
 * Shows a centred popup that lists the per-night price rows of a booking above a nights-and-rooms
 * summary and the total price. onCreate builds the list with an inner adapter over the data
 * property and fills the two summary texts. updateData later rewrites the summary and reloads the
 * list, so it must be called only after onCreate has set the lateinit adapter.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.core.CenterPopupView
import com.zx.ymy.R
import com.zx.ymy.entity.NightDetailData
import com.zx.ymy.util.MyUtils

class NightDetailDialog(
    context: Context,
    var data: List<NightDetailData>,
    var night: Int,
    var roomNum: Int,
    var totalPrice: Double
) : CenterPopupView(context) {
    private lateinit var adapter: NightDetailsAdapter

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.mImageClose).setOnClickListener { dismiss() }
        findViewById<RecyclerView>(R.id.mRecyclerViewNight).layoutManager =
            LinearLayoutManager(context)
        adapter = NightDetailsAdapter(R.layout.item_night_details)
        findViewById<RecyclerView>(R.id.mRecyclerViewNight).adapter = adapter
        adapter.setNewData(data)
        findViewById<TextView>(R.id.mTextDetailRoom).text = "${night}晚，${roomNum}间共"
        findViewById<TextView>(R.id.mTextTotalPrice).text = "￥${MyUtils.doubleTrans(totalPrice)}"
    }

    private fun formatTime(date: String): String {
        // Pads a one-character part to two characters, so 3 becomes 03, and returns longer parts
        // unchanged.
        return if (date.length == 1) {
            "0$date"
        } else {
            date
        }
    }

    fun updateData(night: Int, roomNum: Int, totalPrice: Double) {
        this.night = night
        this.roomNum = roomNum
        this.totalPrice = totalPrice
        findViewById<TextView>(R.id.mTextDetailRoom).text = "${night}晚，${roomNum}间共"
        findViewById<TextView>(R.id.mTextTotalPrice).text = "￥${MyUtils.doubleTrans(totalPrice)}"
        // No new list is passed in, so the current data reference is re-submitted and the rows
        // redraw from whatever that list holds now.
        adapter.setNewData(data)
    }

    override fun getMaxHeight(): Int {
        // Integer division runs first, so a 1921-pixel screen gives 480 * 3 = 1440, the same
        // result as a 1920-pixel screen.
        return ScreenUtils.getScreenHeight() / 4 * 3
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_night_details
    }

    private inner class NightDetailsAdapter(layoutResId: Int) :
        BaseQuickAdapter<NightDetailData, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: NightDetailData?) {
            if (helper == null || item == null) {
                return
            }
            // Assumes at least three dash-separated parts, with the month at index 1 and the day
            // at index 2. Fewer parts throw on the index access.
            val date = item.date.split("-")
            helper.setText(R.id.mTextTime, "${formatTime(date[1])}月${formatTime(date[2])}日")
                .setText(R.id.mTextRoomPrice, "${item.roomNum}间*￥${MyUtils.doubleTrans(item.price)}")
        }
    }
}
