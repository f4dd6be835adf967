/*
 * Shows two plan lists in a ViewPager under two header tabs, with a search box and a city picker.
 * initView copies intent extras into the companion fields, picks the fragment order from grab_id
 * and attaches one adapter that both supplies the pages and restyles the tabs on swipe. A search
 * broadcasts its query under an action chosen by the type of the fragment on screen. Picking a
 * city stores its code and broadcasts a refresh. EventBus registration in onContentCreate is
 * paired with unregister in onDestroy, and a String event can close the screen.
 */
package com.zx.ymy.ui.mine.bClient.plan.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.ui.CityPickerActivity
import com.zx.ymy.ui.HomeActivity
import com.zx.ymy.util.MyUtils

import kotlinx.android.synthetic.main.activity_plan.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * B端客户（转单）中的方案
 * 我的方案 公司方案
 */
class PlanActivity :BaseActivity(), View.OnClickListener{
    /**
     * These are static, so their values outlive the instance and are overwritten by whichever
     * instance sets them next.
     */
    companion object {
        var type = 0
        var grab_id = 0
        var isTransferPlan = 0
        var cityCode =""
    }
    /**
     * List order defines page index; getItem and the search handler both index into it.
     */
    private var fragments = arrayListOf<Fragment>()
    override fun getContentId(): Int {
        return R.layout.activity_plan
    }
    override fun getToolbar(): Toolbar?{
        return null
    }
    override fun onContentCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initView()
        initListener()
    }
    private fun initView(){
        // A missing extra yields 0, which selects the company-plan-first layout below.
        grab_id = intent.getIntExtra("grab_id", 0)
        isTransferPlan = intent.getIntExtra("isTransferPlan", 0)
        ImmersionBar.with(this).init()
        cityCode = HomeActivity.locationAdCode
        mTextCity.text = HomeActivity.locationName
        mImageBack.setOnClickListener(this)
        mTextCity.setOnClickListener(this)
        mTextPublicPlan.setOnClickListener(this)
        mTextMyPlan.setOnClickListener(this)
        // With grab_id 0, page 0 is PublicPlanFragment. Otherwise the pages swap, and the labels
        // swap with them, so mTextPublicPlan then reads "my plan" and always labels page 0.
        if(grab_id==0){
            fragments.add(PublicPlanFragment())
            fragments.add(MyPlanFragment())
            mTextPublicPlan.text="公司方案"
            mTextMyPlan.text="我的方案"
        }else{
            fragments.add(MyPlanFragment())
            fragments.add(PublicPlanFragment())
            mTextPublicPlan.text="我的方案"
            mTextMyPlan.text="公司方案"
        }
        // The adapter hands out the instances built above rather than creating new ones.
        val mViewPagerAdapter = MyViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
        mViewPager.adapter = mViewPagerAdapter
        // Registering the adapter as page listener keeps the tab styling in step when the user
        // swipes.
        mViewPager.addOnPageChangeListener(mViewPagerAdapter)
    }
    private fun initListener(){
        mTextSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val name = v.text.toString()
                // Branching on the fragment's type rather than the index routes the query
                // correctly under either page order.
                if(fragments[mViewPager.currentItem] is PublicPlanFragment){
                    sendBroadcast(Intent("action.update.distribution.group").putExtra("key", name))
                }else{
                    sendBroadcast(Intent("action.update.distribution.day").putExtra("key", name))
                }
                MyUtils.closeActivityKeybord(this@PlanActivity)
                // Returning true consumes only the search action; any other action returns false
                // so default handling still runs.
                return@setOnEditorActionListener true
            }
            false
        }
    }
    override fun onClick(v: View?){
        when (v?.id) {
            R.id.mImageBack -> {//返回
                onBackPressed()
            }
            R.id.mTextCity->{
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(Intent(this, CityPickerActivity::class.java), 100)
            }
            R.id.mTextPublicPlan->{
                setChangeTab(0)
                // When this changes the page, onPageSelected fires and applies the same styling
                // again.
                mViewPager.currentItem = 0
            }
            R.id.mTextMyPlan->{
                setChangeTab(1)
                mViewPager.currentItem = 1
            }
        }
    }
    /**
     * The parameter shadows the companion field, hence the qualified assignment; both branches set
     * identical colours and differ only in underline visibility and which tab gets 1 in
     * setTextType.
     */
    private fun setChangeTab(type: Int){
        PlanActivity.type = type
        if(type==0){
            mViewLineGroup.visibility = View.VISIBLE
            mViewLineDay.visibility = View.INVISIBLE
            mTextPublicPlan.setTextColor(ContextCompat.getColor(this, R.color.white))
            mTextMyPlan.setTextColor(ContextCompat.getColor(this, R.color.white))
            MyUtils.setTextType(mTextPublicPlan, 1)
            MyUtils.setTextType(mTextMyPlan, 0)
        }else{
            mViewLineGroup.visibility = View.INVISIBLE
            mViewLineDay.visibility = View.VISIBLE
            mTextPublicPlan.setTextColor(ContextCompat.getColor(this, R.color.white))
            mTextMyPlan.setTextColor(ContextCompat.getColor(this, R.color.white))
            MyUtils.setTextType(mTextPublicPlan, 0)
            MyUtils.setTextType(mTextMyPlan, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code leaves city and code unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The !! throws if the result lacks either extra.
                cityCode = data.getStringExtra("code")!!
                val city = data.getStringExtra("name")!!//城市名称
                // Names over three characters are cut to two plus "...": a five-character name
                // shows as its first two characters and "...", while a three-character name shows
                // whole.
                if (city.isNotEmpty() && city.length > 3) {
                    mTextCity.text = city.substring(0, 2) + "..."
                } else {
                    mTextCity.text = city
                }
                sendBroadcast(Intent("action.update.my.plan"))//刷新我的方案
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlanActivityFinish(action: String) {
        if (action == "planActivityFinish") finish()
    }
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    /**
     * Inner, so it can read fragments and call setChangeTab on the activity.
     */
    private inner class MyViewPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior),
        ViewPager.OnPageChangeListener {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
        override fun getCount(): Int {
            return fragments.size
        }
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        /**
         * The page index maps straight to setChangeTab's tab index, 0 or 1.
         */
        override fun onPageSelected(position: Int) {
            setChangeTab(position)
        }
        override fun onPageScrollStateChanged(state: Int) {}
    }
}
