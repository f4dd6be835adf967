/*
 * Lists hotel rooms for order confirmation, each with an editable room count and night count and a
 * line total that is recalculated as either field is typed in. Every bind first removes the
 * watcher stored in each EditText's tag, sets the text and then attaches a new watcher. The new
 * watcher is saved back in the tag so the next bind can remove it. After each edit the watcher
 * writes the new quantity and total into the item and calls callTotal, so the host can add the
 * rows up again.
 */
package com.zx.ymy.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.HotelRoomModel
import com.zx.ymy.util.MyUtils

/**
 * isDistribution chooses which price field filterPrice reads, and callTotal runs after every edit
 * to either quantity.
 */
class ConfirmOrderRoomAdapter(layoutResId: Int, val isDistribution: Boolean, val callTotal:()->Unit): BaseQuickAdapter<HotelRoomModel, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: HotelRoomModel?) {
        helper?.let {
            item?.let {
                helper.setText(R.id.mTextRoomTitle, item.title)
                    .setText(R.id.mTextRoomDescription, "${item.builtuparea} ${item.bed_type} ${item.capacity}人 ${if (item.breakfast.isNullOrEmpty()) "不含早餐" else item.breakfast}")
                    .setText(R.id.mTextMarketPrice,"￥${ MyUtils.doubleTrans(filterPrice(item.price,item.purchase_price))}x")
                    .setText(R.id.mTextSumAmount,"￥${if (item.total.toString().isEmpty()) MyUtils.doubleTrans(filterPrice(item.price,item.purchase_price)) else item.total}")
                val roomNumEdit = helper.getView<EditText>(R.id.mEditRoomNum)
                val timeNumEdit = helper.getView<EditText>(R.id.mEditTimeNum)
                // A recycled row drops the watcher of its last item before showing this one.
                roomNumEdit.removeTextChangedListener(roomNumEdit.tag as? TextWatcher)
                // The text is set before the new watcher is added, so binding a row does not
                // recalculate its total or call callTotal.
                roomNumEdit.setText(item.quantity1)
                roomNumEdit.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        val s = editable.toString()
                        if(s.isEmpty()){
                            // A cleared field is stored as "1" while the box itself stays empty,
                            // so the total is worked out from one unit.
                            item.quantity1 = "1"
                        }else{
                            item.quantity1 = s
                        }
                        val value1 = if(item.quantity1.isEmpty()) 1 else item.quantity1.toInt()
                        val value2 = if(item.quantity2.isEmpty()) 1 else item.quantity2.toInt()
                        val itemPrice = if(filterPrice(item.price,item.purchase_price).isEmpty()) 0.0 else filterPrice(item.price,item.purchase_price).toDouble()
                        // Example: 2 rooms, 3 nights and a price of "100" give 2 * 3 * 100.0 =
                        // 600.0, which is formatted by MyUtils.doubleTrans and stored in
                        // item.total. An empty price counts as 0.0.
                        item.total = MyUtils.doubleTrans(value1 * value2 * itemPrice)
                        helper.setText(R.id.mTextSumAmount,"￥${if (item.total.toString().isEmpty()) MyUtils.doubleTrans(filterPrice(item.price,item.purchase_price)) else item.total}")
                        // The sum field is updated in place instead of through notifyItemChanged,
                        // so the EditText keeps focus while the user types.
                        callTotal()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }
                }.also { roomNumEdit.tag = it })
                // Works the same way as the room count above, but writes quantity2, the second
                // factor in the total.
                timeNumEdit.removeTextChangedListener(timeNumEdit.tag as? TextWatcher)
                timeNumEdit.setText(item.quantity2)
                timeNumEdit.addTextChangedListener(object :TextWatcher{
                    override fun afterTextChanged(editable: Editable?) {
                        val s = editable.toString()
                        if(s.isEmpty()){
                            item.quantity2 = "1"

                        }else{
                            item.quantity2 = s
                        }
                        val value1 = if(item.quantity1.isEmpty()) 1 else item.quantity1.toInt()
                        val value2 = if(item.quantity2.isEmpty()) 1 else item.quantity2.toInt()
                        val itemPrice = if(filterPrice(item.price,item.purchase_price).isEmpty()) 0.0 else filterPrice(item.price,item.purchase_price).toDouble()
                        item.total = MyUtils.doubleTrans(value1 * value2 * itemPrice)
                        helper.setText(R.id.mTextSumAmount,"￥${if (item.total.toString().isEmpty()) MyUtils.doubleTrans(filterPrice(item.price,item.purchase_price)) else item.total}")
                        callTotal()
                    }

                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {

                    }

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                    }
                }.also { timeNumEdit.tag = it });

            }
        }
    }

    /**
     * Distribution uses price and otherwise purchase_price. A null price gives an empty string.
     */
    fun filterPrice(price:String?,purchasePrice:String?): String {
        return if(isDistribution) {
            "${price ?: ""}"
        }else {
            "${purchasePrice ?: ""}"
        }
    }

}
