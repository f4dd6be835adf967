/*
 * Hosts two order-list fragments in a ViewPager behind a two-label custom tab header. Both a label
 * click and a page swipe end in setChangeTab, which keeps the indicator underline and the label
 * styling matched to the visible page. The adapter is also the pager's page-change listener, so
 * swiping updates the header. A receiver registered for "action.update.viefor.refresh" switches
 * the pager to the second page. The receiver is registered before the views are set up and is
 * unregistered in onDestroy.
 */
package com.zx.ymy.ui.mine.bClient.vieForOrder.travel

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
import kotlinx.android.synthetic.main.activity_custom_travel_vie_for_order.*

class CustomTravelVieForOrderActivity : BaseActivity(), View.OnClickListener {

    // Stays null until registerBroadcast runs; onDestroy unregisters it only when it was created.
    private var myBroadcastReceiver: MyBroadcastReceiver? = null

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun getContentId(): Int {
        return R.layout.activity_custom_travel_vie_for_order
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        registerBroadcast()

        initView()
    }

    private fun initView() {
        ImmersionBar(R.color.colorAccent)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorAccent)
        mTextTitle.text = resources.getString(R.string.custom_travel_vie_for_order)
        mTextTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.mipmap.back_white)

        mLinearMyCustomTravel.setOnClickListener(this@CustomTravelVieForOrderActivity)
        mLinearMyCustomGuide.setOnClickListener(this@CustomTravelVieForOrderActivity)

        fragments.add(VieForOrderListFragment())
        fragments.add(AlreadyVieForOrderFragment())

        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older paging mode, in which fragments are told
        // through setUserVisibleHint when they become visible instead of only the current one
        // being resumed.
        val adapter = MyViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
        mViewPager.adapter = adapter
        // Without this registration, swiping would change the page while the header still marked
        // the old tab.
        mViewPager.addOnPageChangeListener(adapter)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.mLinearMyCustomTravel -> {
                setChangeTab(0)
                // When this changes the page, onPageSelected calls setChangeTab again with the
                // same index, so the header update is repeated, not contradicted.
                mViewPager.currentItem = 0
            }
            R.id.mLinearMyCustomGuide -> {
                setChangeTab(1)
                mViewPager.currentItem = 1
            }
        }
    }

    //切换Tab键
    private fun setChangeTab(type: Int){
        // Only 0 selects the first tab; any other value, including positions beyond 1, selects the
        // second. The selected label gets white text and setTextType 1, and the other gets the
        // translucent colour and 0.
        if (type == 0){
            mViewMyQuestion.visibility = View.VISIBLE
            mViewMyAnswer.visibility = View.INVISIBLE
            mTextMyQuestion.setTextColor(ContextCompat.getColor(this, R.color.white))
            mTextMyAnswer.setTextColor(ContextCompat.getColor(this, R.color.transparent_whiteBB))
            MyUtils.setTextType(mTextMyQuestion,1)
            MyUtils.setTextType(mTextMyAnswer,0)
        }else{
            mViewMyQuestion.visibility = View.INVISIBLE
            mViewMyAnswer.visibility = View.VISIBLE
            mTextMyQuestion.setTextColor(ContextCompat.getColor(this, R.color.transparent_whiteBB))
            mTextMyAnswer.setTextColor(ContextCompat.getColor(this, R.color.white))
            MyUtils.setTextType(mTextMyQuestion,0)
            MyUtils.setTextType(mTextMyAnswer,1)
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
            // Returns the instance kept in fragments; FragmentPagerAdapter calls this only when
            // the manager holds no fragment for the position yet.
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    // Filled in initView. It is declared below the adapter class, but its initializer still runs
    // when the activity is constructed, before onContentCreate.
    private val fragments: ArrayList<Fragment> = ArrayList<Fragment>()

    //自定义广播接收者
    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any delivered intent switches to the second page; the intent's contents are not
            // read. onPageSelected then updates the header.
            if (intent != null){
                mViewPager.currentItem = 1
            }
        }
    }

    private fun registerBroadcast() {
        myBroadcastReceiver = MyBroadcastReceiver()
        // Registered dynamically, so broadcasts arrive only while this activity is alive, up to
        // onDestroy.
        registerReceiver(myBroadcastReceiver, IntentFilter("action.update.viefor.refresh"))
    }

    override fun onDestroy() {
        if (myBroadcastReceiver != null){
            unregisterReceiver(myBroadcastReceiver)
        }
        super.onDestroy()
    }
}
