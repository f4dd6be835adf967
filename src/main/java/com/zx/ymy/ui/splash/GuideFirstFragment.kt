/*
 * Shows one onboarding page, chosen by the "index" argument, with the matching background colour
 * and title. Only the last page shows the button, which opens HomeActivity and finishes the host
 * activity.
 */
package com.zx.ymy.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.zx.ymy.R
import com.zx.ymy.ui.HomeActivity

/** 引导页第 index 页（0-3），最后一页的“立即体验”进入首页。 */
class GuideFirstFragment() : Fragment() {

    /**
     * The index is kept in arguments rather than in a field, so it survives when the system
     * recreates the fragment through the no-argument constructor.
     */
    constructor(index: Int) : this() {
        arguments = Bundle().apply { putInt("index", index) }
    }

    private val titles = arrayOf("专属定制 说走就走", "精品线路 一站预订", "旅行问答 有问必答", "记录旅程 分享精彩")
    private val colors = arrayOf(R.color.colorAccent, R.color.color00A4E9, R.color.color00AA44, R.color.colorFF8532)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no arguments the first page shows, and an index outside 0..3 throws when the arrays
        // are read.
        val index = arguments?.getInt("index") ?: 0
        val view = inflater.inflate(R.layout.fragment_guide, container, false)
        view.setBackgroundResource(colors[index])
        view.findViewById<TextView>(R.id.mTextGuide).text = titles[index]
        view.findViewById<TextView>(R.id.mTextEnter).apply {
            visibility = if (index == titles.size - 1) View.VISIBLE else View.GONE
            setOnClickListener {
                ActivityUtils.startActivity(HomeActivity::class.java)
                activity?.finish()
            }
        }
        return view
    }
}
