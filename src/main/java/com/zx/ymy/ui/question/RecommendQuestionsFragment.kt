package com.zx.ymy.ui.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zx.ymy.util.ListEmptyView

/** 推荐问答页（暂为空页）。 */
class RecommendQuestionsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListEmptyView(container!!, "暂无推荐问答").root
}
