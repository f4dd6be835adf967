/*
 * Shows an income and expenses detail screen with three tabs backed by a ViewPager, each page
 * being one of the fragments in `fragments`. A tapped header (`onClick`) and a swiped page
 * (`onPageSelected`) both go through `changeTab`, so the header styling and the summary texts stay
 * matched to the page. `changeTab` builds the summary from amounts that `initView` reads from
 * intent extras. For that reason, the extras must be loaded before the first `changeTab` call.
 */
package com.zx.ymy.ui.mine.bClient.wallet

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.util.MyUtils

import kotlinx.android.synthetic.main.activity_income_and_expenses_detail.*

/**
 * 收支明细
 */
class IncomeAndExpensesDetailActivity: BaseActivity(), View.OnClickListener {

    // Each amount comes from the launching intent and stays 0.0 if that extra is missing.
    private var canWithdraw = 0.0
    private var canWithdrawDistribution = 0.0
    private var canWithdrawCommission = 0.0
    private var totalWithdraw = 0.0
    private var totalDistribution = 0.0
    private var totalCommission = 0.0
    // List positions 0, 1 and 2 match the tab types 0, 1 and 2 used by `changeTab` and `onClick`.
    // The adapter always returns these same instances.
    private var fragments = arrayListOf<BaseFragment>(OrderEarningsFragment(), CentCommissionEarningsFragment(), WithdrawRecordFragment())

    override fun getToolbar(): androidx.appcompat.widget.Toolbar? = findViewById(R.id.toolbar)

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initData()
        initView()
    }

    private fun initView() {
        ImmersionBar(R.color.white)
        mTextTitle.text = resources.getString(R.string.income_expenses_detail)
        toolbar.background = ContextCompat.getDrawable(this, R.color.white)
        mLinearOrder.setOnClickListener(this)
        mLinearCentCommission.setOnClickListener(this)
        mLinearWithdraw.setOnClickListener(this)

        // These reads must come before the `changeTab` calls below, because `changeTab` formats
        // these fields.
        canWithdraw = intent.getDoubleExtra("canWithdraw", 0.0)
        canWithdrawDistribution = intent.getDoubleExtra("canWithdrawDistribution", 0.0)
        canWithdrawCommission = intent.getDoubleExtra("canWithdrawCommission", 0.0)
        totalWithdraw = intent.getDoubleExtra("totalWithdraw", 0.0)
        totalDistribution = intent.getDoubleExtra("totalDistribution", 0.0)
        totalCommission = intent.getDoubleExtra("totalCommission", 0.0)

        // When `MyWalletActivity.isBClient()` is false, the order header is hidden and both the
        // header state and the pager start on index 1.
        if (MyWalletActivity.isBClient()) {
            mLinearOrder.visibility = View.VISIBLE
            changeTab(0)
        } else {
            mLinearOrder.visibility = View.GONE
            changeTab(1)
            mViewPager.currentItem = 1
        }
    }

    private fun initData() {
        // The adapter also acts as the pager's page-change listener, so swiping a page updates the
        // headers through `onPageSelected`.
        val myViewPagerAdapter = MyViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
        mViewPager.adapter = myViewPagerAdapter
        mViewPager.addOnPageChangeListener(myViewPagerAdapter)
    }

    // Shows the header at index `type` as selected, in bold accent colour with its indicator
    // visible, and shows the other two in grey normal text. The indicators use INVISIBLE, so they
    // keep their space. For example, type 2 selects the withdraw header and shows the cumulative
    // withdrawn total. Any type outside 0..2 selects no header, leaves the title and total text
    // empty, and formats an amount of 0.0.
    private fun changeTab(type: Int) {
        mTextOrder.setTextColor(ContextCompat.getColor(this, if (type == 0) R.color.colorAccent else R.color.color666666))
        mTextOrder.typeface = Typeface.defaultFromStyle(if (type == 0) Typeface.BOLD else Typeface.NORMAL)
        mViewOrder.visibility = if (type == 0) View.VISIBLE else View.INVISIBLE

        mTextCentCommission.setTextColor(ContextCompat.getColor(this, if (type == 1) R.color.colorAccent else R.color.color666666))
        mTextCentCommission.typeface = Typeface.defaultFromStyle(if (type == 1) Typeface.BOLD else Typeface.NORMAL)
        mViewCentCommission.visibility = if (type == 1) View.VISIBLE else View.INVISIBLE

        mTextWithdraw.setTextColor(ContextCompat.getColor(this, if (type == 2) R.color.colorAccent else R.color.color666666))
        mTextWithdraw.typeface = Typeface.defaultFromStyle(if (type == 2) Typeface.BOLD else Typeface.NORMAL)
        mViewWithdraw.visibility = if (type == 2) View.VISIBLE else View.INVISIBLE

        var withdrawTitle = ""
        var withdraw = 0.0
        var totalWithdrawn = ""
        // All three cases show the same title and `canWithdraw`. Only the total line changes,
        // using the distribution, commission or withdrawn total.
        when (type) {
            0 -> {
                withdrawTitle = "可提现总金额"
                withdraw = canWithdraw
                totalWithdrawn = "分销总收益：${MyUtils.doubleTrans(totalDistribution)}"
            }
            1 -> {
                withdrawTitle = "可提现总金额"
                withdraw = canWithdraw
                totalWithdrawn = "分佣总收益：${MyUtils.doubleTrans(totalCommission)}"
            }
            2 -> {
                withdrawTitle = "可提现总金额"
                withdraw = canWithdraw
                totalWithdrawn = "累计已提现总额：${MyUtils.doubleTrans(totalWithdraw)}"
            }
        }
        mTextWithdrawTitle.text = withdrawTitle
        mTextOverage.text = MyUtils.doubleTrans(withdraw).toString()
        mTextTotalWithdrawn.text = totalWithdrawn
    }

    // Declared as an inner class so it can read `fragments` and call `changeTab` on this activity.
    private inner class MyViewPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior), ViewPager.OnPageChangeListener {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            changeTab(position)
        }
    }

    // Each header sets its tab styling first and then moves the pager to the matching page.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLinearOrder -> {
                changeTab(0)
                mViewPager.currentItem = 0
            }
            R.id.mLinearCentCommission -> {
                changeTab(1)
                mViewPager.currentItem = 1
            }
            R.id.mLinearWithdraw -> {
                changeTab(2)
                mViewPager.currentItem = 2
            }
        }
    }

    // The base class inflates this layout, and the synthetic view properties used above resolve
    // against it.
    override fun getContentId(): Int {
        return R.layout.activity_income_and_expenses_detail
    }
}
