package com.zx.ymy.ui.mine.bClient.distribution.other

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

// 删除资源成功: the row leaves the list; an emptied list is fetched again
class DeleteResCallback(private val fragment: MyResFragment, private val adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        private val position: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        fragment.mBaseContext.showSuccess("删除成功")
        if (adapter.data.size == 1) fragment.refresh() else adapter.remove(position)
    }
}
