/*
 * Shows a publish screen whose title bar sits under the status bar with white title text, plus two
 * rows that each start a publishing activity. Setup runs once from onViewCreated, and this
 * fragment is the click listener for both rows.
 */
package com.zx.ymy.ui.mainFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.get
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.zx.ymy.R
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.ui.release.EditTravelActivity
import com.zx.ymy.ui.release.ReleaseVideoActivity

class ReleaseFragment : BaseFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_release, container, false)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.mRelativeTravel -> {
                ActivityUtils.startActivity(EditTravelActivity::class.java)
            }
            R.id.mRelativeVideo -> {
                ActivityUtils.startActivity(ReleaseVideoActivity::class.java)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iniView()
    }

    private fun iniView() {
        // reset clears ImmersionBar settings left by an earlier screen before the toolbar is
        // padded to sit below the status bar.
        ImmersionBar.with(this).reset().titleBar(requireView().findViewById<Toolbar>(R.id.toolbar)).init()
        // Hides the toolbar's first child view; indexing throws if the toolbar has no children.
        requireView().findViewById<Toolbar>(R.id.toolbar)[0].visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.mTextTitle).text = resources.getString(R.string.to_release)
        requireView().findViewById<TextView>(R.id.mTextTitle).setTextColor(ContextCompat.getColor(mBaseContext, R.color.white))
        // Both rows route to onClick, which picks the activity by view id and starts it through
        // ActivityUtils with no extras.
        requireView().findViewById<RelativeLayout>(R.id.mRelativeTravel).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.mRelativeVideo).setOnClickListener(this)
    }
}
