/*
 * Shows two resource lists in a pager and keeps the shared filter state in public companion
 * fields: selected tab, city code, stay dates, room and guest counts, and batch mode. Intent
 * extras seed the stay values when the screen opens. The date screen, the check-in screen and the
 * city picker return new values through onActivityResult, which redraws the summary labels.
 * Search, city changes, batch toggling and batch add are announced to the lists as app-wide
 * broadcasts rather than direct calls, and one incoming broadcast ends batch mode. The receiver is
 * registered before the views are set up and unregistered in onDestroy.
 */
package com.zx.ymy.ui.mine.bClient.distribution.other

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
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
import com.zx.ymy.ui.mine.bClient.distribution.DistributionSearchActivity
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.MyUtils
import kotlinx.android.synthetic.main.activity_other_type.*

class OtherTypeActivity : BaseActivity(), View.OnClickListener {
    // Kept from registerBroadcast until onDestroy so that the same instance can be unregistered.
    private var myBroadcastReceiver: MyBroadcastReceiver? = null

    override fun getContentId(): Int {
        return R.layout.activity_other_type
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    // These values live for the whole process, so they carry over between openings of this screen.
    // initView always resets titleType and cityCode, but it rewrites dates and counts only when a
    // non-zero night extra arrives.
    companion object {
        /**
         * Index of the selected page, 0 or 1, written only by setChangeTab.
         */
        var Type: Int = 0
        var childNum = 0
        /**
         * True while batch selection is on. It is cleared when batch mode ends, when the
         * finish-add broadcast arrives, and in onDestroy.
         */
        var radioBtnIsVisible = false

        var titleType = ""
        var cityCode = ""

        var roomNum = 1
        var peopleNum = 1
        var night = 1
        var checkInDate = ""
        var checkOutDate = ""
    }

    // List order fixes the page indices: 0 is PublicResFragment and 1 is MyResFragment.
    // setChangeTab and the tab click handlers rely on these indices.
    private var fragments: ArrayList<Fragment> = arrayListOf(
        PublicResFragment(), MyResFragment()
    )

    // The receiver is registered first, then the views, then the search listener that uses those
    // views.
    override fun onContentCreate(savedInstanceState: Bundle?) {
        registerBroadcast()
        initView()
        initListener()
    }

    private fun initData() {
    }

    private fun initView() {
        ImmersionBar.with(this).init()

        titleType = intent.getStringExtra("type")
        // A default of 0 means no stay was passed in. The remaining extras are then skipped, and
        // showStay leaves the date label as it is, because it needs night > 0.
        night = intent.getIntExtra("night", 0)
        if (night != 0) {
            checkInDate = intent.getStringExtra("checkInDate")
            checkOutDate = intent.getStringExtra("checkOutDate")
            roomNum = intent.getIntExtra("roomNum", 1)
            peopleNum = intent.getIntExtra("peopleNum", 1)
            childNum = intent.getIntExtra("childNum", 0)
        }

        // The city filter starts empty on every opening, which matches the "全部" label.
        cityCode = ""

        mTextCity.text = "全部"

        mImageBack.setOnClickListener(this)
        mTextCity.setOnClickListener(this)

        mTextPublicRes.setOnClickListener(this)
        mTextMyRes.setOnClickListener(this)

        mTextBatch.setOnClickListener(this)
        mTextAddStore.setOnClickListener(this)
        mTextSearch.setOnClickListener(this)
        mTextDate.setOnClickListener(this)
        mTextCheckIn.setOnClickListener(this)
        showStay()

        //viewpager
        supportFragmentManager.run {
            // The same adapter is also added as the page listener, so a swipe updates the tab
            // styling through onPageSelected.
            val adapter = MyViewPagerAdapter(this, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
            mViewPager.adapter = adapter

            // 滑动界面
            mViewPager.addOnPageChangeListener(adapter)
        }
        // The resource tab header is hidden whenever stored user info exists.
        if (DataStoreUtil.getUserInfo() != null) {
            mConstraintLayoutResTitle.visibility = View.GONE
        }

    }

    private fun initListener() {
        // The search key sends both update broadcasts with the typed text as "key" and then closes
        // the keyboard. Returning true consumes that action; any other IME action falls through.
        mTextSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    val name = v.text.toString()
                    sendBroadcast(Intent("action.update.distribution.group").putExtra("key", name))
                    sendBroadcast(Intent("action.update.distribution.day").putExtra("key", name))

                    MyUtils.closeActivityKeybord(this@OtherTypeActivity)
                    return true
                }
                return false
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mImageBack -> {
                onBackPressed()
            }
            R.id.mTextCity -> {
                startActivityForResult(Intent(this@OtherTypeActivity, CityPickerActivity::class.java), 100)
            }
            R.id.mTextSearch -> {
                startActivity(Intent(this@OtherTypeActivity, DistributionSearchActivity::class.java).putExtra("type", 2))
            }
            // The date and check-in screens share request code 200. onActivityResult tells their
            // results apart by result code only.
            R.id.mTextDate -> startActivityForResult(Intent(this, SelectDateActivity::class.java), 200)
            R.id.mTextCheckIn -> startActivityForResult(Intent(this, CheckInConditionActivity::class.java)
                .putExtra("roomNum", roomNum).putExtra("peopleNum", peopleNum).putExtra("childNum", childNum), 200)

            // Setting currentItem to a different page also calls onPageSelected, so setChangeTab
            // can run twice with the same index.
            R.id.mTextPublicRes -> {
                setChangeTab(0)
                mViewPager.currentItem = 0
            }
            R.id.mTextMyRes -> {
                setChangeTab(1)
                mViewPager.currentItem = 1
            }

            // The button's own label holds the mode: "完成" means batch mode is on. Turning it off
            // hides the add button and broadcasts finish; turning it on shows the button and
            // broadcasts the batch start.
            R.id.mTextBatch -> {
                if (mTextBatch.text == "完成") {
                    radioBtnIsVisible = false
                    mTextBatch.text = "批量"
                    mTextAddStore.visibility = View.GONE
                    sendBroadcast(Intent("action.click.finish.batch"))
                } else {
                    radioBtnIsVisible = true
                    mTextBatch.text = "完成"
                    mTextAddStore.visibility = View.VISIBLE
                    sendBroadcast(Intent("action.click.batch.button"))
                }
            }

            R.id.mTextAddStore -> {
                // Carries the current page index (0 public, 1 mine) as "type".
                sendBroadcast(Intent("action.batch.add.store").putExtra("type", mViewPager?.currentItem))
            }
        }
    }

    private inner class MyViewPagerAdapter(
        fm: FragmentManager,
        behavior: Int
    ) : FragmentPagerAdapter(fm, behavior), ViewPager.OnPageChangeListener {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * Keeps Type and the tab styling in step with swipes as well as taps.
         */
        override fun onPageSelected(position: Int) {
            setChangeTab(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    // Marks the chosen tab with its underline and weight 1. The other tab's underline becomes
    // INVISIBLE rather than GONE, so the header layout keeps its space.
    private fun setChangeTab(position: Int) {
        Type = position
        if (position == 0) {
            mViewLineGroup.visibility = View.VISIBLE
            mViewLineDay.visibility = View.INVISIBLE
            mTextPublicRes.setTextColor(ContextCompat.getColor(this, R.color.white))
            mTextMyRes.setTextColor(ContextCompat.getColor(this, R.color.white))

            MyUtils.setTextType(mTextPublicRes, 1)
            MyUtils.setTextType(mTextMyRes, 0)
        } else {
            mViewLineGroup.visibility = View.INVISIBLE
            mViewLineDay.visibility = View.VISIBLE
            mTextPublicRes.setTextColor(ContextCompat.getColor(this, R.color.white))
            mTextMyRes.setTextColor(ContextCompat.getColor(this, R.color.white))

            MyUtils.setTextType(mTextPublicRes, 0)
            MyUtils.setTextType(mTextMyRes, 1)
        }
    }

    // 入住日期与入住条件 come back from SelectDateActivity (3002) and CheckInConditionActivity (3001)
    private fun showStay() {
        // Example: night 2 gives "<in> 至 <out> 共2晚", and counts 1, 2, 0 give "1间 2成人 0儿童".
        if (night > 0) mTextDate.text = "$checkInDate 至 $checkOutDate 共${night}晚"
        mTextCheckIn.text = "${roomNum}间 ${peopleNum}成人 ${childNum}儿童"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch is chosen by result code. When data is null nothing is stored, yet showStay
        // still runs for every result, the city picker's included.
        if (data != null && resultCode == SelectDateActivity.ResultCodeDate) {
            checkInDate = data.getStringExtra("checkInDate") ?: ""
            checkOutDate = data.getStringExtra("checkOutDate") ?: ""
            night = data.getIntExtra("night", 1)
        } else if (data != null && resultCode == CheckInConditionActivity.ResultCode) {
            roomNum = data.getIntExtra("roomNum", 1)
            peopleNum = data.getIntExtra("peopleNum", 1)
            childNum = data.getIntExtra("childNum", 0)
        }
        showStay()
        // Only a successful city pick with data sets both fragments' area flags and changes the
        // city code.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                PublicResFragment.refreshAreaData = true
                MyResFragment.refreshAreaData = true
                cityCode = data.getStringExtra("code")
                val cityName = data.getStringExtra("name")

                // Names longer than three characters are cut to their first two characters plus
                // "...". A five-character name shows two characters and an ellipsis; names of
                // three or fewer show in full.
                if (cityName.isNotEmpty() && cityName.length > 3) {
                    mTextCity.text = cityName.substring(0, 2) + "..."
                } else {
                    mTextCity.text = cityName
                }

                // Re-sends both update broadcasts with the current search text so the lists reload
                // for the new city.
                sendBroadcast(Intent("action.update.distribution.group").putExtra("key", mTextSearch.text.toString()))
                sendBroadcast(Intent("action.update.distribution.day").putExtra("key", mTextSearch.text.toString()))
            }
        }
    }

    private fun registerBroadcast() {
        myBroadcastReceiver = MyBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("action.finish.add.store")  //完成批量加入门店
        // The filter holds one action, so only the finish-add broadcast reaches this receiver.
        registerReceiver(myBroadcastReceiver, filter)
    }

    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action.finish.add.store" -> {
                    radioBtnIsVisible = false
                    mTextBatch.text = "批量"
                    mTextAddStore.visibility = View.GONE
                    sendBroadcast(Intent("action.click.finish.batch"))
                }
            }
        }
    }

    override fun onDestroy() {
        // Clears the process-wide flag so a later opening of this screen does not start in batch
        // mode.
        radioBtnIsVisible = false
        unregisterReceiver(myBroadcastReceiver)
        super.onDestroy()
    }
}
