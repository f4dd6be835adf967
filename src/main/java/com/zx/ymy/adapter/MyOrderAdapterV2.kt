/*
 * Binds one order per row like MyOrderAdapter, with extra views for customized travel orders:
 * amount paid, contact name, phone and a tappable gather view. Each bind first hides those extra
 * views, then fills the shared fields and type icon, then switches by type. "plan" orders show a
 * nested product list via the private OrderChildResAdapter. "customized-travel" orders reveal the
 * extra views and overwrite the title, contact and phone from their parsed product. Only that
 * branch turns the extra views back on, so the opening reset keeps recycled rows of other types
 * from showing them.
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

class MyOrderAdapterV2(layoutResId: Int) :
    BaseQuickAdapter<OrderItemData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: OrderItemData?) {
        item?.run {
            helper?.setGone(R.id.mTextPaid, false)?.setGone(R.id.mImageUser, false)
                ?.setGone(R.id.mTextUserName, false)?.setGone(R.id.mImageTel, false)
                ?.setGone(R.id.mTextOrderTel, false)?.setGone(R.id.mTextGather, false)
            helper?.setText(R.id.mTextDate, "预定日期：${item?.created_at}")
                ?.setText(R.id.mTextOrderNum, "订单号：${item?.number}")
                ?.setText(R.id.mTextOrderStatus, item?.status_zh.toString())
                ?.setText(R.id.mTextOrderTitle, item?.title)
                ?.setText(R.id.mTextOrderPrice, MyUtils.doubleTrans(amount).toString())
                ?.setText(R.id.mTextOrderDate, item?.start_date.toString())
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
                // whether they are consumed.
                recycleViewRes?.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        return helper!!.itemView.onTouchEvent(event)
                    }
                })
            } else {
                helper?.setGone(R.id.mTextOrderDate, true)?.setGone(R.id.mTextContract, true)
                    ?.setGone(R.id.mRecycleViewRes, false)
                // setVisible hides with INVISIBLE, so the aircraft image keeps its space when
                // there is no start date.
                if (item?.start_date.isNullOrEmpty()) {
                    helper?.setVisible(R.id.mImageAircraft, false)
                } else {
                    helper?.setVisible(R.id.mImageAircraft, true)
                }
                if (item?.type == "customized-travel") {
                    // setVisible(true) undoes, for this type only, the GONE set at the top of
                    // convert.
                    helper?.setVisible(R.id.mTextPaid, true)?.setVisible(R.id.mImageUser, true)
                        ?.setVisible(R.id.mTextUserName, true)?.setVisible(R.id.mImageTel, true)
                        ?.setVisible(R.id.mTextOrderTel, true)?.setVisible(R.id.mTextGather, true)
                    // Replaces the plain start date set above with the start and end dates joined
                    // by " ~ ".
                    helper?.setText(R.id.mTextOrderDate, "${item.start_date} ~ ${item.end_date}")
                    helper?.setText(R.id.mTextPaid, "已付：￥${item.paid_amount}")
                    // Taps on the gather view reach the adapter's item child click listener.
                    helper?.addOnClickListener(R.id.mTextGather)
                    // Cleared first, so a product that is missing or does not parse leaves no old hint.
                    helper?.setText(R.id.mTextContract, "")
                    // The hint shows only when the parsed contract is null or empty and status is
                    // not 99. When parsing succeeds, title, contact and phone come from its info,
                    // overriding the order title set above.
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
                            helper?.setText(R.id.mTextOrderTitle, data.info?.title)
                            helper?.setText(R.id.mTextUserName, data.info?.contact)
                            helper?.setText(R.id.mTextOrderTel, data.info?.mobile)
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
         * 2 reads "x2".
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
