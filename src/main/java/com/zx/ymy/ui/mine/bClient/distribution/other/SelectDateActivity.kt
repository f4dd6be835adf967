/*
 * Shows a month-by-month calendar grid where the user picks a check-in day and then a later
 * check-out day, and returns both dates plus a night count to the caller. initView reads today's
 * date and sets up a seven-column grid. initData builds the shown month with getMonthDays and
 * caches it in monthMap by a year-month key. The arrow buttons page months through
 * setGetInterFaceData, which reuses cached lists so marks survive paging. Taps on day cells move
 * through states held in the start and end fields, where 0 means unset, and the select code on
 * each CalendarsData decides how the adapter draws it.
 */
package com.zx.ymy.ui.mine.bClient.distribution.other

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.entity.CalendarsData

import java.text.SimpleDateFormat

/**
 * Implements OnClickListener itself, so the confirm text and both arrow images share one onClick
 * handler.
 */
class SelectDateActivity : BaseActivity(),View.OnClickListener{

    /**
     * Today's date, read once in initView; months before initYear/initMonth are never shown, and
     * days before initDay in that month are marked unselectable.
     */
    private var initYear = 0
    private var initMonth = 0
    private var initDay = 0
    /**
     * The month on screen; only the arrow buttons change it, one month at a time.
     */
    private var currentYear = 0
    private var currentMonth = 0
    //选中的开始入住日期
    private var startYear = 0
    private var startMonth = 0
    private var startDay = 0
    //选中的离店日期
    private var endYear = 0
    private var endMonth = 0
    private var endDay = 0

    /**
     * Count of days strictly between check-in and check-out, summed by setGoBackDay and reset to 0
     * whenever a new check-in is picked; the returned night count is this plus one.
     */
    private var allDay = 0

    private lateinit var scheduleAdapter: ResCalendarsAdapter
    /**
     * Cache of built month lists keyed "yyyy-MM" with a zero-padded month, e.g. "2024-03"; select
     * marks written on these lists are what later pages show again.
     */
    private var monthMap = hashMapOf<String,MutableList<CalendarsData>>()

    companion object {
        // Result code passed to setResult when the user confirms a complete range.
        const val ResultCodeDate = 3002
    }

    override fun getContentId(): Int {
        return R.layout.activity_select_date
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    /**
     * initView must run first: it creates scheduleAdapter and reads today's date, and both
     * initData and initListener use them.
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    private fun initView(){
        ImmersionBar(R.color.white)
        findViewById<Toolbar>(R.id.toolbar).background = ContextCompat.getDrawable(this, R.color.white)

        findViewById<TextView>(R.id.mTextTitle).let {
            it.text = "日期选择"
        }
        findViewById<TextView>(R.id.mTextRight).let {
            it.visibility = View.VISIBLE
            it.text = "确定"
            it.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            it.setOnClickListener(this)
        }
        findViewById<ImageView>(R.id.mImageLast).setOnClickListener(this)
        findViewById<ImageView>(R.id.mImageNext).setOnClickListener(this)
        val scheduleRecycle = findViewById<RecyclerView>(R.id.mRecycleCalendar)
        scheduleRecycle.layoutManager = GridLayoutManager(this, 7)
        scheduleAdapter = ResCalendarsAdapter(R.layout.item_start_end_day)
        scheduleRecycle.adapter = scheduleAdapter

        // getNowString uses the library's default "yyyy-MM-dd HH:mm:ss" pattern, so "2024-03-05
        // 10:00:00" gives year 2024, month 3, day 5; if the date part does not split into three,
        // the fields stay 0.
        val time = TimeUtils.getNowString()
        val dateAndTime = time!!.split(" ")
        val days = dateAndTime[0].split("-")
        if (days.size == 3) {
            initYear = days[0].toInt()
            currentYear = initYear
            initMonth = days[1].toInt()
            currentMonth = initMonth
            initDay = days[2].toInt()
        }
    }

    private fun initData(){
        // Only today's month passes initDay, so that earlier days can be disabled; any other month
        // passes -1, the branch of getMonthDays that treats every day alike.
        val scheduleList = if (currentYear == initYear && currentMonth == initMonth) {
            getMonthDays(currentYear, currentMonth, initDay)
        } else {
            getMonthDays(currentYear, currentMonth, -1)
        }

        findViewById<TextView>(R.id.mTextCurrentDate).text ="${currentYear}年 ${setMonthFirst(currentMonth)}月"
        // Cached under the same padded key that setGetInterFaceData looks up, e.g. 2024 and 3 give
        // "2024-03".
        monthMap[currentYear.toString() + "-" + setMonthFirst(currentMonth)] = scheduleList
        scheduleAdapter.setNewData(scheduleList)
    }

    private fun initListener(){
        // Fires only for cells whose convert branch registered layParent as a clickable child,
        // that is select 0 to 3.
        scheduleAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                          view: View, position: Int) {
                val itemDay = adapter.data as MutableList<CalendarsData>
                val scheduleItemData = itemDay[position]
                when (view.id) {
                    R.id.layParent -> {
                        val select = scheduleItemData.select
                        // checkin_date is "year-month-day" without padding, as getMonthDays builds
                        // it.
                        val dateTime = scheduleItemData.checkin_date.split("-")
                        val selectYear = dateTime[0].toInt()
                        val selectMonth = dateTime[1].toInt()
                        val selectDay = dateTime[2].toInt()
                        // No range yet: the tapped day becomes check-in.
                        if (startYear == 0 && endYear == 0) {
                            //设置入住时间
                            allDay = 0
                            scheduleItemData.select = 1
                            startYear = selectYear
                            startMonth = selectMonth
                            startDay = selectDay
                            monthMap[startYear.toString() + "-" + setMonthFirst(startMonth)] = itemDay
                            scheduleAdapter.notifyDataSetChanged()
                        } else if (startYear != 0 && endYear == 0) {
                            //设置离店时间
                            if (select == 0 || select == 1) {
                                // The tapped day is on or after check-in, compared by year, then
                                // month, then day; e.g. check-in 2024-3-30 and a tap on 2024-4-2
                                // passes because month 4 follows month 3 in the same year.
                                if (selectYear >= startYear && (selectYear != startYear || selectMonth >= startMonth) && (selectYear != startYear || selectMonth != startMonth || selectDay >= startDay)) {
                                    // Only a strictly later day becomes check-out; tapping the
                                    // check-in day again leaves everything unchanged.
                                    if (selectYear > startYear || selectYear == startYear && selectMonth > startMonth || selectYear == startYear && selectMonth == startMonth && selectDay > startDay) {
                                        endYear = selectYear
                                        endMonth = selectMonth
                                        endDay = selectDay
                                        scheduleItemData.select = 3
                                        monthMap[endYear.toString() + "-" + setMonthFirst(endMonth)] = itemDay
                                        // Marks the days in between and counts them into allDay;
                                        // it must run after end* are set, because it reads them.
                                        setGoBackDay()
                                        scheduleAdapter.notifyDataSetChanged() }
                                } else {
                                    // A day earlier than check-in replaces it: all marks in every
                                    // cached month are cleared, then a new range starts here.
                                    allDay = 0
                                    reSetData()
                                    startYear = selectYear
                                    startMonth = selectMonth
                                    startDay = selectDay
                                    scheduleItemData.select = 1
                                    monthMap[startYear.toString() + "-" + setMonthFirst(startMonth)] = itemDay
                                    scheduleAdapter.notifyDataSetChanged()
                                }
                            }
                        } else if (startYear != 0 && endYear != 0) {
                            // A full range already exists: any tap clears it and starts a new
                            // check-in, and end* go back to 0 so the next tap picks check-out.
                            allDay = 0
                            reSetData()
                            startYear = selectYear
                            startMonth = selectMonth
                            startDay = selectDay
                            scheduleItemData.select = 1

                            endYear = 0
                            endMonth = 0
                            endDay = 0

                            scheduleAdapter.notifyDataSetChanged()
                        }
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Zero-pads to two digits for map keys and date strings, e.g. 3 gives "03" and 12 gives "12";
     * setGoBackDay also uses it for days.
     */
    private fun setMonthFirst(month: Int): String {
        return if (month < 10) {
            "0$month"
        } else {
            "" + month
        }
    }

    /**
     * Sets every check-in, in-between and check-out mark (1, 2, 3) back to 0 across all cached
     * months, and leaves blanks (-1) and past days (-2) as they are.
     */
    private fun reSetData() {
        val iterator = monthMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val scheduleList = entry.value
            for (i in scheduleList.indices) {
                val calendarsData = scheduleList[i]
                if (calendarsData.select == 1 || calendarsData.select == 2 || calendarsData.select == 3)
                    calendarsData.select = 0
            }
            monthMap[key] = scheduleList
        }
    }

    /**
     * Walks only cached months. Paging moves one month at a time and initData caches every month
     * it shows, so each month from check-in to check-out is in the map.
     */
    private fun setGoBackDay() {
        val iterator = monthMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val scheduleList = entry.value
            val dataList = key.split("-")
            // months counted from year 0, so ranges spanning a year end compare correctly
            val keyMonth = dataList[0].toInt() * 12 + dataList[1].toInt()
            // Skips months outside the range before any dates are parsed; e.g. check-in in 2024-12
            // is 24300 and check-out in 2025-1 is 24301.
            if (keyMonth >= startYear * 12 + startMonth && keyMonth <= endYear * 12 + endMonth) {
                for (i in scheduleList.indices) {
                    val calendarsData = scheduleList[i]
                    val dateTime = calendarsData.checkin_date
                    // Blank padding cells have an empty date and are skipped.
                    if (dateTime.isNotEmpty()) {
                        val checkInMillis =
                            TimeUtils.string2Millis("$startYear-${setMonthFirst(startMonth)}-${setMonthFirst(startDay)} 00:00:00")
                        val checkOutMillis =
                            TimeUtils.string2Millis("$endYear-${setMonthFirst(endMonth)}-${setMonthFirst(endDay)} 00:00:00")
                        val dayMillis = TimeUtils.string2Millis("$dateTime 00:00:00")
                        // Counts a day only if it lies strictly after check-in and strictly before
                        // check-out; e.g. 2024-3-30 to 2024-4-2 marks 3-31 and 4-1, so allDay
                        // becomes 2.
                        if (checkInMillis + 1 <= dayMillis && checkOutMillis > dayMillis) {
                            // Only unmarked days change, so the check-in and check-out cells keep
                            // 1 and 3.
                            if (calendarsData.select == 0) {
                                allDay++
                                calendarsData.select = 2
                            }
                        }
                    }
                }
            }
            monthMap[key] = scheduleList
        }
    }

    /**
     * Shows the cached list for the current month when one exists, so earlier marks stay visible;
     * otherwise initData builds, caches and shows a fresh month.
     */
    private fun setGetInterFaceData() {
        if (monthMap.containsKey(currentYear.toString() + "-" + setMonthFirst(currentMonth))) {
            findViewById<TextView>(R.id.mTextCurrentDate).text = "${currentYear}年 ${setMonthFirst(currentMonth)}月"
            scheduleAdapter.setNewData(monthMap[currentYear.toString() + "-" + setMonthFirst(currentMonth)])
        } else{
            initData()
        }
    }

    /**
     * 获取日历数据
     *
     * @param years 年
     * @param month 月
     * @param day   日
     */
    private fun getMonthDays(years: Int, month: Int, day: Int): MutableList<CalendarsData> {
        // Builds one grid page: blank cells that place the 1st under its weekday, then one cell
        // per day of the month, each with select 0 unless changed below.
        val dayList = ArrayList<CalendarsData>()
        val week = TimeUtils.getChineseWeek(
            "$years-$month" + "-01",
            SimpleDateFormat("yyyy-MM-dd")
        )
        // The number of leading blanks equals the weekday of the 1st counted from Sunday, so the
        // grid's first column is Sunday; e.g. a month that starts on 周三 gets three blanks.
        when (week) {
            "周一" -> addEmptyData(1, dayList)
            "周二" -> addEmptyData(2, dayList)
            "周三" -> addEmptyData(3, dayList)
            "周四" -> addEmptyData(4, dayList)
            "周五" -> addEmptyData(5, dayList)
            "周六" -> addEmptyData(6, dayList)
            "周日" -> {
            }
        }
        // For today's month the second constructor argument depends on day, e.g. with day 5 it is
        // false for days 1 to 5 and true from 6 on; other months pass true for every day.
        if (day > 0) {
            for (i in 1..28) {

                dayList.add(CalendarsData("$years-$month-$i", day != i && day - 1 < i, 0))
            }
            if (month == 2) {
                // Gregorian leap-year rule: 2024 and 2000 get a 29th, 1900 does not.
                if (years % 400 == 0 || years % 4 == 0 && years % 100 != 0) {
                    dayList.add(CalendarsData("$years-$month-29", day != 29, 0))
                }
            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                dayList.add(CalendarsData("$years-$month-29", day != 29 && day - 1 < 29, 0))
                dayList.add(CalendarsData("$years-$month-30", day != 30, 0))
            } else {
                dayList.add(CalendarsData("$years-$month-29", day != 29 && day - 1 < 29, 0))
                dayList.add(CalendarsData("$years-$month-30", day != 30 && day - 1 < 30, 0))
                dayList.add(CalendarsData("$years-$month-31", day != 31, 0))
            }
        } else {
            for (i in 1..28) {
                dayList.add(CalendarsData("$years-$month-$i", true, 0))
            }
            if (month == 2) {
                if (years % 400 == 0 || years % 4 == 0 && years % 100 != 0) {
                    dayList.add(CalendarsData("$years-$month-29", true, 0))
                }
            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                dayList.add(CalendarsData("$years-$month-29", true, 0))
                dayList.add(CalendarsData("$years-$month-30", true, 0))
            } else {
                dayList.add(CalendarsData("$years-$month-29",true, 0))
                dayList.add(CalendarsData("$years-$month-30", true, 0))
                dayList.add(CalendarsData("$years-$month-31",true, 0))
            }
        }
        // In today's month every ordinary day before initDay becomes -2 and cannot be tapped; the
        // select == 0 check also skips blank cells, whose empty date has no day part. This reads
        // the currentYear and currentMonth fields, not the parameters, which match because every
        // caller passes those fields.
        if (currentYear == initYear && currentMonth == initMonth) {
            for (datum in dayList) {
                if (datum.select == 0) {
                    val dateTime = datum.checkin_date
                    val dataList = dateTime.split("-")
                    if (dataList[2].toInt() < initDay)
                        datum.select = -2 //不可选
                }
            }
        }

        return dayList
    }

    /**
     * 添加空数据填充日历表格
     *
     * @param num 填充表格Item数量
     */
    private fun addEmptyData(num: Int, dayList: MutableList<CalendarsData>) {
        (1..num).forEach { _ ->
            dayList.add(CalendarsData("",false,-1))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextRight -> {
                // Confirming needs a check-out; without one, an error is shown and the screen
                // stays open.
                if (endYear == 0 || endMonth == 0 || endDay == 0) {
                    showError("请选择住店/离店日期")
                    return
                }
                // This is the launching intent, so its original extras go back along with the new
                // ones.
                // Dates are sent unpadded, e.g. "2024-3-5".
                intent.putExtra("checkInDate", "$startYear-$startMonth-$startDay")
                intent.putExtra("checkOutDate", "$endYear-$endMonth-$endDay")
                // Nights equal the in-between days plus one, e.g. 2024-3-30 to 2024-4-2 gives 2 +
                // 1 = 3.
                intent.putExtra("night", allDay + 1)
                setResult(ResultCodeDate, intent)
                finish()
            }

            R.id.mImageLast -> {
                // Paging back stops at today's month: in initYear it moves only while currentMonth
                // is after initMonth, and in later years January wraps to the previous December.
                if (currentYear == initYear) {
                    if (currentMonth > initMonth) {
                        currentMonth--
                        setGetInterFaceData()
                    }
                } else {
                    if (currentMonth > 1) {
                        currentMonth--
                        setGetInterFaceData()
                    } else {
                        currentYear--
                        currentMonth = 12
                        setGetInterFaceData()
                    }
                }
                // The dark arrow shows when the earliest allowed month is on screen, the light one
                // otherwise.
                if (currentYear == initYear && currentMonth == initMonth) {
                    findViewById<ImageView>(R.id.mImageLast).setImageResource(R.mipmap.ic_left_dark)
                } else {
                    findViewById<ImageView>(R.id.mImageLast).setImageResource(R.mipmap.ic_left_light)
                }
            }

            R.id.mImageNext -> {
                // Forward paging has no limit and wraps December to January of the next year; the
                // back arrow turns light because the new month is always after today's.
                if (currentMonth == 12) {
                    currentYear++
                    currentMonth = 1
                } else {
                    currentMonth++
                }
                setGetInterFaceData()
                findViewById<ImageView>(R.id.mImageLast).setImageResource(R.mipmap.ic_left_light)
            }
            else -> {

            }
        }
    }

    /**
     * Draws each cell by its select code: -2 past and disabled, -1 blank padding, 0 free, 1
     * check-in, 2 in between, 3 check-out. Only codes 0 to 3 register layParent as a clickable
     * child, which is what lets onItemChildClick fire for them.
     */
    private inner class ResCalendarsAdapter(layoutResId: Int) : BaseQuickAdapter<CalendarsData, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: CalendarsData?) {
            item?.let {
                val dateTime = it.checkin_date
                val dateTimes = dateTime.split("-")
                // Blank cells have an empty date, which splits into one part, so they get no day
                // number.
                if (dateTimes.size == 3) {
                    helper?.setText(R.id.mTextDay, dateTimes[2])
                }
                val textTips = helper?.getView<TextView>(R.id.mTextTips)
                val textDay = helper?.getView<TextView>(R.id.mTextDay)
                val layParent = helper?.getView<LinearLayout>(R.id.layParent)
                when (it.select) {
                    -2 -> {
                        textDay?.setTextColor(ContextCompat.getColor(mContext, R.color.colorC1C1C1))
                        textDay?.visibility = View.VISIBLE
                        textTips?.visibility = View.INVISIBLE
                        layParent?.setBackgroundResource(R.color.white)
                        // Disabled and given no child click listener, so past days ignore taps.
                        helper?.setEnabled(R.id.layParent, false)
                    }

                    0 -> {
                        layParent?.setBackgroundResource(R.color.white)
                        textDay?.visibility = View.VISIBLE
                        textTips?.visibility = View.INVISIBLE
                        textDay?.setTextColor(ContextCompat.getColor(mContext, R.color.color666666))
                        helper?.setEnabled(R.id.layParent, true)?.addOnClickListener(R.id.layParent)
                    }

                    1 -> {
                        textDay?.visibility = View.VISIBLE
                        textTips?.visibility = View.VISIBLE
                        textTips?.text = "入住"
                        textTips?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        layParent?.setBackgroundResource(R.drawable.shape_ff6600_left_top_bottom_radius4)
                        textDay?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        helper?.setEnabled(R.id.layParent, true)?.addOnClickListener(R.id.layParent)
                    }

                    2 -> {
                        textDay?.visibility = View.VISIBLE
                        textTips?.visibility = View.VISIBLE
                        textTips?.visibility = View.INVISIBLE
                        layParent?.setBackgroundResource(R.drawable.shape_16ff6600)
                        textDay?.setTextColor(ContextCompat.getColor(mContext, R.color.color666666))
                        helper?.setEnabled(R.id.layParent, true)?.addOnClickListener(R.id.layParent)
                    }

                    3 -> {
                        textDay?.visibility = View.VISIBLE
                        textTips?.visibility = View.VISIBLE
                        textTips?.text = "离店"
                        textTips?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        layParent?.setBackgroundResource(R.drawable.shape_ff6600_right_top_bottom_raidus4)

                        textDay?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        helper?.setEnabled(R.id.layParent, true)?.addOnClickListener(R.id.layParent)
                    }
                    -1 -> {
                        textDay?.visibility = View.INVISIBLE
                        textTips?.visibility = View.INVISIBLE
                        layParent?.setBackgroundResource(R.color.white)
                        helper?.setEnabled(R.id.layParent, false)
                    }
                    else -> {}
                }
            }
        }
    }
}
