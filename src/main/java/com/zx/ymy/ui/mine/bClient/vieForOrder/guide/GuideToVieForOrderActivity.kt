/*
 * Shows two order lists in a swipeable pager under a coloured toolbar, with two header tabs kept
 * in step with the pager. A tap on either header sets the tab highlight and moves the pager, while
 * a swipe reaches the same highlight through the adapter's onPageSelected. A broadcast receiver
 * registered in onContentCreate jumps to the second page when a matching broadcast arrives, and
 * onDestroy unregisters it. The adapter reads its pages and count from the fragments list built
 * once in initView.
 */
package com.zx.ymy.ui.mine.bClient.vieForOrder.guide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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

import kotlinx.android.synthetic.main.activity_guide_to_vie_for_order.*

class GuideToVieForOrderActivity : BaseActivity(), View.OnClickListener {

    // Filled once in initView. Indexes 0 and 1 match the two header tabs, so this order must agree
    // with onClick and setChangeTab.
    private var fragments = ArrayList<Fragment>()
    // Stays null until registerBroadcast runs, so onDestroy unregisters only a receiver that was
    // actually registered.
    private var myBroadcastReceiver: MyBroadcastReceiver? = null

    override fun getContentId(): Int {
        return R.layout.activity_guide_to_vie_for_order
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        // Receiver callbacks run on the main thread, so none can arrive between these two calls
        // and find the pager without its adapter.
        registerBroadcast()
        initView()
    }

    private fun initView() {
        ImmersionBar(R.color.colorAccent)

        toolbar.background = ContextCompat.getDrawable(this, R.color.colorAccent)

        mTextTitle.text = resources.getString(R.string.guide_vie_for_order)

        mTextTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.mipmap.back_white)

        mLinearMyCustomTravel.setOnClickListener(this)
        mLinearMyCustomGuide.setOnClickListener(this)

        fragments.add(GuideVieForOrderListFragment())
        fragments.add(AlreadyGuideVieForOrderListFragment())

        // With BEHAVIOR_SET_USER_VISIBLE_HINT, page visibility reaches the fragments through
        // setUserVisibleHint rather than lifecycle limits.
        val adapter = MyViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
        mViewPager.adapter = adapter
        // The same adapter object also listens for page changes, so selecting a page by swiping
        // calls setChangeTab just as a header tap does.
        mViewPager.addOnPageChangeListener(adapter)
    }

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLinearMyCustomTravel ->{
                setChangeTab(0)
                // If the page really changes, onPageSelected repeats setChangeTab(0), so the
                // highlight may be applied twice but ends up the same.
                mViewPager.currentItem = 0
            }

            R.id.mLinearMyCustomGuide ->{
                setChangeTab(1)
                mViewPager.currentItem = 1
            }
        }
    }

    private inner class MyViewPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior),
            ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            setChangeTab(position)
        }

        override fun getItem(position: Int): Fragment {
            // Returns the instance built in initView. FragmentPagerAdapter calls getItem only when
            // no fragment is attached yet for that position.
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    // Any value other than 0 selects the second tab. For example, pager position 1 shows
    // mViewMyAnswer and gives mTextMyAnswer white text with text type 1, while the first label
    // gets transparent_whiteBB and type 0.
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

    /**
     * 注册广播
     */
    private fun registerBroadcast() {
        myBroadcastReceiver = MyBroadcastReceiver()
        registerReceiver(myBroadcastReceiver, IntentFilter("action.update.viefor.refresh"))
    }

    private inner class MyBroadcastReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                // Any non-null intent switches to the second page without reading its extras. The
                // page change fires onPageSelected, which updates the tab highlight.
                mViewPager.currentItem = 1
            }
        }
    }

    override fun onDestroy() {
        if (myBroadcastReceiver != null) {
            // Called before super.onDestroy so the receiver is released while the activity is
            // still being torn down.
            unregisterReceiver(myBroadcastReceiver)
        }
        super.onDestroy()
    }
}
