/*
 * A full-height drawer dialog, anchored top-left, that lists selectable material in three
 * swipeable tabs (public, company, own), each a fragment built with the dialog's type, code and
 * selection callback. When the view is created, initView builds the fragments and pager and seeds
 * the shared map from idData, initData wires the search and city buttons, and initTab binds the
 * tab strip to the pager. A search word or a picked city is pushed into all three fragments at
 * once. setSelectResCallBack must be called before the dialog is shown, because initView
 * force-unwraps the callback.
 */
package com.zx.ymy.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.blankj.utilcode.util.GsonUtils
import com.zx.ymy.R
import com.zx.ymy.entity.ResIDData
import com.zx.ymy.ui.CityPickerActivity
import com.zx.ymy.ui.mine.bClient.plan.make.CompanyPolResFragment
import com.zx.ymy.ui.mine.bClient.plan.make.MyPolResFragment
import com.zx.ymy.ui.mine.bClient.plan.make.PublicPolResFragment
import com.zx.ymy.ui.mine.bClient.plan.transfer.PlanActivity
import com.zx.ymy.util.MyUtils
import com.zx.ymy.util.StatusBarHelper
import com.zx.ymy.util.TextColorTabNavigator

import kotlinx.android.synthetic.main.dialog_plan_poi_select.view.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class PolSelectDialog(
    var idData: String,
    var type: String,
    var code: String,
    var mContext: Context,
    var endCityName: String
) : BaseDialogFragment() {

    /**
     * Null until setSelectResCallBack is called; initView unwraps it with !!, so showing the
     * dialog without it throws a NullPointerException.
     */
    private var selectResCallBack: ((String) -> Unit)? = null

    private lateinit var publicPolResFragment : PublicPolResFragment

    private lateinit var companyPolResFragment: CompanyPolResFragment

    private lateinit var myPolResFragment: MyPolResFragment


    private val tabTitles = arrayOf(
        "公共素材",
        "公司素材",
        "我的素材"
    )

    /**
     * Read by MyViewPagerAdapter, so its position i is pager page i and tab i.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()



    companion object{
         // resId → the ticked room ids ("3,7"): filled from idData when a dialog opens, kept up
         // by POIRoomTypeAdapter as rooms are ticked, read when a lodging is picked.
         var map: HashMap<Int, String> = HashMap()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            // Applied in onCreate because DialogFragment reads the style when it creates the
            // dialog; setting it later would have no effect.
            setStyle(DialogFragment.STYLE_NORMAL, R.style.MyFullDialog)

    }

    override fun onStart() {
        super.onStart()
        mWindow?.setGravity(Gravity.START or Gravity.TOP)
        mWindow?.setWindowAnimations(R.style.LeftDialog)
        // The window takes 300/375 of width at full height; for a width of 1080 it is (1080 * 300
        // / 375) = 864 pixels wide.
        mWindow?.setLayout((width * 300f / 375.0f).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.dialog_plan_poi_select, container, false)
    }

    /**
     * initView must run first, since initData and initTab use the fragment fields and the pager
     * adapter it sets up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initTab()
    }

   private fun initView() {
       StatusBarHelper.translucent(dialog?.window)
       StatusBarHelper.setStatusBarDarkMode(dialog?.window)
       // Top padding equal to the status bar height keeps the toolbar content below the
       // translucent status bar.
       requireView().toolbar.setPadding(0, StatusBarHelper.getStatusBarHeight (activity as Context), 0, 0)
       fitsNotchScreen()


       requireView().mTextCity.text = "全部"
       publicPolResFragment = PublicPolResFragment(type, code, selectResCallBack!!)

       companyPolResFragment = CompanyPolResFragment(type, code, selectResCallBack!!)

       myPolResFragment = MyPolResFragment(type, code, selectResCallBack!!)

       // This order must match tabTitles, since tab index i selects fragments[i].
       fragments.add(publicPolResFragment)
       fragments.add(companyPolResFragment)
       fragments.add(myPolResFragment)
       // With this behavior the fragments get setUserVisibleHint calls as the user moves between
       // pages.
       val adapter = MyViewPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
       requireView().mViewPager.setAdapter(adapter)
       if (fragments.size > 1) {
           // With three fragments the limit is 2, so no page is destroyed when swiping and every
           // fragment stays alive for the refresh calls.
           requireView().mViewPager.setOffscreenPageLimit(fragments.size - 1)
       }
       // Cleared first so ticks from an earlier dialog do not carry over; if idData is empty the
       // map stays empty, and a repeated resId keeps its last roomIdList.
       map.clear()
       if (idData.isNotEmpty()) {
           val resRefData =  GsonUtils.fromJson(idData, ResIDData::class.java)
           resRefData.idData?.forEach {
               map[it.resId] = it.roomIdList
           }
       }

    }

    private fun initData() {
        requireView().mTextSearch.setOnClickListener {
            // The keyboard is closed before reading the text, and the same word, even an empty
            // one, is sent to all three tabs, not only the visible one.
            MyUtils.closeKeybord(requireView().mEditSearch, context)
            val word = requireView().mEditSearch.text.toString()
            publicPolResFragment.refreshData(word)
            companyPolResFragment.refreshData(word)
            myPolResFragment.refreshData(word)
        }
        requireView().mTextCity.setOnClickListener {
            // Request code 100 is the one onActivityResult checks for.
            startActivityForResult(Intent(mContext, CityPickerActivity::class.java), 100)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (Activity.RESULT_OK == resultCode && null != data) {
                val cityCode = data.getStringExtra("code")
                // The code is kept in PlanActivity's companion field, and that field is what the
                // three fragments are refreshed with.
                PlanActivity.cityCode = cityCode
                val cityName = data.getStringExtra("name")
                // Names longer than three characters show their first two plus "..."; a
                // five-character name shows two characters and the dots.
                if (cityName.isNotEmpty() && cityName.length > 3) {
                    requireView().mTextCity.text = "${cityName.substring(0, 2)}..."
                } else {
                    requireView().mTextCity.text = cityName
                }
                publicPolResFragment.refreshDataWihtCityCode(PlanActivity.cityCode)
                companyPolResFragment.refreshDataWihtCityCode(PlanActivity.cityCode)
                myPolResFragment.refreshDataWihtCityCode(PlanActivity.cityCode)
            }
        }
    }

    /**
     * Returns the dialog so the call can be chained onto the constructor before showing it.
     */
    fun setSelectResCallBack(callBack: ((String) -> Unit)): PolSelectDialog {
        selectResCallBack = callBack
        return this
    }

    private fun initTab() {
        //设置tab下方的名称
        val tabNav: ((CommonNavigator, Int) -> Unit) = { _: CommonNavigator, index: Int ->
            requireView().mViewPager.setCurrentItem(index)
        }
        val tabNavigator = TextColorTabNavigator(context,tabTitles,false, tabNav)
        tabNavigator.setTextSize(15f)
        tabNavigator.setNormalColor(ContextCompat.getColor(activity as Context, R.color.translucent_white))
        tabNavigator.setSelectedColor(ContextCompat.getColor(activity as Context, R.color.white))
        tabNavigator.setDrawLineBg(false)
        tabNavigator.setLineColor(ContextCompat.getColor(activity as Context, R.color.white))
        tabNavigator.setIndicatorWidth(50f)
        requireView().mMagicIndicator.setNavigator(tabNavigator)
        // Tab clicks move the pager through tabNav, and this binding moves the indicator when the
        // user swipes.
        ViewPagerHelper.bind(requireView().mMagicIndicator,requireView().mViewPager)
    }

    private fun fitsNotchScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = dialog?.window?.attributes
            // SHORT_EDGES lets the window draw into the cutout area on API 28 and above; older
            // versions skip this.
            attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            mWindow?.attributes = attributes
        }
    }


    private inner class MyViewPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }
}
