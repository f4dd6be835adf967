/*
 * A no-argument function, for example a dialog's confirm action, that sends cancelTravel for
 * travelId through the activity's loading wrapper. Only on success does it report, set RESULT_OK
 * and finish the screen.
 */
package com.zx.ymy.ui.mine.cClient.myRequire.travel

import android.app.Activity
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi

/** 确定取消需求: cancels the requirement and closes the screen with RESULT_OK. */
class CancelRequireOrderCallback(private val activity: RequireCustomMatchedActivity, private val travelId: Int) : () -> Unit {
    override fun invoke() {
        activity.runRxLoading(NetWorkHelper.instance().createApi(CustomTGApi::class.java).cancelTravel(travelId)) {
            activity.showSuccess("需求已取消")
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
