/*
 * Voting variant of the release entry screen: the same two rows open the travel editor or the
 * video release screen, each with the extra vote set to 1. While open, it listens for the
 * broadcast action.update.my.video and finishes itself when one arrives. The receiver is
 * registered during content creation and unregistered in onDestroy.
 */
package com.zx.ymy.ui.release

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import kotlinx.android.synthetic.main.activity_vote_to_release.*

class VoteToReleaseActivity : BaseActivity(), View.OnClickListener {

    // Null until registerBroadcast runs; onDestroy unregisters it only when it was set.
    private var myBroadcastReceiver: MyBroadcastReceiver? = null
    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }
    override fun getContentId(): Int {
        return R.layout.activity_vote_to_release
    }
    override fun onContentCreate(savedInstanceState: Bundle?) {
        iniView()
    }

    private fun iniView() {
        ImmersionBar.with(this)
            .titleBar(toolbar)
            .init()
        //注册广播
        registerBroadcast()
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.mipmap.back_white))
        mTextTitle.setText(resources.getString(R.string.to_release))
        mTextTitle.setTextColor(ContextCompat.getColor(this, R.color.white))

        mRelativeTravel.setOnClickListener(this)
        mRelativeVideo.setOnClickListener(this)
    }

    private fun registerBroadcast() {
        val intentFilter = IntentFilter()
        // Only this action is matched, and the receiver is registered on this activity, so it must
        // be unregistered before the activity is destroyed.
        intentFilter.addAction("action.update.my.video")
        myBroadcastReceiver = MyBroadcastReceiver()
        registerReceiver(myBroadcastReceiver, intentFilter)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mRelativeTravel -> {
                ActivityUtils.startActivity(
                    Intent(this, EditTravelActivity::class.java)
                        .putExtra("vote", 1)
                )
            }
            R.id.mRelativeVideo -> {
                ActivityUtils.startActivity(
                    Intent(this, ReleaseVideoActivity::class.java)
                        .putExtra("vote", 1)
                )
            }
        }
    }
    override fun onDestroy() {
        myBroadcastReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any delivered intent finishes the screen, and its extras are never read.
            if (intent != null) {
                finish()
            }
        }
    }
}
