/*
 * Lists the current city's questions page by page and reuses QuestionListFragment's row handling.
 * It is registered on EventBus from onViewCreated to onDestroyView and reloads when it receives
 * the request string meant for it.
 */
package com.zx.ymy.ui.question

import android.os.Bundle
import android.view.View
import com.zx.ymy.ui.mainFragment.QuestionFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 本地问答: the questions of QuestionFragment.cityCode, loaded again when the local tab is chosen
 * (EventBus "action.request.LocalQuestionsFragment") or the city changes ("action.update.data").
 */
class LocalQuestionsFragment : QuestionListFragment() {

    override fun load(page: Int) = api.getLocalQuestions(QuestionFragment.cityCode, page)

    override val reloadOn = "action.update.data"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequest(action: String) {
        // Every String posted on the bus arrives here, and only the one naming this fragment
        // triggers a reload.
        if (action == "action.request.LocalQuestionsFragment") reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
