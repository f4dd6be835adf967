/*
 * Every call goes through one PlanApi instance and is keyed by planId, which showPlan sets once
 * getEditPlan, reusePlan, travelPlan or addPlan answers. Adding or deleting a day and returning
 * from the day editor all end in getTravels, which replaces the rows with the server's copy. A
 * drag instead saves the new order on drop and shows the reply. The plan name is written only by
 * savePlan.
 */
package com.zx.ymy.ui.mine.bClient.plan.make

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.adapter.PlanTravelsAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.dialog.MakePlanDialog
import com.zx.ymy.entity.PlanData
import com.zx.ymy.entity.TravelAdjustTheOrder
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.PlanApi
import kotlinx.android.synthetic.main.activity_make_plan.*
import java.util.Collections

/**
 * 制作方案: isAdd 0 makes a new plan (MakePlanDialog, then addPlan, or travelPlan when a
 * "grab_id" is given), 1 edits plan "id", 2 copies plan "id" as a new plan of the user
 * (reusePlan). The plan's days are added, deleted and dragged into a new order here, each saved at
 * once; a day opens in AddRouteContentActivity. So every close returns RESULT_OK, and 完成 also
 * sends action.update.my.plan, so the plan lists reload.
 */
class MakePlanActivity : BaseActivity() {

    companion object {
        /**
         * Request code for the day editor; onActivityResult reloads the days only for this code.
         */
        const val RouteRequestCode = 1020
    }

    private var planId = 0
    private val travelsAdapter = PlanTravelsAdapter(R.layout.item_plan_travels, null)
    private val api = NetWorkHelper.instance().createApi(PlanApi::class.java)

    override fun getContentId(): Int = R.layout.activity_make_plan

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun onContentCreate(savedInstanceState: Bundle?) {
        ImmersionBar(R.color.white)
        // Set first, so a back press or a dismissed dialog also leaves with RESULT_OK.
        setResult(Activity.RESULT_OK)
        findViewById<TextView>(R.id.mTextTitle).text = "制作方案"
        findViewById<TextView>(R.id.mTextRight).apply {
            visibility = View.VISIBLE
            text = "完成"
            setOnClickListener { savePlan() }
        }
        mRecycleView.layoutManager = LinearLayoutManager(this)
        mRecycleView.adapter = travelsAdapter
        travelsAdapter.setOnItemChildClickListener { _, view, position ->
            val travel = travelsAdapter.data[position]
            when (view.id) {
                // onlyOneRecord is true when the plan has exactly one day.
                R.id.swipe -> startActivityForResult(Intent(this, AddRouteContentActivity::class.java)
                    .putExtra("routeId", travel.id).putExtra("onlyOneRecord", travelsAdapter.data.size == 1), RouteRequestCode)
                R.id.mTextDel -> XPopup.Builder(this).asCustom(CenterSureDialog(this, "确认删除这一天吗?", "", "").callBack {
                    // The row is not removed locally; the whole day list is fetched again after
                    // the delete.
                    runRxLoading(api.deleteTravelDay(travel.id)) { getTravels() }
                }).show()
            }
        }
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                // onMove runs for each step of a drag, so dragging the first day to third place
                // swaps twice; nothing is saved until the drop.
                Collections.swap(travelsAdapter.data, from.adapterPosition, to.adapterPosition)
                travelsAdapter.notifyItemMoved(from.adapterPosition, to.adapterPosition)
                return true
            }

            // The swipe directions are 0, so this is never called.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // A drop sends the whole order; the reply renumbers the days.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Positions are 1-based, e.g. days A, B, C dragged to B, A, C send (B,1), (A,2),
                // (C,3). clearView also runs when a row is dropped where it started, so an
                // unchanged order is sent too.
                val order = travelsAdapter.data.mapIndexedTo(ArrayList()) { i, travel -> TravelAdjustTheOrder(travel.id, i + 1) }
                runRx(api.travelAdjustTheOrder(planId, order)) { travelsAdapter.setNewData(it) }
            }
        }).attachToRecyclerView(mRecycleView)
        mTextAddDay.setOnClickListener { runRxLoading(api.addTravelDay(planId)) { getTravels() } }

        val id = intent.getIntExtra("id", 0)
        val grabId = intent.getIntExtra("grab_id", 0)
        // Any isAdd other than 1 or 2, including a missing extra, takes the new-plan path. Its
        // dialog cannot be closed by an outside touch, and its dismiss callback closes the screen.
        when (intent.getIntExtra("isAdd", 0)) {
            1 -> runRxLoading(api.getEditPlan(id)) { showPlan(it) }
            2 -> runRxLoading(api.reusePlan(id)) { showPlan(it) }
            else -> XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(MakePlanDialog(this)
                .setPlanContentCallBack { name, beginTime, endTime ->
                    val plan = if (grabId != 0) api.travelPlan(grabId, name, beginTime, endTime, "") else api.addPlan(name, beginTime, endTime, "")
                    // grab_id 0 means none, and the plan is made with addPlan; a grab id such as 7
                    // makes it through travelPlan(7, ...).
                    runRxLoading(plan) { showPlan(it) }
                }
                .setDismissCallBack { finish() }).show()
        }
    }

    private fun showPlan(plan: PlanData?) {
        // A null plan is ignored, leaving planId and the rows unchanged.
        plan ?: return
        planId = plan.id
        mEditPlanName.setText(plan.title)
        getTravels()
    }

    private fun getTravels() {
        runRx(api.getPlanTravels(planId)) { travelsAdapter.setNewData(it) }
    }

    private fun savePlan() {
        val title = mEditPlanName.text.toString()
        // Only an empty name is refused; a name made only of spaces is saved.
        if (title.isEmpty()) {
            showError("请输入方案名称")
            return
        }
        runRxLoading(api.updatePlan(planId, title)) {
            // The broadcast goes out before finish, so the plan lists reload.
            sendBroadcast(Intent("action.update.my.plan"))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // AddRouteContentActivity closes without a result once it has saved the day, so any return
        // reloads the days.
        if (requestCode == RouteRequestCode) getTravels()
    }
}
