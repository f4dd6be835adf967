/*
 * Shows a centered popup after a successful vote, stating the points earned from score. The
 * lottery button opens a web page for the turntable event and then closes the popup. The close
 * icon only dismisses it.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import com.zx.ymy.R
import com.zx.ymy.base.BaseWebActivity
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.ui.HomeActivity
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.MyUtils

/**
 * 投票成功弹窗
 * @property score Int
 */
class VoteSucceedDialog(
    context: Context,
    var score: Int
) : CenterPopupView(context),
    View.OnClickListener {


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextLottery -> {
                // The URL joins the network base URL, the turntable id stored in HomeActivity and
                // the saved token; the title passes through MyUtils.NoEmptyString first.
                context.startActivity(
                    Intent(context, BaseWebActivity::class.java)
                        .putExtra("title", MyUtils.NoEmptyString(HomeActivity.turntablesActionTitle))
                        .putExtra(
                            "url",
                            "${NetWorkHelper.baseUrl}turntable?id=${HomeActivity.turntablesActionId}&token=${DataStoreUtil.getToken()}"
                        )
                )
                dismiss()

            }
            R.id.mImageClose -> {
                dismiss()

            }
            else -> {
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextLottery).setOnClickListener(this)
        findViewById<ImageView>(R.id.mImageClose).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextContent).text =
            "恭喜您，投票成功，可获得${score}积分\n现在就去玩大转盘，积分抽奖吧！"
    }

    /**
     * Integer division comes first. With a screen width of 1080, 1080 / 10 = 108 and 108 * 7 =
     * 756, so a width of 1085 also gives 756.
     */
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() / 10 * 7
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_vote_succeed
    }


}
