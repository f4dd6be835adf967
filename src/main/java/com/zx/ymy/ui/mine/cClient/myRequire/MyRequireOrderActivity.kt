/*
 * Hosts the my-require-order screen: a ViewPager of fragments under a two-tab header. Tapping a
 * header tab and swiping the pager both go through setChangeTab, so the tab indicator and text
 * styling follow the page shown. initView fills the fragments list before creating the adapter.
 * The adapter reads that list for its page count and pages, and the same adapter object is
 * registered as the pager's page-change listener.
 */
package com.zx.ymy.ui.mine.cClient.myRequire

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.util.MyUtils

import kotlinx.android.synthetic.main.activity_my_require_order.*

class MyRequireOrderActivity : BaseActivity(), View.OnClickListener {


    // Updates the header first and then moves the pager. If the page changes, onPageSelected then
    // runs setChangeTab again with the same index, which sets the same state a second time.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLinearMyCustomTravel -> {
                setChangeTab(0)
                mViewPager.currentItem = 0
            }
            R.id.mLinearMyCustomGuide -> {
                setChangeTab(1)
                mViewPager.currentItem = 1
            }
        }

    }

    // Serves pages straight from the activity's fragments list and, as the page-change listener,
    // keeps the header tabs in step when the user swipes.
    private inner class MyViewPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior), ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Fires after a swipe or a change to currentItem; position 0 selects the first tab and any
         * other position selects the second.
         */
        override fun onPageSelected(position: Int) {
            setChangeTab(position)

        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()

    }

    override fun getContentId(): Int {
        return R.layout.activity_my_require_order
    }

    // Filled in initView; getCount and getItem read this list directly, so the adapter's page
    // count is its size.
    private var fragments = ArrayList<Fragment>()
    private fun initView() {
        ImmersionBar(R.color.colorAccent)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorAccent)
        mTextTitle.text = resources.getString(R.string.my_require_order)
        mTextTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.mipmap.back_white)
        mLinearMyCustomTravel.setOnClickListener(this)
        mLinearMyCustomGuide.setOnClickListener(this)
        fragments.add(RequireCustomTravelFragment())
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older behaviour in which fragments learn they
        // are visible through setUserVisibleHint calls.
        val adapter = MyViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
        mViewPager.adapter = adapter
        // The adapter is registered as a listener so that swipes reach setChangeTab.
        mViewPager.addOnPageChangeListener(adapter)
    }

    // A type of 0 shows the first tab's indicator, turns mTextMyQuestion white and passes 1 to
    // setTextType for it while dimming the other tab. Every other value does the mirror image, so
    // an index of 1 or higher selects the second tab.
    private fun setChangeTab(type: Int) {
        if (type == 0) {
            mViewMyQuestion.visibility = View.VISIBLE
            mViewMyAnswer.visibility = View.INVISIBLE
            mTextMyQuestion.setTextColor(ContextCompat.getColor(this, R.color.white))
            mTextMyAnswer.setTextColor(ContextCompat.getColor(this, R.color.transparent_whiteBB))
            MyUtils.setTextType(mTextMyQuestion, 1)
            MyUtils.setTextType(mTextMyAnswer, 0)

        } else {
            mViewMyQuestion.visibility = View.INVISIBLE
            mViewMyAnswer.visibility = View.VISIBLE
            mTextMyQuestion.setTextColor(ContextCompat.getColor(this, R.color.transparent_whiteBB))
            mTextMyAnswer.setTextColor(ContextCompat.getColor(this, R.color.white))
            MyUtils.setTextType(mTextMyQuestion, 0)
            MyUtils.setTextType(mTextMyAnswer, 1)
        }
    }

}
