/*
 * Binds a list of quote-plan resource groups. Each outer row shows a group title and hosts a
 * nested RecyclerView whose adapter is picked from the group's resource_type. The inner adapters
 * render priced rows with an editable unit price, quantity and profit, plus a +/- sign toggle.
 * Whenever one of those changes, they recompute total_fee on the bound ResourceX or RoomItemData
 * object. After each recomputation they invoke the outer adapter's priceChangeCallBack, which they
 * can reach because they are inner classes. HotelAdapter nests one level deeper and sums its
 * rooms' totals through HotelRoomAdapter's callBack.
 */
package com.zx.ymy.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.ResourceData
import com.zx.ymy.entity.ResourceX
import com.zx.ymy.entity.RoomItemData
import com.zx.ymy.util.MyUtils

/**
 * Outer adapter with one row per ResourceData group; the rows hold no edit logic themselves, all
 * price editing lives in the inner adapters below.
 */
class PlanQuoteResourceAdapter(layoutResId: Int) :
    BaseQuickAdapter<ResourceData, BaseViewHolder>(layoutResId) {
    /**
     * Single listener the owner registers to learn that some row's total_fee changed, so it can
     * re-sum the whole plan; it stays null until setPriceChangeCallBack is called, and every
     * ?.invoke on it is then a no-op.
     */
    private var priceChangeCallBack: (() -> Unit)? = null
    private var errrorCallBack: (() -> Unit)? = null
    private var hotelCallBack: (() -> Unit)? = null
    /**
     * Binds one group row: sets the title, configures the nested list, then picks a child adapter
     * by matching resource_type against values looked up in Constant.resTypeMap.
     */
    override fun convert(helper: BaseViewHolder?, item: ResourceData?) {
        // The library hands nullable parameters; a null holder or item skips binding entirely.
        if (helper == null || item == null) {
            return
        }
        helper.setText(R.id.mTextPlanTitle, item.resource_type_zh)
        val mRecycleView = helper.getView<RecyclerView>(R.id.mRecyclerChildView)
        // With nested scrolling off, scroll gestures over the child rows are handled by the outer
        // list instead of the nested one.
        mRecycleView.isNestedScrollingEnabled = false
        // A new layout manager and, in each branch, a new child adapter are created on every bind,
        // so the child list is rebuilt from item.resource each time the group row is bound.
        mRecycleView.layoutManager = LinearLayoutManager(mContext)

        // Each branch compares resource_type with one map value by equality. 民宿 shares
        // HotelNewAdapter with 酒店, and 特色 shares RepastAdapter with 餐饮. All five branches use the
        // item_quote_res layout. A type matching none of the five keys assigns no adapter in this
        // call.
        when (item.resource_type) {
            Constant.resTypeMap["酒店"] -> {
                val quoteAdapter = HotelNewAdapter(R.layout.item_quote_res)
                mRecycleView.adapter = quoteAdapter
                // The child rows write their edits into the ResourceX elements they are bound
                // with, so totals changed on screen are visible to whoever holds item.resource.
                quoteAdapter.setNewData(item.resource)
            }
            Constant.resTypeMap["景点"] -> {
                val quoteAdapter = SightAdapter(R.layout.item_quote_res)
                mRecycleView.adapter = quoteAdapter
                quoteAdapter.setNewData(item.resource)
            }

            Constant.resTypeMap["餐饮"] -> {
                val quoteAdapter = RepastAdapter(R.layout.item_quote_res)
                mRecycleView.adapter = quoteAdapter
                quoteAdapter.setNewData(item.resource)
            }

            Constant.resTypeMap["民宿"] -> {
                val quoteAdapter = HotelNewAdapter(R.layout.item_quote_res)
                mRecycleView.adapter = quoteAdapter
                quoteAdapter.setNewData(item.resource)
            }

            Constant.resTypeMap["特色"] -> {
                val quoteAdapter = RepastAdapter(R.layout.item_quote_res)
                mRecycleView.adapter = quoteAdapter
                quoteAdapter.setNewData(item.resource)
            }

        }


    }

    /**
     * Replaces any earlier callback, since only one listener is held; register it before the user
     * starts editing, or early edits go unreported.
     */
    fun setPriceChangeCallBack(callBack: () -> Unit) {
        priceChangeCallBack = callBack
    }

    fun setErrorCallBack(callBack: () -> Unit) {
        errrorCallBack = callBack
    }

    fun setHotelCallBack(callBack: () -> Unit) {
        hotelCallBack = callBack
    }

    /**
     * Row binder for the 餐饮 and 特色 groups. Its total rule is shared by all three flat row
     * adapters: total_fee = quantity1 * (price + profit) when is_deficit() is 0, else quantity1 *
     * (price - profit). For example, 3 units at 100 with profit 20 give 360 in the + state and 240
     * in the - state.
     */
    inner class RepastAdapter(layoutResId: Int) :
        BaseQuickAdapter<ResourceX, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: ResourceX?) {
            if (helper == null || item == null) {
                return
            }
            // Fills the labels and editable fields from the stored values. mTextChildTitle gets
            // the fixed row caption, and unit1 serves both as the count label prefix and as the
            // unit after the count field.
            helper.setText(R.id.mTextCityName, item.title)
                    .setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    .setText(R.id.mTextChildTitle, "餐饮费用")
                    .setText(R.id.mTextPlanPrice, "￥" + MyUtils.doubleTrans(item.price))
                    .setText(R.id.mTextNumType, item.unit1 + "数：")
                    .setText(R.id.mEditNum, item.quantity1.toString())
                    .setText(R.id.mTextNumUnit, item.unit1)
                    .setText(R.id.mEditProfit, MyUtils.doubleTrans(item.profit).toString())
                    .setText(R.id.mEditPrice, MyUtils.doubleTrans(item.price).toString())
            // An is_deficit() of 0 shows "+", meaning the profit is added to the price; any other
            // value shows "-", meaning it is subtracted. The watchers below branch the same way.
            if (item.is_deficit() == 0) {
                helper.setText(R.id.mTextDeficit, "+")
            } else {
                helper.setText(R.id.mTextDeficit, "-")
            }
            // The fields above are filled before this call adds its watchers, so that initial
            // filling does not run the watchers added here.
            val priceEdit = helper.getView<EditText>(R.id.mEditPrice)
            priceEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Empty text, or text that does not parse as a double, counts as price 0.0.
                    // Clearing the field with quantity 2 and profit 20 in the + state therefore
                    // shows a total of 40.
                    val eStr = s.toString()
                    var price = 0.0
                    if (eStr.isNotEmpty()) {
                        price = eStr.toDoubleOrNull() ?: 0.0
                    }
                    // The new price is stored before the total is computed, so the formula reads
                    // it from the item.
                    item.price = price

                    if (item.is_deficit() == 0) {
                        item.total_fee = item.quantity1 * (item.price + item.profit)
                    } else {
                        item.total_fee = item.quantity1 * (item.price - item.profit)
                    }

                    // Only the row's total label is refreshed; the price field keeps exactly what
                    // the user typed.
                    helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))

                    // The owner is notified only after item.total_fee is updated, so a re-sum it
                    // runs sees the new total.
                    priceChangeCallBack?.invoke()
                }

                // Only afterTextChanged does work; the two other TextWatcher methods exist because
                // the interface requires them.
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })

            val numEdit = helper.getView<EditText>(R.id.mEditNum)
            numEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val eStr = s.toString()
                    // An empty count field counts as 1 unit rather than 0, so clearing it shows
                    // one unit's total; with price 100 and profit 20 in the + state that is 120.
                    var num = 1
                    if (eStr.isNotEmpty()) {
                        num = eStr.toInt()
                    }
                    // The total is computed from the local num and only then stored into
                    // quantity1; the result is the same as storing first.
                    if (item.is_deficit() == 0) {
                        item.total_fee = num * (item.price + item.profit)
                    } else {
                        item.total_fee = num * (item.price - item.profit)
                    }
                    item.quantity1 = num
                    helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    priceChangeCallBack?.invoke()

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
            // Clicking the sign label flips is_deficit between 0 and 1 and recomputes with the
            // opposite sign. With 2 units, price 50 and profit 10, switching from + to - moves the
            // total from 120 to 80.
            helper.getView<TextView>(R.id.mTextDeficit).setOnClickListener {
                if (item.is_deficit() == 0) {
                    item.set_deficit(1)
                    helper.setText(R.id.mTextDeficit, "-")
                    item.total_fee = item.quantity1 * (item.price - item.profit)
                } else {
                    item.set_deficit(0)
                    helper.setText(R.id.mTextDeficit, "+")
                    item.total_fee = item.quantity1 * (item.price + item.profit)
                }
                helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                priceChangeCallBack?.invoke()
            }

            // Profit input follows the same parsing rule as price: empty or unparseable text
            // counts as 0.0.
            val profitEdit = helper.getView<EditText>(R.id.mEditProfit)
            profitEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val eStr = s.toString()
                    var profit = 0.0
                    if (eStr.isNotEmpty()) {
                        profit = eStr.toDoubleOrNull() ?: 0.0
                    }

                    // The total is computed from the local profit before item.profit is
                    // overwritten, so it reflects the new profit either way.
                    if (item.is_deficit() == 0) {
                        item.total_fee = item.quantity1 * (item.price + profit)
                    } else {
                        item.total_fee = item.quantity1 * (item.price - profit)
                    }
                    item.profit = profit
                    helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    priceChangeCallBack?.invoke()

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
        }
    }

    /**
     * Same editing behaviour and total rule as RepastAdapter, used for the 景点 group; the only
     * binding difference is the caption 门票 in mTextChildTitle.
     */
    inner class SightAdapter(layoutResId: Int) :
        BaseQuickAdapter<ResourceX, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: ResourceX?) {
            if (helper == null || item == null) {
                return
            }
            helper.setText(R.id.mTextCityName, item.title)
                    .setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    .setText(R.id.mTextChildTitle, "门票")
                    .setText(R.id.mTextPlanPrice, "￥" + MyUtils.doubleTrans(item.price))
                    .setText(R.id.mTextNumType, item.unit1 + "数：")
                    .setText(R.id.mEditNum, item.quantity1.toString())
                    .setText(R.id.mTextNumUnit, item.unit1)
                    .setText(R.id.mEditProfit, MyUtils.doubleTrans(item.profit).toString())
                    .setText(R.id.mEditPrice, MyUtils.doubleTrans(item.price).toString())
            // The sign label is set from the stored flag on every bind, so a row rebound after a
            // toggle keeps its chosen sign.
            if (item.is_deficit() == 0) {
                helper.setText(R.id.mTextDeficit, "+")
            } else {
                helper.setText(R.id.mTextDeficit, "-")
            }
            // Each price edit overwrites item.price, so later binds show the last typed value;
            // text that failed to parse is stored as 0.0.
            val priceEdit = helper.getView<EditText>(R.id.mEditPrice)
            priceEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val eStr = s.toString()
                    var price = 0.0
                    if (eStr.isNotEmpty()) {
                        price = eStr.toDoubleOrNull() ?: 0.0
                    }
                    item.price = price

                    if (item.is_deficit() == 0) {
                        item.total_fee = item.quantity1 * (item.price + item.profit)
                    } else {
                        item.total_fee = item.quantity1 * (item.price - item.profit)
                    }

                    helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))

                    priceChangeCallBack?.invoke()
                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }

            })

            // The total is rewritten and the owner notified on every text change, even when the
            // parsed count equals the old quantity1.
            val numEdit = helper.getView<EditText>(R.id.mEditNum)
            numEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val eStr = s.toString()
                    var num = 1
                    if (eStr.isNotEmpty()) {
                        num = eStr.toInt()
                    }
                    if (item.is_deficit() == 0) {
                        item.total_fee = num * (item.price + item.profit)
                    } else {
                        item.total_fee = num * (item.price - item.profit)
                    }
                    item.quantity1 = num
                    helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    priceChangeCallBack?.invoke()

                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }

            })
            // The flip writes the flag through set_deficit, so later watcher runs and later binds
            // read the new sign.
            helper.getView<TextView>(R.id.mTextDeficit).setOnClickListener {
                if (item.is_deficit() == 0) {
                    item.set_deficit(1)
                    helper.setText(R.id.mTextDeficit, "-")
                    item.total_fee = item.quantity1 * (item.price - item.profit)
                } else {
                    item.set_deficit(0)
                    helper.setText(R.id.mTextDeficit, "+")
                    item.total_fee = item.quantity1 * (item.price + item.profit)
                }
                helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                priceChangeCallBack?.invoke()
            }

            val profitEdit = helper.getView<EditText>(R.id.mEditProfit)
            profitEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val eStr = s.toString()
                    var profit = 0.0
                    if (eStr.isNotEmpty()) {
                        profit = eStr.toDoubleOrNull() ?: 0.0
                    }

                    if (item.is_deficit() == 0) {
                        item.total_fee = item.quantity1 * (item.price + profit)
                    } else {
                        item.total_fee = item.quantity1 * (item.price - profit)
                    }
                    item.profit = profit
                    helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    priceChangeCallBack?.invoke()

                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }

            })
        }
    }

    /**
     * Row binder for the 酒店 and 民宿 groups with the caption 房间. Beyond the shared flat total rule,
     * it binds the remark field mEtRemark into item.remarks.
     */
    inner class HotelNewAdapter(layoutResId: Int) : BaseQuickAdapter<ResourceX, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: ResourceX?) {
            if (helper == null || item == null) {
                return
            }
            helper.setText(R.id.mTextCityName, item.title)
                .setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                .setText(R.id.mTextChildTitle, "房间")
                .setText(R.id.mTextPlanPrice, "￥" + MyUtils.doubleTrans(item.price))
                .setText(R.id.mTextNumType, item.unit1 + "数：")
                .setText(R.id.mEditNum, item.quantity1.toString())
                .setText(R.id.mTextNumUnit, item.unit1)
                .setText(R.id.mEditProfit, MyUtils.doubleTrans(item.profit).toString())
                .setText(R.id.mEditPrice, MyUtils.doubleTrans(item.price).toString())
            if (item.is_deficit() == 0) {
                helper.setText(R.id.mTextDeficit, "+")
            } else {
                helper.setText(R.id.mTextDeficit, "-")
            }
            // Two watchers are attached to the remark field. The first stores the text. The second
            // reads the EditText's current text and also calls priceChangeCallBack, so the owner
            // hears of remark edits even though no total changes.
            var remarkEdit = helper.getView<EditText>(R.id.mEtRemark)
            remarkEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    item.remarks = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
            remarkEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    item.remarks = remarkEdit.text.toString()
                    priceChangeCallBack?.invoke()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
            // Price, count, sign and profit handling match RepastAdapter and SightAdapter line for
            // line, so any change to the total rule must be made in all three.
            val priceEdit = helper.getView<EditText>(R.id.mEditPrice)
            priceEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val eStr = s.toString()
                    var price = 0.0
                    if (eStr.isNotEmpty()) {
                        price = eStr.toDoubleOrNull() ?: 0.0
                    }
                    item.price = price

                    if (item.is_deficit() == 0) {
                        item.total_fee = item.quantity1 * (item.price + item.profit)
                    } else {
                        item.total_fee = item.quantity1 * (item.price - item.profit)
                    }

                    helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))

                    priceChangeCallBack?.invoke()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })

            // As in the other flat adapters, an empty count field counts as 1 and the local num is
            // used before quantity1 is updated.
            val numEdit = helper.getView<EditText>(R.id.mEditNum)
            numEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val eStr = s.toString()
                    var num = 1
                    if (eStr.isNotEmpty()) {
                        num = eStr.toInt()
                    }
                    if (item.is_deficit() == 0) {
                        item.total_fee = num * (item.price + item.profit)
                    } else {
                        item.total_fee = num * (item.price - item.profit)
                    }
                    item.quantity1 = num
                    helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    priceChangeCallBack?.invoke()

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
            // The toggle recomputes from the stored quantity1, price and profit, so it agrees with
            // whatever the three fields last parsed to.
            helper.getView<TextView>(R.id.mTextDeficit).setOnClickListener {
                if (item.is_deficit() == 0) {
                    item.set_deficit(1)
                    helper.setText(R.id.mTextDeficit, "-")
                    item.total_fee = item.quantity1 * (item.price - item.profit)
                } else {
                    item.set_deficit(0)
                    helper.setText(R.id.mTextDeficit, "+")
                    item.total_fee = item.quantity1 * (item.price + item.profit)
                }
                helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                priceChangeCallBack?.invoke()
            }

            // The profit watcher keeps the + or - branch current by reading is_deficit() at each
            // edit, not at bind time.
            val profitEdit = helper.getView<EditText>(R.id.mEditProfit)
            profitEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val eStr = s.toString()
                    var profit = 0.0
                    if (eStr.isNotEmpty()) {
                        profit = eStr.toDoubleOrNull() ?: 0.0
                    }

                    if (item.is_deficit() == 0) {
                        item.total_fee = item.quantity1 * (item.price + profit)
                    } else {
                        item.total_fee = item.quantity1 * (item.price - profit)
                    }
                    item.profit = profit
                    helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    priceChangeCallBack?.invoke()

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
        }
    }

    /**
     * Binds a hotel that carries a nested list of RoomItemData rooms. The hotel total is the sum
     * of its rooms' totals, kept current through HotelRoomAdapter's callBack.
     */
    inner class HotelAdapter(layoutResId: Int) : BaseQuickAdapter<ResourceX, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: ResourceX?) {
            if (helper == null || item == null) {
                return
            }
            // The hotel total shown at bind is the stored item.total_fee, not a fresh sum over the
            // rooms.
            helper.setText(R.id.mTextHotelName, item.title)
                    .setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
            val mRoomRecycleView = helper.getView<RecyclerView>(R.id.mRecycleViewRoomList)
            mRoomRecycleView.isNestedScrollingEnabled = false
            mRoomRecycleView.layoutManager = LinearLayoutManager(mContext)
            // The lambda ignores the room price it is given and re-sums total_fee over all of
            // item.child, so the hotel total is right whichever room changed. Rooms at 1500 and
            // 600 give 2100, and a null child list leaves the total at 0.0.
            val adapter = HotelRoomAdapter(R.layout.item_hotel_room_quote) { price ->
                var total = 0.0
                item.child?.forEach {
                    total += it.total_fee
                }
                item.total_fee = total
                helper.setText(R.id.mTextPlanTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                priceChangeCallBack?.invoke()
            }
            mRoomRecycleView.adapter = adapter
            // Before the rooms go to the child adapter, each gets the hotel's check-in and
            // departure dates as strings, which HotelRoomAdapter shows in mTextRoomTime.
            item.child?.forEach {
                it.check_in_date = item.check_in_date.toString()
                it.departure_date = item.departure_date.toString()
            }
            adapter.setNewData(item.child)

        }
    }

    /**
     * Room rows are priced per room and per night: total_fee = quantity1 * quantity2 * (price ±
     * profit), with the sign taken from is_deficit(). callBack receives the room's new total after
     * each change.
     */
    inner class HotelRoomAdapter(
            layoutResId: Int,
            val callBack: ((price: Double) -> Unit)?
    ) :
            BaseQuickAdapter<RoomItemData, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: RoomItemData?) {
            if (helper == null || item == null) {
                return
            }
            // mTextRoomInfo joins area, bed type and capacity with spaces, then appends
            // item.breakfast, or the fixed text 不含早餐 when breakfast is null or empty.
            helper.setText(R.id.mTextRoomTitle, item.title)
                    .setText(R.id.mTextRoomTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    .setText(R.id.mTextRoomTime, "入住：" + item.check_in_date + "    离店：" + item.departure_date)
                    .setText(R.id.mTextRoomInfo, "${item.builtuparea} ${item.bed_type} ${item.capacity} " + if (item.breakfast.isNullOrEmpty()) {
                        "不含早餐"
                    } else {
                        item.breakfast
                    })

                    .setText(R.id.mEditRoomNum, item.quantity1.toString())
                    .setText(R.id.mTextRoomNumUnit, item.unit1 + "/")
                    .setText(R.id.mEditRoomDayTimeNum, item.quantity2.toString())
                    .setText(R.id.mTextRoomDayTimeUnit, item.unit2.toString())
                    .setText(R.id.mEditProfit, MyUtils.doubleTrans(item.profit).toString())
                    .setText(R.id.mEditPrice, MyUtils.NoEmptyString(item.price).toString())
            // The sign label is initialised from the stored flag, as in the flat adapters.
            if (item.is_deficit() == 0) {
                helper.setText(R.id.mTextDeficit, "+")
            } else {
                helper.setText(R.id.mTextDeficit, "-")
            }
            val priceEdit = helper.getView<EditText>(R.id.mEditPrice)
            priceEdit.addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            val eStr = s.toString()
                            var price = 0.0
                            if (eStr.isNotEmpty()) {
                                price = eStr.toDoubleOrNull() ?: 0.0
                            }
                            item.price = price

                            if (item.is_deficit() == 0) {
                                // quantity1 * quantity2 is an Int product that is then multiplied
                                // by the double. With 2 rooms, 3 nights, price 200 and profit 50
                                // in the + state, the total is 6 * 250 = 1500.
                                item.total_fee = (item.quantity1 * item.quantity2) * (item.price + item.profit)
                            } else {
                                item.total_fee = (item.quantity1 * item.quantity2) * (item.price - item.profit)
                            }
                            helper.setText(R.id.mTextRoomTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                            // In this watcher callBack runs first, refreshing the parent hotel's
                            // summed total, and then the owner is notified.
                            callBack?.invoke(item.total_fee)
                            priceChangeCallBack?.invoke()
                        }

                        override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                        ) {
                        }

                        override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                        ) {
                        }
                    }
            )

            val roomNumEdit = helper.getView<EditText>(R.id.mEditRoomNum)
            roomNumEdit.addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            val eStr = s.toString()
                            // An empty room count counts as 1. quantity1 is stored before
                            // computing, so the formula reads the new count.
                            var num = 1
                            if (eStr.isNotEmpty()) {
                                num = eStr.toInt()
                            }
                            item.quantity1 = num
                            if (item.is_deficit() == 0) {
                                item.total_fee = (item.quantity1 * item.quantity2) * (item.price + item.profit)
                            } else {
                                item.total_fee = (item.quantity1 * item.quantity2) * (item.price - item.profit)
                            }
                            helper.setText(R.id.mTextRoomTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                            priceChangeCallBack?.invoke()
                            callBack?.invoke(item.total_fee)
                        }

                        override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                        ) {
                        }

                        override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                        ) {
                        }
                    })

            // The nights field is parsed like the room count: an empty field counts as 1.
            val dayTimeEdit = helper.getView<EditText>(R.id.mEditRoomDayTimeNum)
            dayTimeEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val eStr = s.toString()
                    var num = 1
                    if (eStr.isNotEmpty()) {
                        num = eStr.toInt()
                    }
                    // The parsed nights go into quantity2 and multiply the per-night price
                    // together with the room count.
                    item.quantity2 = num
                    if (item.is_deficit() == 0) {
                        item.total_fee = (item.quantity1 * item.quantity2) * (item.price + item.profit)
                    } else {
                        item.total_fee = (item.quantity1 * item.quantity2) * (item.price - item.profit)
                    }
                    helper.setText(R.id.mTextRoomTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    priceChangeCallBack?.invoke()
                    callBack?.invoke(item.total_fee)

                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }
            })

            // The toggle recomputes with the opposite sign. With 2 rooms, 3 nights, price 200 and
            // profit 50, switching from + to - moves the room total from 1500 to 900.
            helper.getView<TextView>(R.id.mTextDeficit).setOnClickListener {
                if (item.is_deficit() == 0) {
                    item.set_deficit(1)
                    helper.setText(R.id.mTextDeficit, "-")
                    item.total_fee = (item.quantity1 * item.quantity2) * (item.price - item.profit)
                } else {
                    item.set_deficit(0)
                    helper.setText(R.id.mTextDeficit, "+")
                    item.total_fee = (item.quantity1 * item.quantity2) * (item.price + item.profit)
                }
                helper.setText(R.id.mTextRoomTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                priceChangeCallBack?.invoke()
                callBack?.invoke(item.total_fee)

            }

            // Profit text follows the same parsing rule as price: empty or unparseable text counts
            // as 0.0.
            val profitEdit = helper.getView<EditText>(R.id.mEditProfit)
            profitEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val eStr = s.toString()
                    var profit = 0.0
                    if (eStr.isNotEmpty()) {
                        profit = eStr.toDoubleOrNull() ?: 0.0
                    }

                    // The total uses the local profit before item.profit is overwritten.
                    if (item.is_deficit() == 0) {
                        item.total_fee = (item.quantity1 * item.quantity2) * (item.price + profit)
                    } else {
                        item.total_fee = (item.quantity1 * item.quantity2) * (item.price - profit)
                    }
                    item.profit = profit
                    helper.setText(R.id.mTextRoomTotalPrice, "￥" + MyUtils.doubleTrans(item.total_fee))
                    priceChangeCallBack?.invoke()
                    // Passing the new room total lets HotelAdapter re-sum its rooms, so both the
                    // room label and the hotel label update from one edit.
                    callBack?.invoke(item.total_fee)

                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }

            })

        }
    }

}
