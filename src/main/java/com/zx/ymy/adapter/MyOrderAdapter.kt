/*
 * Binds one order per row of a list. Every row gets the booking date, order number, status, title,
 * amount, start date and a type icon, and then its layout is switched by order type. A "plan"
 * order fills a nested list of its products through the private OrderChildResAdapter. Other types
 * show the start date, and "customized-travel" orders also get a contract hint taken from the
 * parsed product. Rows are recycled, so each branch sets every view it toggles and nothing from an
 * earlier order stays on screen.
 */
package com.zx.ymy.adapter

import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.OrderItemData
import com.zx.ymy.entity.OrderProductRoom
import com.zx.ymy.entity.OrderTravelCustomResultData
import com.zx.ymy.util.MyUtils

class MyOrderAdapter(layoutResId: Int) :
    BaseQuickAdapter<OrderItemData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: OrderItemData?) {
        item?.run {
            helper?.setText(R.id.mTextDate, "预定日期：$created_at")
                ?.setText(R.id.mTextOrderNum, "订单号：$number")
                ?.setText(R.id.mTextOrderStatus, status_zh.toString())
                ?.setText(R.id.mTextOrderTitle, title)
                ?.setText(R.id.mTextOrderPrice, MyUtils.doubleTrans(amount).toString())
                ?.setText(R.id.mTextOrderDate, start_date.toString())
            // A null or unlisted type falls back to the fallback shape drawable, so a recycled row
            // never keeps another order's icon.
            if (Constant.orderTypeMap.containsKey(item?.type)) {
                helper?.setImageResource(R.id.mImageType, Constant.orderTypeMap.getValue(item?.type))
            } else {
                helper?.setImageResource(R.id.mImageType, R.drawable.shape_e1e1e1_radius30)
            }
            if (item?.type == "plan") {
                // setGone(id, false) means GONE. Plans hide the aircraft image, date and contract
                // text and show the product list.
                helper?.setGone(R.id.mImageAircraft, false)?.setGone(R.id.mTextOrderDate, false)
                    ?.setGone(R.id.mTextContract, false)?.setGone(R.id.mRecycleViewRes, true)
                //方案
                val recycleViewRes = helper?.getView<RecyclerView>(R.id.mRecycleViewRes)
                recycleViewRes?.layoutManager = LinearLayoutManager(mContext)
                val childResAdapter = OrderChildResAdapter(R.layout.item_order_child_res)
                recycleViewRes?.adapter = childResAdapter
                // product is turned back into JSON and read as a list of OrderProductRoom. A null
                // product gives an empty list, so no stale product rows remain.
                item.product?.let {
                    val data = MyUtils.JsonToArrayList(GsonUtils.toJson(it), OrderProductRoom::class.java)
                    childResAdapter.setNewData(data)
                } ?: run {
                    childResAdapter.setNewData(arrayListOf())
                }
                // Touches on the nested list go to the row's own view, and its result decides
                // whether they are consumed, so pressing the products still presses the order row.
                recycleViewRes?.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        return helper!!.itemView.onTouchEvent(event)
                    }
                })
            } else {
                helper?.setGone(R.id.mTextOrderDate, true)?.setGone(R.id.mTextContract, true)
                    ?.setGone(R.id.mRecycleViewRes, false)
                // setVisible hides with INVISIBLE rather than GONE, so a row without a start date
                // keeps the aircraft image's space.
                if (item?.start_date.isNullOrEmpty()) {
                    helper?.setVisible(R.id.mImageAircraft, false)
                } else {
                    helper?.setVisible(R.id.mImageAircraft, true)
                }
                if (item?.type == "customized-travel") {
                    // Cleared first, so a product that is missing or does not parse leaves no old hint.
                    helper?.setText(R.id.mTextContract, "")
                    // The hint shows only when the parsed contract is null or empty and status is
                    // not 99. For example, an empty contract with status 1 shows it, while status
                    // 99 clears it.
                    item.product?.let {
                        GsonUtils.fromJson(
                            GsonUtils.toJson(it),
                            OrderTravelCustomResultData::class.java
                        )?.let { data: OrderTravelCustomResultData ->
                            if (data.contract.isNullOrEmpty() && item.status != 99) {
                                helper?.setText(R.id.mTextContract, "合同待签订")
                            } else {
                                helper?.setText(R.id.mTextContract, "")
                            }
                        }
                    }
                } else {
                    helper?.setText(R.id.mTextContract, "")
                }

            }
        }
    }

    private inner class OrderChildResAdapter(layoutResId: Int) :
        BaseQuickAdapter<OrderProductRoom, BaseViewHolder>(layoutResId) {
        /**
         * Fills one product row. Price gets a ￥ prefix and quantity an x prefix, so a quantity of
         * 2 reads "x2". A null holder or item leaves the row unbound.
         */
        override fun convert(helper: BaseViewHolder?, item: OrderProductRoom?) {
            if (null != helper && null != item) {
                helper.setText(R.id.mTextResTypeName, item.type_zh)
                    .setText(R.id.mTextResTitle, item.title)
                    .setText(R.id.mTextPrice, "￥${MyUtils.doubleTrans(item.price)}")
                    .setText(R.id.mTextNumber, "x${item.quantity}")
            }
        }

    }
}
