/*
 * Hosts the question screen's two tabs, a local list and a recommended list, in a ViewPager, with
 * a city label, a search entry and an ask button above them. onViewCreated wires the click targets
 * and the pager, then fills the city from HomeActivity. Taps on the tab labels and page swipes
 * both go through setChangeTab, which keeps the pager page, the label styles and the underlines in
 * step. Results from the city picker and the ask screen come back through onActivityResult, which
 * may update the shared cityCode and broadcast "action.update.data" so the lists reload.
 */
package com.zx.ymy.ui.mainFragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zx.ymy.R
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.ui.CityPickerActivity
import com.zx.ymy.ui.HomeActivity
import com.zx.ymy.ui.question.AskQuestionActivity
import com.zx.ymy.ui.question.LocalQuestionsFragment
import com.zx.ymy.ui.question.QuestionSearchActivity
import com.zx.ymy.ui.question.RecommendQuestionsFragment
import org.greenrobot.eventbus.EventBus

class QuestionFragment : BaseFragment(), View.OnClickListener {
    /**
     * Filled in initView before the adapter is attached; index 0 is the local list and index 1 the
     * recommended list, matching the type values used by setChangeTab.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        iniData()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.mTextCity).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearToSearch).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextUpdate).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextLocal).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextRecommend).setOnClickListener(this)
        //设置适配器
        fragments = arrayListOf(LocalQuestionsFragment(), RecommendQuestionsFragment())
        // childFragmentManager keeps the page fragments owned by this fragment rather than by the
        // hosting activity.
        val myViewPagerAdapter = MyViewPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = myViewPagerAdapter
        // The adapter also listens for page changes, so a swipe restyles the tab labels just as a
        // tap on them does.
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(myViewPagerAdapter)
        // The screen opens on the recommended tab, which also hides and disables the city label.
        setChangeTab(1)
    }

    private fun iniData() {
        requireView().findViewById<TextView>(R.id.mTextCity).text = HomeActivity.locationName
        // cityCode lives in the companion object, so it holds one value shared by every instance
        // and is kept across recreations of this fragment.
        cityCode = HomeActivity.locationAdCode
    }

    /**
     * Inner class so getItem and getCount can read the outer fragments list and onPageSelected can
     * call setChangeTab.
     */
    private inner class MyViewPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior), ViewPager.OnPageChangeListener {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            setChangeTab(position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both launched screens use RequestCode, so the result code decides the branch: ResultCode
        // selects the local tab and reloads only when the returned code equals the current city,
        // while RESULT_OK with data is handled as a city pick.
        if (requestCode == RequestCode && resultCode == ResultCode && data != null) {
            setChangeTab(0)
            if (data.getStringExtra("code") == cityCode) mBaseContext.sendBroadcast(Intent("action.update.data"))
        } else if (requestCode == RequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The picker result must carry both "code" and "name"; the non-null assertions throw
            // if either extra is absent.
            cityCode = data.getStringExtra("code")!!
            val name = data.getStringExtra("name")
            // Names longer than three characters are cut to their first two plus "...", so a
            // six-character district name shows two characters and "...", while a three-character
            // city name is shown whole.
            if (name!!.isNotEmpty() && name.length > 3) { //北京 北京市 北京市朝阳区
                requireView().findViewById<TextView>(R.id.mTextCity).text = name.substring(0, 2) + "..."
            } else requireView().findViewById<TextView>(R.id.mTextCity).text = name
            // Sent after every city pick, even when the picked code is the same as before.
            mBaseContext.sendBroadcast(Intent("action.update.data"))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextCity -> {
                startActivityForResult(Intent(activity, CityPickerActivity::class.java), RequestCode)
            }

            R.id.mLinearToSearch -> {
                startActivity(Intent(mBaseContext, QuestionSearchActivity::class.java))
            }

            R.id.mTextUpdate -> {
                startActivityForResult(Intent(mBaseContext, AskQuestionActivity::class.java), RequestCode)
            }

            R.id.mTextLocal -> {
                setChangeTab(0)
            }

            R.id.mTextRecommend -> {
                setChangeTab(1)
            }
        }
    }

    /**
     * Type 0 selects the local tab; any other value selects the recommended tab. The selected
     * label gets 18sp bold text and a visible underline, and the other gets 15sp normal text.
     */
    private fun setChangeTab(type: Int) {
        if (type == 0) {
            requireView().findViewById<TextView>(R.id.mTextCity).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTextCity).isEnabled = true
            requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 0
            requireView().findViewById<TextView>(R.id.mTextLocal).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            requireView().findViewById<TextView>(R.id.mTextLocal).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            requireView().findViewById<TextView>(R.id.mTextRecommend).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            requireView().findViewById<TextView>(R.id.mTextRecommend).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            requireView().findViewById<View>(R.id.mViewLocal).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.mViewRecommend).visibility = View.INVISIBLE
            // Only the local tab posts a request event, as a plain string on the default EventBus.
            EventBus.getDefault().post("action.request.LocalQuestionsFragment")
        } else {
            // INVISIBLE rather than GONE keeps the header layout from shifting when the tab
            // changes.
            requireView().findViewById<TextView>(R.id.mTextCity).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.mTextCity).isEnabled = false
            requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
            requireView().findViewById<TextView>(R.id.mTextRecommend).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            requireView().findViewById<TextView>(R.id.mTextRecommend).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            requireView().findViewById<TextView>(R.id.mTextLocal).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            requireView().findViewById<TextView>(R.id.mTextLocal).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            requireView().findViewById<View>(R.id.mViewLocal).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.mViewRecommend).visibility = View.VISIBLE
        }
    }

    companion object {
        const val RequestCode = 1001
        const val ResultCode = 1005
        var cityCode = ""
    }
}
