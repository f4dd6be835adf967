package com.zx.ymy.ui.mine.cClient.myQuestion

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zx.ymy.entity.MyAnswerData

/** 确认删除回答: removes the answer's row if it is still at position. */
internal class MyAnswerDeleteCallback(
    listener: MyAnswerItemChildClickListener,
    private val item: MyAnswerData,
    private val adapter: BaseQuickAdapter<*, *>,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        if (adapter.data.getOrNull(position) == item) adapter.remove(position)
    }
}
