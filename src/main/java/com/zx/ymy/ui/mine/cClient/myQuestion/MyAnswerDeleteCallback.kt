package com.zx.ymy.ui.mine.cClient.myQuestion

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zx.ymy.entity.MyAnswerData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.HomeApi

/** 确认删除回答: deletes the answer, then removes its row if it is still at position. */
internal class MyAnswerDeleteCallback(
    private val listener: MyAnswerItemChildClickListener,
    private val item: MyAnswerData,
    private val adapter: BaseQuickAdapter<*, *>,
    private val position: Int
) : () -> Unit {
    override fun invoke() = listener.fragment.runRx(NetWorkHelper.instance().createApi(HomeApi::class.java).deleteAnswer(item.id)) {
        if (adapter.data.getOrNull(position) == item) adapter.remove(position)
    }
}
