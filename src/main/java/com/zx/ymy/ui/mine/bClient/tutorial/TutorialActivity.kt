/*
 * Sets the title, binds the tutorial list and loads tutorial page 1 behind a loading indicator;
 * the answer goes straight into the adapter.
 */
package com.zx.ymy.ui.mine.bClient.tutorial

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zx.ymy.R
import com.zx.ymy.adapter.TutorialAdapter
import com.zx.ymy.base.PlainActivity
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.UserInfoApi

/** 使用教程: the first page of tutorials. */
class TutorialActivity : PlainActivity("使用教程") {
    private val adapter = TutorialAdapter(R.layout.item_tutorial)

    override fun getContentId(): Int = R.layout.activity_record_list

    override fun onContentCreate(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.mTextTitle).text = "使用教程"
        findViewById<RecyclerView>(R.id.mRecyclerView).let { it.layoutManager = LinearLayoutManager(this); it.adapter = adapter }
        // Only page 1 is requested, and no load-more is wired.
        runRxLoading(NetWorkHelper.instance().createApi(UserInfoApi::class.java).getTutorials(1)) { adapter.setNewData(it) }
    }
}
