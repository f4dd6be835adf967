/*
 * Shows a travel plan day by day, each row with its day number, route and description, plus a
 * collapsible nested list of that day's points of interest. A day's items are regrouped into time
 * slots and passed to PlanTravelTimeResAdapter, which shows each slot's label and traffic note
 * once. Points with child rooms can expand a further RoomAdapter list. Expansion at every level is
 * kept in the data objects' up flags, toggled by child click listeners that redraw the affected
 * row.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.HotelRoomModel
import com.zx.ymy.entity.RouteResourceItemData
import com.zx.ymy.entity.TravelPlanData
import com.zx.ymy.util.ItemDivider
import com.zx.ymy.util.MyUtils

class PlanTravelReViewAdapter(layoutResId: Int) : BaseQuickAdapter<TravelPlanData, BaseViewHolder>(layoutResId) {

	init {

		// Only fires for mImgItemUp, which convert registers with addOnClickListener. Notifying
		// the position re-runs convert with the arrow and visibility swapped.
		setOnItemChildClickListener { adapter, view, position ->
			val bean = adapter.data[position] as TravelPlanData
			when (view.id) {
				R.id.mImgItemUp -> {
					bean.set_up(!bean.is_up())
					adapter.notifyItemChanged(position)
				}
			}
		}

	}

	override fun convert(helper: BaseViewHolder?, item: TravelPlanData?) {
		if (helper != null && item != null) {
			helper.setText(R.id.mTextDayNum, "D" + item.order)
				.setText(R.id.mTextTravelCity, item.departure + " — " + item.destination)
				.addOnClickListener(R.id.mImgItemUp)
			val imgUp = helper.getView<ImageView>(R.id.mImgItemUp)
			// The description and the POI list share the same up flag; true shows both and turns
			// the arrow 180 degrees.
			if (item.is_up()) {
				imgUp.rotation = 180f
				helper.setGone(R.id.mRecycleViewResPOL, true)
				helper.setGone(R.id.mTextTravelDescription, true)
			} else {
				imgUp.rotation = 0f
				helper.setGone(R.id.mRecycleViewResPOL, false)
				helper.setGone(R.id.mTextTravelDescription, false)
			}
			helper.setText(R.id.mTextTravelDescription, item.description)
			val mRecycleViewResPOL = helper.getView<RecyclerView>(R.id.mRecycleViewResPOL)
			mRecycleViewResPOL.layoutManager = LinearLayoutManager(mContext)
			val adapter = PlanTravelTimeResAdapter(R.layout.item_plan_detail_poi_info)
			mRecycleViewResPOL.adapter = adapter
			// The "allday" entries come first, then the morning, afternoon and evening ones; the
			// first entry of each of those slots shows the slot's label.
			if (item.items != null && item.items!!.isNotEmpty()) {
				val resList = ArrayList<RouteResourceItemData>()
				val ppList = ArrayList<RouteResourceItemData>().also { pp ->
					item.items!!.forEach {
						if (it.time == "allday") {
							pp.add(it)
						}
					}
				}
				resList.addAll(ppList)
				// Trace: items [allday A, evening E1, morning M1, evening E2] become [A, M1, E1,
				// E2], with visible-time set on M1 and E1 only. Entries whose time is none of the
				// four values are not added.
				listOf("morning", "afternoon", "evening").forEach { time ->
					item.items!!.filter { it.time == time }.forEachIndexed { index, res ->
						res.is_visible_time = index == 0
						resList.add(res)
					}
				}
				adapter.setNewData(resList)
			} else {
				adapter.setNewData(ArrayList())
			}
		}
	}

	inner class PlanTravelTimeResAdapter(layoutResId: Int) : BaseQuickAdapter<RouteResourceItemData, BaseViewHolder>(layoutResId) {

		/**
		 * Maps the slot keys used when ordering items to the labels shown in mTextTime. It has no
		 * "allday" key, so looking that up gives null.
		 */
		private var timeMap = mapOf(
			"morning" to "上午",
			"afternoon" to "下午",
			"evening" to "晚上"
		)

		init {
			// Toggles one point's room list. This only fires for mFrameLayoutRoom, which convert
			// registers only for items that have child rooms.
			setOnItemChildClickListener { adapter, view, position ->
				val bean = adapter.data[position] as RouteResourceItemData
				when (view.id) {
					R.id.mFrameLayoutRoom -> {
						bean.set_up(!bean.is_up())
						notifyItemChanged(position)
					}
				}
			}
		}

		override fun convert(helper: BaseViewHolder?, item: RouteResourceItemData?) {
			if (helper != null && item != null) {
				// Only the first item of a slot shows the slot label and the traffic box; the rest
				// hide both so the header is not repeated. An empty traffic_content hides the
				// traffic box even on that first item.
				if (item.is_visible_time()) {
					helper.setGone(R.id.mTextTime, true).setText(R.id.mTextTime, timeMap[item.time])
					if (item.traffic_content.isNotEmpty()) {
						helper.setText(R.id.mTextTrafficInfo, item.traffic_content).setGone(R.id.mLinearTraffic, true)
					} else {
						helper.setGone(R.id.mLinearTraffic, false)
					}
				} else {
					helper.setGone(R.id.mTextTime, false).setGone(R.id.mLinearTraffic, false)
				}

				if (item.remark.isNullOrEmpty()) {
					helper.setGone(R.id.mTextRemark, false)
				} else {
					helper.setGone(R.id.mTextRemark, true).setText(R.id.mTextRemark, item.remark)
				}

				helper.setText(R.id.mTextResType, item.resource_type_zh)
					.setText(R.id.mTextPoiTitle, item.resource_title)
					.setText(R.id.mTextDetail, item.resource_description)
					.addOnClickListener(R.id.mLinearResContent)
				// Picks the icon by comparing resource_type with the code that Constant.resTypeMap
				// holds for each category name. A type matching none of these leaves mImageType
				// untouched by this bind.
				if (item.resource_type == Constant.resTypeMap["民宿"]) {
					helper.setImageResource(R.id.mImageType, R.mipmap.ic_plan_detail_flow_poi_homestay)
				} else if (item.resource_type == Constant.resTypeMap["酒店"]) {
					helper.setImageResource(R.id.mImageType, R.mipmap.ic_plan_detail_flow_poi_stay)
				} else if (item.resource_type == Constant.resTypeMap["餐饮"]) {
					helper.setImageResource(R.id.mImageType, R.mipmap.ic_plan_detail_flow_poi_food)
				} else if (item.resource_type == Constant.resTypeMap["景点"]) {
					helper.setImageResource(R.id.mImageType, R.mipmap.ic_plan_detail_flow_poi_scence)
				} else if (item.resource_type == Constant.resTypeMap["特色"]) {
					helper.setImageResource(R.id.mImageType, R.mipmap.ic_plan_detail_flow_poi_play)
				}

				val mRoundImageView = helper.getView<ImageView>(R.id.mRoundImageView)
				Glide.with(mContext).load(item.resource_image).apply(
					RequestOptions().transforms(
						CenterCrop(),
						RoundedCorners(SizeUtils.dp2px(4f))
					)
						.placeholder(R.mipmap.default_img)
				)
					.into(mRoundImageView)

				// Only items with child rooms show the room frame and register its click. Their up
				// flag then decides whether the room list is visible.
				if (item.resource_child != null && item.resource_child!!.isNotEmpty()) {
					helper.setGone(R.id.mFrameContent, true)
						.addOnClickListener(R.id.mFrameLayoutRoom)
					val imgUp = helper.getView<ImageView>(R.id.mImgItemUp)
					if (item.is_up()) {
						imgUp.rotation = 180f
						helper.setGone(R.id.mRecycleViewRoom, true)
					} else {
						imgUp.rotation = 0f
						helper.setGone(R.id.mRecycleViewRoom, false)
					}
					val mRecycleViewRoom = helper.getView<RecyclerView>(R.id.mRecycleViewRoom)
					mRecycleViewRoom.layoutManager = LinearLayoutManager(mContext)
					// The divider is added only when none exists, because a recycled RecyclerView
					// keeps its decorations and would gain another divider on every bind.
					if (mRecycleViewRoom.itemDecorationCount == 0) mRecycleViewRoom.addItemDecoration(
						ItemDivider().setDividerWith(SizeUtils.dp2px(0.5f))
							.setDividerColor(ContextCompat.getColor(mContext, R.color.colorE1E1E1))
							.dividerMargin(SizeUtils.dp2px(8f))
					)
					val adapter = RoomAdapter(R.layout.item_poi_room)
					mRecycleViewRoom.adapter = adapter
					adapter.setNewData(item.resource_child)
				} else {
					helper.setGone(R.id.mFrameContent, false)
				}

			}
		}
	}

	private inner class RoomAdapter(layoutResId: Int) : BaseQuickAdapter<HotelRoomModel, BaseViewHolder>(layoutResId) {
		override fun convert(helper: BaseViewHolder?, item: HotelRoomModel?) {
			if (helper != null && item != null) {
				// Example: builtuparea "30㎡", bed_type "大床", capacity 2 and an empty breakfast
				// give "30㎡ 大床 2人 不含早餐"; the count always shows "x1".
				helper.setText(R.id.mTextRoomName, item.title)
					.setText(R.id.mTextCount, "x1")
					.setText(R.id.mTextDetail, "${item.builtuparea} ${item.bed_type} ${item.capacity}人 ${if (item.breakfast.isNullOrEmpty()) "不含早餐" else "${item.breakfast}"}")
					.setText(R.id.mTextIn, "入住：${MyUtils.EmptyToString(item.check_in_date)}")
					.setText(R.id.mTextOut, "离店：${MyUtils.EmptyToString(item.departure_date)}")
					.setVisible(R.id.item_line, false)
			}
		}
	}

}
