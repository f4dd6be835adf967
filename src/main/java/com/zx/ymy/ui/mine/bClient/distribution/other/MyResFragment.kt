package com.zx.ymy.ui.mine.bClient.distribution.other

import android.content.Intent
import com.zx.ymy.R
import com.zx.ymy.adapter.MyResAdapter
import com.zx.ymy.net.api.ResourceApi

/** 我的资源: the user's materials of the screen's type and city, paged, searchable. */
class MyResFragment : ResListFragment() {
    companion object {
        var refreshAreaData = false
    }

    override val adapter = MyResAdapter(R.layout.item_my_res).apply { setOnItemChildClickListener(ItemChildClickListener(this@MyResFragment)) }
    override val actions = listOf("action.update.distribution.day")

    override fun onReceive(intent: Intent) {
        q = intent.getStringExtra("key") ?: ""
        refresh()
    }

    override fun request(api: ResourceApi) = api.getMyResList(page, 10, OtherTypeActivity.titleType, q, OtherTypeActivity.cityCode, "")
        .also { refreshAreaData = false }

    /** No cart service exists for materials, so the user is told so. */
    fun addToshopcart(id: Int, num: Int) = mBaseContext.showError("该资源暂不支持加入购物车")
}
