/*
 * Each picker page gets its materials from request, and each subclass points request at a
 * different list endpoint with a page size of 10. onViewCreated sets up the list, pull-to-refresh
 * and load-more, then loads page 1. page and q are the paging and search state that refresh,
 * load-more, refreshData and load all share. code is the city the subclasses send, and a tap
 * builds a Resource from the row.
 */
package com.zx.ymy.ui.mine.bClient.plan.make

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.zx.ymy.R
import com.zx.ymy.adapter.PolResSelectAdapter
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.base.BaseResponse
import com.zx.ymy.dialog.PolSelectDialog
import com.zx.ymy.entity.PageInfoModel
import com.zx.ymy.entity.ResData
import com.zx.ymy.entity.Resource
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.ResourceApi
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.MyUtils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_res_list.*

/**
 * One page of the material picker (PolSelectDialog): materials of one type, paged, searched by word and
 * city; a tap hands the material (a Resource as JSON) to the picker's callback and closes the picker.
 */
abstract class PolResFragment(val type: String, var code: String, private val callBack: (String) -> Unit) : BaseFragment() {
    // The page to fetch next. Load-more raises it before load runs, and a failed load-more lowers
    // it again so the next try asks for the same page.
    private var page = 1
    // The search word, empty until refreshData sets it.
    private var q = ""
    private lateinit var adapter: PolResSelectAdapter

    // Returns the observable for one page of this type's materials; load subscribes to it through
    // runRx.
    abstract fun request(api: ResourceApi, page: Int, q: String): Observable<BaseResponse<PageInfoModel<ResData>>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_res_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRecycleView.layoutManager = LinearLayoutManager(mBaseContext)
        adapter = PolResSelectAdapter(R.layout.item_pol_res)
        mRecycleView.adapter = adapter
        // Only the rooms whose ids were ticked for this material are kept. For example, a map
        // entry "3,7" keeps the rooms with ids 3 and 7. With no map entry the list is empty, so no
        // room is kept; a null rooms list stays null.
        adapter.setOnItemClickListener { _, _, position ->
            val res = adapter.data[position]
            // A hotel or homestay carries the rooms ticked for it in the picker (PolSelectDialog.map).
            val roomIds = PolSelectDialog.map[res.id]?.split(",") ?: listOf()
            // The price goes through MyUtils.doubleTrans, and the sixth field is always sent as
            // "".
            callBack(GsonUtils.toJson(Resource(res.cover_image, res.description, res.id, res.rooms?.filter { roomIds.contains(it.id.toString()) },
                MyUtils.doubleTrans(res.price), "", res.title, res.type)))
            (parentFragment as? DialogFragment)?.dismiss()
        }
        // Resetting page to 1 makes load replace the rows instead of appending to them.
        mRefreshLayout.setOnRefreshListener { page = 1; load() }
        adapter.setOnLoadMoreListener({ page++; load() }, mRecycleView)
        load()
    }

    // Before the view exists only the word is stored, and the first load in onViewCreated picks it
    // up; after that it reloads from page 1.
    fun refreshData(word: String) {
        q = word
        if (view != null) { page = 1; load() }
    }

    // Stores the city like refreshData stores the word; subclasses read code in request.
    fun refreshDataWihtCityCode(cityCode: String) {
        code = cityCode
        if (view != null) { page = 1; load() }
    }

    // On success page 1 replaces the rows and later pages append, with null data treated as empty.
    // When page >= lastPage, load-more ends: page 3 of 3 ends it, page 2 of 3 only completes it. A
    // failure on page 1 leaves the rows as they were.
    private fun load() {
        runRx(request(NetWorkHelper.instance().createApi(ResourceApi::class.java), page, q), {
            mRefreshLayout.finishRefresh()
            it?.let { p ->
                if (page == 1) adapter.setNewData(p.data) else adapter.addData(p.data ?: listOf())
                if (page >= p.lastPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            }
        }, { mRefreshLayout.finishRefresh(); if (page > 1) { page--; adapter.loadMoreFail() } })
    }
}

/** 公共素材 */
class PublicPolResFragment(type: String, code: String, callBack: (String) -> Unit) : PolResFragment(type, code, callBack) {
    override fun request(api: ResourceApi, page: Int, q: String) = api.getResList(page, 10, type, q, code, "")
}

/** 公司素材: those of the signed-in user's company (supplier); none without one. */
class CompanyPolResFragment(type: String, code: String, callBack: (String) -> Unit) : PolResFragment(type, code, callBack) {
    override fun request(api: ResourceApi, page: Int, q: String) =
        api.getCompanyResList(page, 10, type, q, code, (DataStoreUtil.getUserInfo()?.supplier?.id ?: 0).toString())
}

/** 我的素材 */
class MyPolResFragment(type: String, code: String, callBack: (String) -> Unit) : PolResFragment(type, code, callBack) {
    override fun request(api: ResourceApi, page: Int, q: String) = api.getMyResList(page, 10, type, q, code, "")
}
