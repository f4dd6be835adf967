/*
 * A no-argument function that sends cancelGrab for one planner's grab on travelId through the
 * activity's loading wrapper, and on success removes that planner's row from the list.
 */
package com.zx.ymy.ui.mine.cClient.myRequire.travel

import com.zx.ymy.adapter.RequireCustomMatchedAdapter
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import kotlinx.android.synthetic.main.activity_require_custom_matched.*

/** 确定取消定制师: cancels that planner's grab of the requirement, then drops its row. */
class CancelTaCallback(
    private val activity: RequireCustomMatchedActivity,
    private val travelId: Int,
    private val grabId: Int,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        activity.runRxLoading(NetWorkHelper.instance().createApi(CustomTGApi::class.java).cancelGrab(travelId, grabId)) {
            // position is the row index captured when the callback was built, and the adapter
            // removes whatever row is at that index when the reply arrives.
            activity.showSuccess("已取消该定制师")
            (activity.mRecycleViewCustom.adapter as RequireCustomMatchedAdapter).remove(position)
        }
    }
}
