/*
 * Shows a quote as collapsible rows, one per resource type, each with a title and total price.
 * Tapping a row header flips the item's up flag and redraws that row. Convert reads the flag back
 * to turn the arrow and show or hide the nested list. The static PlanDetailActivity.type decides
 * whether the header is interactive, whether the total shows and whether the nested
 * QuoteResAdapter is built at all.
 */
package com.zx.ymy.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ResourceData
import com.zx.ymy.entity.ResourceX
import com.zx.ymy.entity.RoomItemData
import com.zx.ymy.ui.mine.bClient.plan.transfer.PlanDetailActivity
import com.zx.ymy.util.MyUtils

class PlanQuoteDetailAdapter(layoutResId: Int) : BaseQuickAdapter<ResourceData, BaseViewHolder>(layoutResId) {

	init {

		// Only fires for mLinearItemUp because convert registers that view with
		// addOnClickListener. Flipping the flag and notifying this position makes convert run
		// again with the new state.
		setOnItemChildClickListener { adapter, view, position ->
			val bean = adapter.data[position] as ResourceData
			when (view.id) {
				R.id.mLinearItemUp -> {
					bean.set_up(!bean.is_up())
					adapter.notifyItemChanged(position)
				}
			}
		}

	}

	override fun convert(helper: BaseViewHolder?, item: ResourceData?) {
		if (helper != null && item != null) {
			helper.setText(R.id.mTextResTitle, item.resource_type_zh)
				.setText(R.id.mTextResTotal, "￥" + MyUtils.doubleTrans(item.total_fee))
				.addOnClickListener(R.id.mLinearItemUp)
			val imgUp = helper.getView<ImageView>(R.id.mImgItemUp)
			// An up flag of true means expanded: the arrow is turned 180 degrees and the nested
			// list is visible.
			if (item.is_up()) {
				imgUp.rotation = 180f
				helper.setGone(R.id.mRecycleViewRes, true)
			} else {
				imgUp.rotation = 0f
				helper.setGone(R.id.mRecycleViewRes, false)
			}
			// Types 1 and 2 hide the arrow and disable the header, so the up flag cannot be
			// toggled from the row; type 1 also hides the total. Only the remaining types attach a
			// nested adapter and data here.
			if (PlanDetailActivity.type == 1) {
				imgUp.visibility = View.INVISIBLE
				helper.setGone(R.id.mTextResTotal, false).setEnabled(R.id.mLinearItemUp, false)
			} else if (PlanDetailActivity.type == 2) {
				imgUp.visibility = View.INVISIBLE
				helper.setGone(R.id.mTextResTotal, true).setEnabled(R.id.mLinearItemUp, false)
			} else {
				imgUp.visibility = View.VISIBLE
				helper.setGone(R.id.mTextResTotal, true).setEnabled(R.id.mLinearItemUp, true)
				val mRecycleViewRes = helper.getView<RecyclerView>(R.id.mRecycleViewRes)
				// A fresh layout manager and adapter are made on every bind, so a recycled holder
				// does not show another row's resources. An empty list is set when resource is
				// null or empty.
				mRecycleViewRes.layoutManager = LinearLayoutManager(mContext)
				val adapter = QuoteResAdapter(R.layout.item_plan_quote_res_detail)
				mRecycleViewRes.adapter = adapter
				if (item.resource != null && item.resource!!.isNotEmpty()) {
					adapter.setNewData(item.resource)
				} else {
					adapter.setNewData(ArrayList())
				}
			}
		}
	}

	private inner class QuoteResAdapter(layoutResId: Int) : BaseQuickAdapter<ResourceX, BaseViewHolder>(layoutResId) {
		override fun convert(helper: BaseViewHolder?, item: ResourceX?) {
			if (helper != null && item != null) {
				helper.setText(R.id.mTVRemark, "备注：${MyUtils.NoEmptyString(item.remark)}")
					.setText(R.id.mTextResName, item.title)
					.setText(R.id.mTextFee, "￥" + MyUtils.doubleTrans(item.price))
					.setText(R.id.mTextUnit, "${if (item.unit1.isNullOrEmpty()) "" else "/${item.unit1}"}" + "${if (item.unit2.isNullOrEmpty()) "" else "/${item.unit2}"}*${item.quantity1}")
			}
		}
	}

	private inner class QuoteResRoomAdapter(layoutResId: Int) : BaseQuickAdapter<RoomItemData, BaseViewHolder>(layoutResId) {
		override fun convert(helper: BaseViewHolder?, item: RoomItemData?) {
			if (helper != null && item != null) {
				helper.setText(R.id.room_title, item.title)
					.setText(R.id.room_price, "￥" + MyUtils.doubleTrans(item.price))
					.setText(R.id.price_unit, "${if (item.unit1.isNullOrEmpty()) " x${item.quantity1}" else "/${item.unit1}"}" + "${if (item.unit2.isNullOrEmpty()) "" else "/${item.unit2}"}")
					.setGone(R.id.room_price, true)
					.setGone(R.id.price_unit, true)
					.setText(R.id.mTextRoomContent, "房间数：${item.quantity1}  入住：${MyUtils.NoEmptyString(item.check_in_date)}  离店：${MyUtils.NoEmptyString(item.departure_date)}")
					.setText(R.id.item_description, "${item.builtuparea} ${item.bed_type} ${item.capacity} ${if (item.breakfast.isNullOrEmpty()) "不含早餐" else "${item.breakfast}"}")
			}
		}
	}

}
