/*
 * Returns the added ResData to the caller as a Serializable extra under RESULT_KEY_RES_DATA, sets
 * RESULT_OK, and then leaves through onBackPressed.
 */
package com.zx.ymy.ui.mine.bClient.distribution.other

import android.app.Activity
import android.content.Intent
import com.zx.ymy.entity.ResData
import java.io.Serializable

// 添加酒店成功后返回结果
class AddHotelResultRunnable(private val activity:AddResourceActivity,private val resData: ResData) : Runnable{

    override fun run() {
        val intent = Intent()
        intent.putExtra("RESULT_KEY_RES_DATA", resData as Serializable)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.onBackPressed()
    }
}
