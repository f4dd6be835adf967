/*
 * Lists plan days in a draggable adapter. Each day is numbered from its current adapter position,
 * so the labels follow reordering. Clicks on the swipe area and the delete view are registered for
 * the host to handle.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TravelPlanData

class PlanTravelsAdapter(layoutResId: Int, data: MutableList<TravelPlanData>?) :
	BaseItemDraggableAdapter<TravelPlanData, BaseViewHolder>(layoutResId, data) {

	override fun convert(helper: BaseViewHolder?, item: TravelPlanData?) {
		if (helper != null && item != null) {
			helper.setText(R.id.mTextDayNum, "D" + (helper.adapterPosition + 1))
				.setText(R.id.mTextTravelFirstCity, item.departure)
				.setText(R.id.mTextTravelLastCity, item.destination)
				.addOnClickListener(R.id.swipe)
				.addOnClickListener(R.id.mTextDel)
		}
	}
}
