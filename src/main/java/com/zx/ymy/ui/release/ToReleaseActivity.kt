/*
 * Entry screen for releasing content: two tappable rows open the travel editor or the video
 * release screen, and neither launch passes any extras. ImmersionBar's titleBar lays the toolbar
 * under the status bar before the white back icon and title are set. The screen does not finish
 * itself after launching, so back from either target returns here.
 */
package com.zx.ymy.ui.release

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import kotlinx.android.synthetic.main.activity_to_release.*

class ToReleaseActivity : BaseActivity(), View.OnClickListener {

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }
    override fun getContentId(): Int {
        return R.layout.activity_to_release
    }
    override fun onContentCreate(savedInstanceState: Bundle?) {
        iniView()
    }

    private fun iniView() {
        ImmersionBar.with(this)
            .titleBar(toolbar)
            .init()
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.mipmap.back_white))
        mTextTitle.setText(resources.getString(R.string.to_release))
        mTextTitle.setTextColor(ContextCompat.getColor(this, R.color.white))

        mRelativeTravel.setOnClickListener(this)
        mRelativeVideo.setOnClickListener(this)
    }

    // Clicks from any other view id fall through and do nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mRelativeTravel -> {
                ActivityUtils.startActivity(EditTravelActivity::class.java)
            }
            R.id.mRelativeVideo -> {
                ActivityUtils.startActivity(ReleaseVideoActivity::class.java)
            }
        }
    }
}
