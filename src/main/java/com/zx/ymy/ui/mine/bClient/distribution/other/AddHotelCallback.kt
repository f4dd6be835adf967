/*
 * Handles the add-hotel response. On non-null data it hides progress, shows success and, 2000 ms
 * later, runs AddHotelResultRunnable. Null does nothing.
 */
package com.zx.ymy.ui.mine.bClient.distribution.other

import android.os.Handler
import com.zx.ymy.entity.ResData

// 添加酒店请求结果回调函数
class AddHotelCallback(private val activity:AddResourceActivity) : Function1<ResData?, Unit>{

    override fun invoke(resData: ResData?) {
        if (resData != null) {
            activity.hidProgress()
            activity.showSuccess("添加素材成功")
            Handler().postDelayed(AddHotelResultRunnable(activity,resData),2000)
        }
    }
}
