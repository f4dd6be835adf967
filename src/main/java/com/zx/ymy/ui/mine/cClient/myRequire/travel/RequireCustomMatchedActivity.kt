/*
 * Shows one custom-travel requirement and the list of planners who took it, with each entry held
 * as a Grab. onContentCreate reads the travel id from the intent, loads the detail into the title
 * and list adapter, and then wires the item clicks. Each entry's buttons branch on plan_id and
 * status to call the planner, open the plan, cancel the planner or show follow-up history. Both
 * cancel actions go through a confirmation dialog whose callback receives the ids. When the plan
 * screen opened for confirmation returns RESULT_OK, the detail is fetched again so the list
 * reflects the change.
 */
package com.zx.ymy.ui.mine.cClient.myRequire.travel

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.adapter.RequireCustomMatchedAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.dialog.FollowUpStateDialog
import com.zx.ymy.dialog.RequireTravelDetailDialog
import com.zx.ymy.entity.Grab
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.ui.mine.bClient.plan.transfer.PlanDetailActivity
import com.zx.ymy.util.MyUtils

import kotlinx.android.synthetic.main.activity_require_custom_matched.*

/**
 * 接收定制师列表
 */
class RequireCustomMatchedActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Marks the plan-confirmation launch, so onActivityResult reloads only for that screen's
         * result.
         */
        const val RequestCode = 1310
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The detail dialog is built from data, the JSON of the most recently loaded travel
            // detail.
            R.id.mTextCheckDetail -> {
                if (travelDetailDialog == null) {
                    val dialog = RequireTravelDetailDialog(this, data)
                    XPopup.Builder(this).asCustom(dialog).show()
                } else {
                    travelDetailDialog!!.show()

                }
            }
            R.id.mTextCancelOrder -> {
                cancelRequireOrder(travelId)
            }

        }
    }

    private lateinit var adapter: RequireCustomMatchedAdapter
    private var travelDetailDialog: RequireTravelDetailDialog? = null
    // Set from the "id" extra in initView, and 0 when the extra is absent; every request and
    // cancel call uses this value.
    private var travelId = 0


    private var data = ""
    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    // The order matters: initView creates the lateinit adapter and reads travelId, which
    // getTravelDetail needs for its request and initListener needs in order to attach to the
    // adapter.
    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        getTravelDetail()
        initListener()
    }

    override fun getContentId(): Int {
        return R.layout.activity_require_custom_matched

    }

    private fun initView() {
        ImmersionBar(R.color.colorAccent)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorAccent)
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.mipmap.back_white)
        mTextTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
        mTextCheckDetail.setOnClickListener(this)
        mTextCancelOrder.setOnClickListener(this)
        mRecycleViewCustom.layoutManager = LinearLayoutManager(this)
        adapter = RequireCustomMatchedAdapter(R.layout.item_require_custom_matched)
        mRecycleViewCustom.adapter = adapter
        travelId = intent.getIntExtra("id", 0)

    }

    private fun initListener() {
        adapter.onItemClickListener = InitListenerItemClick
        // The grab is looked up by the clicked position in the adapter's current data, and the id
        // of the child view picks the action.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val grab = adapter.data[position] as Grab
            val author = grab.author
            when (view?.id) {
                R.id.mTextContact -> {
                    val phone: String = author.mobile
                    // An empty mobile number skips the call.
                    if (phone.isNotEmpty()) {
                        MyUtils.callPhone(phone)
                    }
                }
                R.id.mTextRequireStatus -> {
                    // A plan_id of 0 means no plan is attached yet, so the user sees a waiting
                    // message unless status is 99. When there is a plan, status 3 opens it for
                    // viewing and status 2 opens it for confirmation with a result; any other
                    // status does nothing.
                    if (grab.plan_id == 0) {
                        if (grab.status != 99) {
                            showError("该定制师正在方案制作中，请耐心等候...")
                        }

                    } else {
                        if (grab.status == 3) {
                            startActivity(Intent(this, PlanDetailActivity::class.java).putExtra("id", grab.plan_id).putExtra("from", 3))
                        } else if (grab.status == 2) {
                            // Passes the grab id and isConfirmPlan to the plan screen, and
                            // RequestCode routes that screen's result to onActivityResult.
                            startActivityForResult(Intent(this, PlanDetailActivity::class.java).putExtra("type", -1).putExtra("id", grab.plan_id)
                                    .putExtra("grab_id", grab.id).putExtra("isConfirmPlan", true).putExtra("from", 2), RequestCode)
                        }
                    }
                }
                R.id.mTextCancel -> {
                    cancelTa(travelId, grab.id, position)
                }
                R.id.mImageService -> {
                    getFollowStatus(grab.id)
                }
            }
        }
    }

    /**
     * 获取旅行详情
     */
    private fun getTravelDetail() {
        runRxLoading(NetWorkHelper.instance().createApi(CustomTGApi::class.java).getTravelDetail(travelId), {
            if (it != null) {
                // Stored as JSON so the detail dialog can be built from it.
                data = GsonUtils.toJson(it)
                mTextTitle.text = it.title
                mTextTitleName.text = it.title
                // A null or empty grabs list leaves the adapter holding its previous entries
                // rather than clearing them.
                if (it.grabs.isNullOrEmpty().not()) {
                    adapter.setNewData(it.grabs)
                }
            }
        })
    }

    // Nothing is cancelled until the user confirms; the callback receives the travel id, the grab
    // id and the list position.
    private fun cancelTa(travelId: Int, grabId: Int, position: Int) {
        val dialog = CenterSureDialog(this, "取消后，该定制师将无法为您提供后续服务，您确认取消吗？", "我再想想", "确定取消")
        dialog.callBack(CancelTaCallback(this, travelId, grabId, position))
        XPopup.Builder(this).asCustom(dialog).show()
    }

    /**
     * 取消订单
     */
    private fun cancelRequireOrder(travelId: Int) {
        val dialog = CenterSureDialog(this, "取消后，定制师将无法为您提供后续服务，您确认取消吗？", "我再想想", "确定取消")
        dialog.callBack(CancelRequireOrderCallback(this, travelId))
        XPopup.Builder(this).asCustom(dialog).show()
    }

    private fun getFollowStatus(grabId: Int) {
        // Fetches the follow-up records for this travel and grab; nothing is shown when the list
        // is null or empty.
        runRxLoading(NetWorkHelper.instance().createApi(CustomTGApi::class.java).getFollowStatus(travelId, grabId), {
            if (it.isNullOrEmpty().not()) {
                // asReversed shows the records in the opposite order to the response, as a view
                // over the same list.
                val dialog = FollowUpStateDialog(this, it?.asReversed())
                XPopup.Builder(this).asCustom(dialog).show()

            }
        })
    }

    private fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the confirmation launch triggers a reload; any other return leaves
        // the list as it is.
        if (requestCode == RequestCode) {
            if (resultCode == RESULT_OK) {
                getTravelDetail()
            }
        }
    }
}
