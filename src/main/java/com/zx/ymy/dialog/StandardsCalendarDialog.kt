/*
 * Bottom calendar of tour departure dates, one month at a time, shown from
 * WithTheGroupDetailActivity. load asks that host for the month's teams, then lays out a
 * Sunday-first grid; the arrows shift the month and load again. Tapping a day passes its prices
 * and date to the host, runs the callback and closes.
 */
package com.zx.ymy.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zx.ymy.R
import com.zx.ymy.adapter.StandardsCalendarDialogAdapter
import com.zx.ymy.entity.TeamData
import com.zx.ymy.ui.mine.bClient.distribution.group.WithTheGroupDetailActivity
import java.util.Calendar

/** 团期日历: a month of the tour's teams; a bookable day becomes the detail screen's team. */
class StandardsCalendarDialog(private var year: Int, private var month: Int, private val teamId: Int,
                              private val isDistribution: Boolean) : BaseDialogFragment() {
    private var callBack: ((TeamData) -> Unit)? = null
    private lateinit var adapter: StandardsCalendarDialogAdapter

    fun CallBack(callBack: (TeamData) -> Unit): StandardsCalendarDialog {
        this.callBack = callBack
        return this
    }

    /**
     * This cast runs on every use; any other host activity makes it throw.
     */
    private val host get() = activity as WithTheGroupDetailActivity

    override fun onStart() {
        super.onStart()
        mWindow?.setGravity(Gravity.BOTTOM)
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_standards_calendar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.mRecycleCalendar)
        list.layoutManager = GridLayoutManager(context, 7)
        adapter = StandardsCalendarDialogAdapter(R.layout.item_standards_calendar, isDistribution)
        list.adapter = adapter
        view.findViewById<View>(R.id.mImageLast).setOnClickListener { turn(-1) }
        view.findViewById<View>(R.id.mImageNext).setOnClickListener { turn(1) }
        adapter.setOnItemChildClickListener { quickAdapter, _, position ->
            val team = quickAdapter.data[position] as TeamData
            // Each of the four prices goes through the adapter's fliterPrice with its sale and
            // purchase values.
            host.setSelectAmount(adapter.fliterPrice(team.adult_sale_price, team.adult_purchase_price),
                adapter.fliterPrice(team.child_sale_price, team.child_purchase_price),
                adapter.fliterPrice(team.room_sale_price, team.room_purchase_price),
                adapter.fliterPrice(team.price, team.purchase_price), team.travel_date, team.week_zh, team.id, team.tour_id)
            host.setSelectItem(team.travel_date)
            callBack?.invoke(team)
            dismiss()
        }
        load()
    }

    private fun turn(step: Int) {
        month += step
        // Wraps across years: month 1 with step -1 becomes 0, so the year drops by one and the
        // month is set to 12.
        if (month == 0) { year--; month = 12 } else if (month == 13) { year++; month = 1 }
        load()
    }

    private fun load() {
        requireView().findViewById<TextView>(R.id.mTextCurrentDate).text = "${year}年${month}月"
        // The month is zero-padded, so month 3 is sent as the year followed by -03.
        host.getStandardsMonth(String.format("%d-%02d", year, month)) { teams ->
            val first = Calendar.getInstance().apply { set(year, month - 1, 1) }
            // Sunday-first grid: blank cells before the 1st, then every day, a team's day where there is one
            val cells = MutableList(first.get(Calendar.DAY_OF_WEEK) - 1) { TeamData(can_order = -1) }
            // Before this loop, DAY_OF_WEEK puts Sunday at 1, so a month starting on a Wednesday
            // (4) gets 3 blank cells; the loop then adds each day up to the month's length.
            for (d in 1..first.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                val date = String.format("%d-%02d-%02d", year, month, d)
                // A day without a team gets a new TeamData holding only its day number and date; a
                // cell is selected only when its id is nonzero and equals teamId.
                cells.add((teams.find { it.travel_date == date } ?: TeamData(day = "$d", travel_date = date))
                    .apply { isSelect = if (id != 0 && id == teamId) 1 else 0 })
            }
            // The answer can arrive after the dialog has closed, so the cells are set only while
            // it is still added.
            if (isAdded) adapter.setNewData(cells)
        }
    }
}
