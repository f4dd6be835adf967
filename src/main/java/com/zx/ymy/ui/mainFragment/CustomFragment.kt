/*
 * A custom-travel screen where the user picks a destination city and enters a phone number before
 * moving on to a trip-details screen, with two horizontal lists below: boutique cases and
 * recommended customizers. onViewCreated builds the toolbar and both adapters first, then attaches
 * click listeners to those adapters. onResume fetches each list only while the user has a token
 * and that list's section is still hidden. The city picker's result fills the shared name and code
 * fields, which the release button then checks and forwards.
 */
package com.zx.ymy.ui.mainFragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.zx.ymy.R
import com.zx.ymy.adapter.PlayStyleAdapter
import com.zx.ymy.adapter.RecommendCustomerAdapter
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.entity.BoutiquesData
import com.zx.ymy.entity.RecommendTGData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.net.api.DistributionApi
import com.zx.ymy.ui.CityPickerActivity
import com.zx.ymy.ui.custom.travel.CompleteTravelInfoActivity
import com.zx.ymy.ui.custom.travel.CustomerActivity
import com.zx.ymy.ui.mine.bClient.distribution.group.WithTheGroupDetailActivity
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.ItemDivider
import com.zx.ymy.util.ListEmptyView
import com.zx.ymy.util.MyUtils
import com.zx.ymy.widget.ReboundHScrollView
import com.zx.ymy.widget.RecommendMoreView
import kotlinx.android.synthetic.main.activity_custom_travel.*

class CustomFragment : BaseFragment(), View.OnClickListener {

    // Tags the city picker launch so onActivityResult can recognise its reply.
    companion object{
         const val RequestCode = 1001
    }
    // name and code are set only in onActivityResult from the picker's "name" and "code" extras.
    // An empty name means no destination has been chosen, and it blocks the release button.
    private var name: String = ""
    private var code: String = ""
    private lateinit var playStyleAdapter: PlayStyleAdapter
    private lateinit var optimizedGuideAdapter: RecommendCustomerAdapter


    // The layout's views are reached through the synthetic properties imported from
    // activity_custom_travel.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_custom_travel, container, false)
    }

    // The order matters: initListener assigns listeners to the lateinit adapters that initView
    // creates, so running it first would touch uninitialised properties.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        // Resets any earlier immersion settings and pads the toolbar below the status bar.
        ImmersionBar.with(this).reset().titleBar(toolbar).init()
        toolbar.navigationIcon = ContextCompat.getDrawable(mBaseContext, R.mipmap.back_white)
        mTextTitle.text = resources.getString(R.string.custom_travel)
        mTextTitle.setTextColor(ContextCompat.getColor(mBaseContext, R.color.white))
        // Hides the toolbar's first child view, using the indexing operator from
        // androidx.core.view.
        toolbar[0].visibility = View.GONE

        mLinearAddress.setOnClickListener(this)
        mTextRelease.setOnClickListener(this)
        mTextCustomerMore.setOnClickListener(this)
        //精品案例栏
        val linearLayoutManager = LinearLayoutManager(mBaseContext)
        // The boutique case list scrolls horizontally, with 10dp white gaps between items.
        mRecyclePlayStyle.layoutManager = linearLayoutManager
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //设置分割线
        mRecyclePlayStyle.addItemDecoration(ItemDivider()
                .setDividerWith(SizeUtils.dp2px(10f))
                .setDividerColor(ContextCompat.getColor(mBaseContext, R.color.white)))

        playStyleAdapter = PlayStyleAdapter(R.layout.item_play_style)
        // Load-more is off, so this list shows only the single fetched batch.
        playStyleAdapter.setEnableLoadMore(false)
        mRecyclePlayStyle.adapter = playStyleAdapter

        //推荐定制师
        val linGuide = LinearLayoutManager(mBaseContext)
        mRecycleGuide.layoutManager = linGuide
        linGuide.orientation = LinearLayoutManager.HORIZONTAL
        //设置分割线
        mRecycleGuide.addItemDecoration(ItemDivider()
                .setDividerWith(SizeUtils.dp2px(10f))
                .setDividerColor(ContextCompat.getColor(mBaseContext, R.color.white)))

        optimizedGuideAdapter = RecommendCustomerAdapter(R.layout.item_custom_recommend)
        mRecycleGuide.adapter = optimizedGuideAdapter
        // The customizer list uses its own load-more footer view.
        optimizedGuideAdapter.setLoadMoreView(RecommendMoreView())
    }

    private fun initData() {

    }

    private fun initListener() {
        // Opens the group detail screen with the item's id, a fixed type of 0, and the item's own
        // type as travelType.
        playStyleAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                    (adapter.data[position] as BoutiquesData).apply {
                        startActivity(Intent(mBaseContext, WithTheGroupDetailActivity::class.java)
                                .putExtra("id", id)
                                .putExtra("type", 0)
                                .putExtra("travelType", type))
                    }
                }
        optimizedGuideAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                    (adapter.data[position] as RecommendTGData).apply {
                        // Items with id -1 are ignored, so tapping them goes nowhere.
                        if (id == -1) return@OnItemClickListener
                        // The target screen depends on role, falling back to role_zh when role is
                        // null or empty.
                        val toActivityClass = MyUtils.toActivityClass(if (role.isNullOrEmpty()) role_zh else role)
                        startActivity(Intent(mBaseContext, toActivityClass)
                                .putExtra("userId", id)
                                .putExtra("userName", nickname))
                    }
                }

        // The over-scroll callback is set but does nothing.
        mReboundHScrollView.setCallBack(object : ReboundHScrollView.OnOverScrollCallBack {
            override fun overScroll() {
            }
        })
    }

    /**
     * 获取推荐定制师
     */
    private fun getRecommendCustomer( cityCode: String) {
        // Requests 4 customizers for cityCode. The section is made visible whatever comes back. A
        // null or empty result clears the list and shows an empty-state view instead.
        runRx(NetWorkHelper.instance().createApi(CustomTGApi::class.java)
                .getRecommendCustomizer(4, cityCode), { data ->
            mLinearRecommendCustomer.visibility = View.VISIBLE
            if (data.isNullOrEmpty()) {
                optimizedGuideAdapter.setNewData(null)
                optimizedGuideAdapter?.run {
                    emptyView = ListEmptyView(mRecycleGuide, "暂无相关内容哦~").root
                }
            } else {
                optimizedGuideAdapter.setNewData(data)
            }
        })
    }

    /**
     * 获取精品案例
     */
    private fun getRecommendYoupin(cityCode: String) {
        // Requests 6 boutique entries and handles the result the same way as the customizer
        // request: the heading is shown, and an empty result gets an empty-state view.
        runRx(NetWorkHelper.instance().createApi(DistributionApi::class.java)
                .getRecommendBoutiquesList( 6, ""), { data ->
            mTextCaseRecommend.visibility = View.VISIBLE
            if (data.isNullOrEmpty()) {
                playStyleAdapter.setNewData(null)
                playStyleAdapter?.run {
                    emptyView = ListEmptyView(mRecyclePlayStyle, "暂无相关内容哦~").root
                }
            } else {
                playStyleAdapter.setNewData(data)
            }
        })
    }

    // Visibility acts as a loaded flag. Each request's callback makes its section visible, so
    // later resumes skip sections already shown. A section whose request has not yet called back
    // is requested again on the next resume.
    override fun onResume() {
        super.onResume()
        if (DataStoreUtil.hasToken()) {
            if (mTextCaseRecommend.visibility != View.VISIBLE) getRecommendYoupin( "")
            if (mLinearRecommendCustomer.visibility != View.VISIBLE) getRecommendCustomer( "")
        }
    }

    override fun onClick(v: View?) {
        // v can be null; a null id matches no branch, so nothing happens.
        when (v?.id) {
            //地区选择
            R.id.mLinearAddress -> ActivityUtils.startActivityForResult(this, CityPickerActivity::class.java, RequestCode)
            //填写行程信息
            R.id.mTextRelease -> {
                // The phone is read from the field at click time, not cached.
                val mEditPhone = requireView().findViewById<EditText>(R.id.mEditPhone)
                val phone = mEditPhone.text.toString()
                // The checks run in order: destination chosen, phone not empty, phone passes the
                // simple mobile pattern. The first failure shows its message and stops; for
                // example, "123" gets past the empty check but fails the pattern.
                if (name.isEmpty()) {
                    mBaseContext.showError("请选择目的地")
                    return
                }
                if (phone.isEmpty()) {
                    mBaseContext.showError("请填写手机号，便于联系您")
                    return
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    mBaseContext.showError("请填写正确的手机号")
                    return
                }
                // Forwards the picked city code, the phone and the city name to the trip-details
                // screen.
                startActivity(Intent(mBaseContext, CompleteTravelInfoActivity::class.java)
                        .putExtra("code", code)
                        .putExtra("phone", phone)
                        .putExtra("cityName", name))
            }
            //全部定制
            R.id.mTextCustomerMore -> startActivity(Intent(mBaseContext, CustomerActivity::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on this fragment's request code, an OK result and non-null data. A cancelled
        // picker leaves name and code unchanged.
        if (RequestCode == requestCode && RESULT_OK == resultCode && data != null) {
            name = data.getStringExtra("name")
            code = data.getStringExtra("code")
            val view = requireView()
            val mEditAddress = view.findViewById<TextView>(R.id.mEditAddress)
            // Shows the chosen city in the address field.
            mEditAddress.text = name
        }
    }
}
