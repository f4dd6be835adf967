package com.zx.ymy.ui.mine.cClient.myQuestion

import android.os.Bundle
import android.view.View
import com.zx.ymy.R
import com.zx.ymy.adapter.MyAnswerAdapter
import com.zx.ymy.entity.MyAnswerData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.HomeApi
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 我的回答: the signed-in user's answers under the questions they answer; rows can be edited (ReleaseQuestionActivity) or deleted. */
class MyAnswerFragment : ListPageFragment<MyAnswerData>() {

    override val adapter = MyAnswerAdapter(R.layout.item_my_answer)

    override fun load(page: Int) = NetWorkHelper.instance().createApi(HomeApi::class.java).getMyAnswers(page)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnItemChildClickListener(MyAnswerItemChildClickListener(this))
    }
}
