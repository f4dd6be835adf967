/*
 * Shows the check-in records for the item whose int id arrives in the "id" extra, fetched with
 * getClockingList and listed one row per ClockingData. onContentCreate must call initView first,
 * because it creates the lateinit adapter that initData fills and initListener attaches to. When
 * the request fails or returns null or an empty list, the list is cleared and a "暂无数据" placeholder
 * is shown. Tapping a row opens PunchingCardDetailActivity with this screen's id, the row's id and
 * the title passed in.
 */
package com.zx.ymy.ui.mine.bClient.vieForOrder.guide

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.entity.ClockingData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.util.ListEmptyView
import kotlinx.android.synthetic.main.activity_punching_card_rcord.*

class PunchingCardRecordActivity : BaseActivity() {

    // Read from the "id" extra and defaults to 0 when the extra is absent; it is used both as the
    // request key and as the "guideId" extra on detail.
    private var id = 0
    // Not shown on this screen, whose header is a fixed string; it is only forwarded as the
    // "title" extra.
    private var title = ""
    private lateinit var adapter: PunchingCardRecordAdapter

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun getContentId(): Int {
        return R.layout.activity_punching_card_rcord
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()

        initData()

        initListener()
    }

    private fun initView() {
        id = intent.getIntExtra("id", 0)
        title = intent.getStringExtra("title")
        ImmersionBar(R.color.colorF8F8F8)
        toolbar.background = ContextCompat.getDrawable(this,R.color.colorF8F8F8)
        mTextTitle.text = "打卡记录"
        mRecycleCard.layoutManager = LinearLayoutManager(this)
        adapter = PunchingCardRecordAdapter(R.layout.item_punching_card_record)
        mRecycleCard.adapter = adapter
    }

    private fun initData() {
        // A non-empty result replaces the adapter data. Null, empty and failed requests all clear
        // the list and attach the same placeholder view.
        runRxLoading(NetWorkHelper.instance().createApi(CustomTGApi::class.java).getClockingList(id),
            success = {
                if(it?.isNotEmpty()==true){
                    adapter.setNewData(it)
                }else{
                    adapter.setNewData(null)
                    adapter.emptyView = ListEmptyView(mRecycleCard, "暂无数据").root
                }
            }, failed = {
                adapter.setNewData(null)
                adapter.emptyView = ListEmptyView(mRecycleCard, "暂无数据").root
            }
        )
    }

    private fun initListener() {
        // position indexes the adapter's current data, so the cast to ClockingData relies on that
        // list holding only the data from initData.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as ClockingData
            startActivity(Intent(this@PunchingCardRecordActivity, PunchingCardDetailActivity::class.java)
                .putExtra("guideId", id)
                .putExtra("clockId", item.id)
                .putExtra("title", title))
        }
    }

    private inner class PunchingCardRecordAdapter(layoutResId: Int) : BaseQuickAdapter<ClockingData, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: ClockingData?) {
            // Rows with a null holder or item are left unbound. For example, signed_number 3 and
            // total_number 10 show "3" next to "/10".
            if (helper != null && item != null) {
                helper
                    .setText(R.id.mTextPunchingCardTime, item.updated_at)
                    .setText(R.id.mTextAlreadyPunchingCard, item.signed_number.toString())
                    .setText(R.id.mTextAllPunchingCardNum, "/${item.total_number}")
            }
        }

    }
}
