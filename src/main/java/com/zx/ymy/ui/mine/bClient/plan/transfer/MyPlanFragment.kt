/*
 * Shows the signed-in user's plans as a paged list and lets each row be edited, reused, deleted,
 * viewed in detail, shared to a WeChat mini program or submitted as a company plan. Data flows
 * from pull-to-refresh or the adapter's load-more footer into initData, which requests the page
 * held in page, with q and PlanActivity.cityCode, and writes the result into the adapter. page,
 * lastPage and q are shared by the refresh, load-more, delete and broadcast paths. Screens opened
 * with RequestCode refresh the list on RESULT_OK, and a broadcast receiver also triggers a
 * refresh.
 */
package com.zx.ymy.ui.mine.bClient.plan.transfer

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.zx.ymy.R
import com.zx.ymy.adapter.MyPlanAdapter
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.base.Constant
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.entity.PlanData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.PlanApi
import com.zx.ymy.ui.mine.bClient.plan.make.MakePlanActivity
import com.zx.ymy.util.ItemDivider
import com.zx.ymy.util.ListEmptyView
import com.zx.ymy.util.weixin.WXPay
import kotlinx.android.synthetic.main.fragment_my_plan.*

/**
 * Intro: 我的方案
 */
class MyPlanFragment : BaseFragment(), View.OnClickListener {
    // Page to request next. Refresh sets it to 1, load-more adds one before the request, and a
    // failed later page takes it back.
    private var page = 1
    // Last page number as reported by the latest response. It ends load-more and decides whether
    // deletePlan reloads or removes the row in place.
    private var lastPage = 1
    // Filter sent with every page request. It starts empty and is changed only by the
    // "action.update.distribution.day" broadcast.
    private var q = ""
    private lateinit var adapter: MyPlanAdapter
    // Kept so onDestroy can unregister the same instance that registerBroadcast registered.
    private var myBroadcastReceiver: MyBroadcastReceiver? = null
    companion object {
        // 是否需要刷新区域数据
        var isRefreshAreaData = false
        // 请求id
        const val RequestCode = 1010
        // 添加请求id
        const val AddRequestCode = 1011
        // 使用方案请求id
        const val UseRequestCode = 1050
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_plan, container, false)
    }


    // initView must create the lateinit adapter before initListener attaches listeners to it.
    // autoRefresh runs last so the refresh listener is already set and loads page 1.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBroadcast()
        initView()
        initListener()
        mRefreshLayout.autoRefresh()
    }

    private fun initView() {
        mTextAddPlan.setOnClickListener(this)
        //设置列表
        mRecycleView.layoutManager = LinearLayoutManager(mBaseContext)
        mRecycleView.addItemDecoration(
            ItemDivider()
                .setDividerColor(ContextCompat.getColor(mBaseContext, R.color.colorE1E1E1))
                .setDividerWith(SizeUtils.dp2px(0.5f))
                .dividerMargin(SizeUtils.dp2px(15f))
                .setNoDividerNum(2)
        )
        adapter = MyPlanAdapter(R.layout.item_my_plan)
        mRecycleView.adapter = adapter
    }

    // One request serves both refresh and load-more. page decides whether the response replaces
    // the rows or is appended after them.
    private fun initData() {
        runRx(NetWorkHelper.instance().createApi(PlanApi::class.java).getMyPlan(page, q, PlanActivity.cityCode),
            {
                mRefreshLayout.finishRefresh()
                it?.apply {
                    this@MyPlanFragment.lastPage = this.lastPage
                    // The first page replaces the list. An empty or null data list clears it and
                    // shows the "暂无数据" empty view.
                    if (page == 1) {
                        if (this.data.isNullOrEmpty()) {
                            adapter.setNewData(null)
                            adapter.setEmptyView(ListEmptyView(mRecycleView, "暂无数据").root)
                        } else {
                            adapter.setNewData(this.data)
                        }
                    } else {
                        adapter.addData(this.data)
                        adapter.loadMoreComplete()
                    }
                    // Example: lastPage 3 and page 3 appends the rows and then ends load-more. A
                    // single-page result (page 1, lastPage 1) ends it at once.
                    if (page >= lastPage) {
                        adapter.loadMoreEnd()
                    }
                }
            }, {
                mRefreshLayout.finishRefresh()
                // A failed later page keeps the rows already shown and is asked for again from
                // the footer; only a failed first page clears the list.
                if (page == 1) adapter.setNewData(null) else { page--; adapter.loadMoreFail() }
            })
    }

    private fun initListener() {
        // Resetting page here means any refresh, including autoRefresh calls from elsewhere,
        // starts again from the first page.
        mRefreshLayout.setOnRefreshListener {
            page = 1
            initData()
        }
        // page is raised before the request. initData's failure branch lowers it again so the
        // retry asks for the same page.
        adapter.setOnLoadMoreListener({
            page++
            initData()
        }, mRecycleView)
        // i is the adapter position of the tapped row, and deletePlan later uses it to remove that
        // row.
        adapter.setOnItemChildClickListener { quickAdapter, view, i ->
            val data = quickAdapter.data[i] as PlanData
            when (view.id) {
                R.id.delete -> {//删除
                    deletePlan(data.id, i)
                }
                //二级按钮

                R.id.mTvEdit -> {
                    // isAdd 1 opens the plan for editing, 2 for reuse and 0 (in onClick) for a new
                    // plan. The result arrives under RequestCode and refreshes the list.
                    startActivityForResult(
                        Intent(mBaseContext, MakePlanActivity::class.java)
                            .putExtra("id", data.id).putExtra("isAdd", 1)
                            .putExtra("grab_id", PlanActivity.grab_id),
                        RequestCode
                    )
                }
                // Reuse asks for confirmation first, then opens the same editor with isAdd 2.
                R.id.mTvClone -> {
                    XPopup.Builder(mBaseContext)
                        .asCustom(CenterSureDialog(mBaseContext, "确认要再次使用此方案吗?", "", "").callBack {
                            startActivityForResult(
                                Intent(mBaseContext, MakePlanActivity::class.java)
                                    .putExtra("id", data.id).putExtra("isAdd", 2)
                                    .putExtra("grab_id", PlanActivity.grab_id),
                                RequestCode
                            )
                        })
                        .show()
                }
                R.id.mTvDel -> {
                    XPopup.Builder(mBaseContext)
                        .asCustom(CenterSureDialog(mBaseContext,"确认删除该方案吗?","", "").callBack {
                            deletePlan(data.id, i)
                        })
                        .show()
                }
                // This button shares the plan to the mini program, while mTvShare below applies
                // for a public plan.
                R.id.mTvSubmit -> {
                    shareToMini(data)
                }
                R.id.mTvShare -> {
                    applyPublicPlan(data.id)
                }
                // A RESULT_OK result under UseRequestCode closes the host activity, as handled in
                // onActivityResult.
                R.id.mTvCheckDetail -> {
                    startActivityForResult(
                        Intent(mBaseContext, PlanDetailActivity::class.java)
                            .putExtra("id", data.id).putExtra("grab_id", PlanActivity.grab_id)
                            .putExtra("from", 1),
                        UseRequestCode
                    )
                }
                // Opens a menu anchored to the tapped button, with an empty icon array. The choice
                // is matched by its text, so the labels in arrayOf must match the when branches,
                // and any other label falls through to applyPublicPlan.
                R.id.mTvUse -> {
                    val v = view.findViewById<ImageView>(R.id.mTvUse)
                    XPopup.Builder(mBaseContext).atView(v).asAttachList(
                        arrayOf("再次编辑", "再次使用", "成为公司方案"),
                        intArrayOf()
                    ) { _, text ->
                        when (text) {
                            //再次编辑
                            "再次编辑" -> {
                                startActivityForResult(
                                    Intent(mBaseContext, MakePlanActivity::class.java)
                                        .putExtra("id", data.id).putExtra("isAdd", 1)
                                        .putExtra("grab_id", PlanActivity.grab_id),
                                    RequestCode
                                )
                            }
                            //再次使用
                            "再次使用" -> {
                                XPopup.Builder(mBaseContext)
                                    .asCustom(CenterSureDialog(mBaseContext, "确认要再次使用此方案吗?", "", "").callBack {
                                        startActivityForResult(
                                            Intent(mBaseContext, MakePlanActivity::class.java)
                                                .putExtra("id", data.id).putExtra("isAdd", 2)
                                                .putExtra("grab_id", PlanActivity.grab_id),
                                            RequestCode
                                        )
                                    })
                                    .show()
                            }
                            //成为公司方案
                            else -> {
                                applyPublicPlan(data.id)
                            }
                        }
                    }.show()

                }
            }
        }
    }

    /**
     * 申请成为公共方案
     */
    private fun applyPublicPlan(id: Int) {
        // After a successful application the list is reloaded from page 1 so the row shows its new
        // state.
        runRxLoading(NetWorkHelper.instance().createApi(PlanApi::class.java).applyPlanToPublic(id), {
            mBaseContext.showSuccess("申请已提交成功")
            page = 1
            initData()
        })
    }

    /**
     * 删除方案
     */
    private fun deletePlan(id: Int, i: Int) {
        // The plan is removed on the server first. Only after success does the list change, either
        // by a reload or by a local removal.
        runRxLoading(NetWorkHelper.instance().createApi(PlanApi::class.java).deletePlan(id), {
            // Removing the only row locally would leave an empty list without the empty view, and
            // while later pages are still to load the server's pages shift by one, so reload from
            // page 1 instead.
            if (adapter.data.size == 1 || page < lastPage) {
                page = 1
                initData()
            } else {
                // With every page loaded, other rows are removed in place by position.
                adapter.remove(i)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Stops the refresh spinner, or a pending load-more footer, when the fragment leaves the
        // screen.
        if (mRefreshLayout?.state == RefreshState.Refreshing) {
            mRefreshLayout?.finishRefresh()
        } else if (adapter.isLoading) {
            // The request goes on and its page is shown when it arrives, so page stays as it is.
            adapter.loadMoreComplete()
        }
    }

    // RequestCode with RESULT_OK reloads the list. UseRequestCode with RESULT_OK passes RESULT_OK
    // on to the host activity and finishes it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //走了请求 说明数据有变化 刷新一下
        if (requestCode == RequestCode && resultCode == Activity.RESULT_OK) {
            mRefreshLayout.autoRefresh()
        } else if (requestCode == UseRequestCode && resultCode == Activity.RESULT_OK) {
            mBaseContext.setResult(Activity.RESULT_OK)
            mBaseContext.finish()
        }
    }

    // The receiver is registered on mBaseContext for two actions, and onDestroy unregisters it
    // from the same context.
    private fun registerBroadcast() {
        myBroadcastReceiver = MyBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("action.update.my.plan")
        filter.addAction("action.update.distribution.day")
        mBaseContext.registerReceiver(myBroadcastReceiver, filter)
    }

    override fun onDestroy() {
        // 移除receiver
        myBroadcastReceiver?.let { mBaseContext.unregisterReceiver(it) }
        super.onDestroy()
    }

    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        /**
         * Both actions refresh from page 1. Only "action.update.distribution.day" also replaces q
         * with its "key" extra before the refresh.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.apply {
                if (this.action == "action.update.distribution.day") {
                    q = getStringExtra("key")
                }

                mRefreshLayout.autoRefresh()
            }
        }
    }

    // A new plan is started with startActivity and no request code, so onActivityResult does not
    // refresh the list for it.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextAddPlan -> {
                startActivity(
                    Intent(mBaseContext, MakePlanActivity::class.java)
                        .putExtra("isAdd", 0).putExtra("grab_id", PlanActivity.grab_id)
                )
            }
        }
    }

    /**
     * 方案分享到小程序
     */
    internal fun shareToMini(planData: PlanData?) {
        // Loads the cover image, or the app icon when the cover is empty, as a 196×196 bitmap
        // without the memory cache. The share happens only in onResourceReady, after the bitmap
        // exists.
        Glide.with(this).asBitmap().load(R.mipmap.icon)
            .load(if (planData?.cover_image.isNullOrEmpty()) R.mipmap.icon else planData?.cover_image)
            .apply(
                RequestOptions().placeholder(R.mipmap.icon).error(R.mipmap.icon)
                    .override(196, 196).skipMemoryCache(true)
            )
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The path is the "planNew" entry of Constant.resTypeToMiniUrl plus "?id=" and
                    // the plan id. For example, id 42 gives that entry followed by "?id=42".
                    val path = Constant.resTypeToMiniUrl["planNew"] + "?" + "id=" + planData?.id
                    Log.d("chh", "path:${path}")
                    // Sends the mini-program share with the path, the plan title, an empty
                    // description and the loaded bitmap as the thumbnail.
                    WXPay.getInstance(mBaseContext)
                        .shareMini(path, planData?.title, "", resource, "YOUR_MINI_PROGRAM_ID")
                }
            })
    }
}
