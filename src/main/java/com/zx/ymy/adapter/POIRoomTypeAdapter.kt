/*
 * Shows hotel room types as a multi-select list. The selection is kept in PolSelectDialog.map
 * under resId as a comma-joined string of ids. A row tap toggles that row and rewrites the string,
 * and binding reads the string back to preselect rows. If setResId has not been called, key 0 is
 * used.
 */
package com.zx.ymy.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.dialog.PolSelectDialog
import com.zx.ymy.entity.HotelRoomModel
import com.zx.ymy.util.MyUtils

/**
 * description: 酒店房型列表适配器
 */
class POIRoomTypeAdapter(layoutResId: Int) :
    BaseQuickAdapter<HotelRoomModel, BaseViewHolder>(layoutResId) {

    /**
     * Runs after every tap, once the map has been updated.
     */
    private var checkCallBack: (() -> Unit)? = null
    private var resId = 0

    /**
     * A tap anywhere on the row toggles its radio button, copies the state into item.checked and
     * the picker's map, then notifies the listener.
     */
    init {
        setOnItemClickListener { adapter, view, position ->
            val list = adapter.data
            val data = list.get(position) as HotelRoomModel
            val checkBox = view.findViewById<RadioButton>(R.id.mRadioButton)
            checkBox.isChecked = !checkBox.isChecked
            data.checked = checkBox.isChecked
            // The string is rebuilt from every checked item; for example, rows with ids 3 and 7
            // checked give "3,7".
            PolSelectDialog.map[resId] = getData().filter { it.checked }.joinToString(",") { it.id.toString() }
            checkCallBack?.invoke()
        }
    }

    override fun convert(helper: BaseViewHolder?, item: HotelRoomModel?) {
        if (helper != null && item != null) {
            //价格字段置为0
            item.price = "0"
            // Both price fields are overwritten on the item itself on every bind, so the price
            // shown is always doubleTrans("0").
            item.purchase_price = "0"

            //渲染列表数据
            helper.setText(R.id.mTextTitle, item.title)
                .setText(R.id.mTextPrice, MyUtils.doubleTrans(item.price))
                .setText(
                    R.id.mTextPriceTip,
                    item.builtuparea + " " + item.bed_type + " " + item.capacity + " " + if (item.breakfast.isNullOrEmpty()) "不含早餐" else item.breakfast
                )
                .setGone(R.id.mTextRetailPrice, false)
                .setGone(R.id.mTextRetailUnit, false)
                .setGone(R.id.mTextPurchaseName, false)
                .setGone(R.id.mTextPurchaseUnit, false)
                .setGone(R.id.mLinearRetailPrice, false)


            //默认选中状态
            var checkBox = helper.getView<RadioButton>(R.id.mRadioButton)
            // Preselection comes from the dialog's shared map under resId, which taps keep up to date.
            if (PolSelectDialog.map.containsKey(resId)) {
                val code = PolSelectDialog.map.get(resId)!!
                // The id must match a whole entry, so id 3 is not selected by "13,7".
                item.checked = code.split(",").contains(item.id.toString())
            }
            // When the map has no entry, the item keeps its own checked flag.
            checkBox.isChecked = item.checked
        }
    }

    fun setCheckCallBack(callBack: (() -> Unit)) {
        this.checkCallBack = callBack
    }

    fun setResId(id: Int) {
        this.resId = id
    }
}
