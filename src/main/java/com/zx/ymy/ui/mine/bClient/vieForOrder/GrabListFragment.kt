package com.zx.ymy.ui.mine.bClient.vieForOrder

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zx.ymy.base.BaseResponse
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment
import io.reactivex.Observable

/** 待抢单 rows: the grab button takes one, then the refresh broadcast reloads both lists and shows the grabbed one. */
abstract class GrabListFragment<T> : ListPageFragment<T>() {

    override val reloadOn = "action.update.viefor.refresh"

    abstract val grabButtonId: Int

    abstract fun grab(item: T): Observable<BaseResponse<T>>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnItemChildClickListener { _, v, position ->
            if (v.id == grabButtonId) {
                runRxLoading(grab(adapter.data[position])) {
                    mBaseContext.showSuccess("抢单成功")
                    mBaseContext.sendBroadcast(Intent(reloadOn))
                }
            }
        }
    }
}
