package com.zx.ymy.ui.mine.bClient.distribution.other

import android.content.Intent
import com.lxj.xpopup.interfaces.OnSelectListener
import com.zx.ymy.entity.ResData

// 我的资源操作菜单: 再次编辑 opens the material editor, 成为公共资源 opens it to submit the material as public
class ResOptionSelectListener(private val fragment: MyResFragment, private val resData: ResData) : OnSelectListener {
    override fun onSelect(position: Int, text: String) {
        fragment.startActivity(Intent(fragment.mBaseContext, AddResourceActivity::class.java)
            .putExtra("id", resData.id).putExtra("type", resData.type).putExtra("isPublic", position == 1))
    }
}
