/*
 * Covers the planner's wallet totals and the three pages of the income-detail screen, the guide
 * grab-order screen, the backend's rules for grabbing travel requirements, and the clocking record
 * list. Totals are checked as the screen formats them, and the selected tab is read from the
 * ViewPager's current item. Grab rules that no screen shows are checked by calling CustomTGApi and
 * PlanApi directly as different signed-in users and reading the message in each reply.
 */
package com.zx.ymy.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zx.ymy.R;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.CustomTGApi;
import com.zx.ymy.net.api.PlanApi;
import com.zx.ymy.ui.mine.bClient.vieForOrder.guide.AlreadyGuideVieForOrderListFragment;
import com.zx.ymy.ui.mine.bClient.vieForOrder.guide.GuideToVieForOrderActivity;
import com.zx.ymy.ui.mine.bClient.vieForOrder.guide.GuideVieForOrderListFragment;
import com.zx.ymy.ui.mine.bClient.vieForOrder.guide.PunchingCardRecordActivity;
import com.zx.ymy.ui.mine.bClient.wallet.CentCommissionEarningsFragment;
import com.zx.ymy.ui.mine.bClient.wallet.IncomeAndExpensesDetailActivity;
import com.zx.ymy.ui.mine.bClient.wallet.MyWalletActivity;
import com.zx.ymy.ui.mine.bClient.wallet.OrderEarningsFragment;
import com.zx.ymy.ui.mine.bClient.wallet.WithdrawRecordFragment;

import org.junit.Test;

/** 我的钱包 and 收支明细 (the planner's earnings, commissions and withdrawals), the grab-order screens and 打卡记录. */
public class WalletAndGrabOrdersTest extends OrdersTestBase {

    @Test
    public void walletFromTheMineTabShowsTheTotalsAndOpensTheDetailWithThem() {
        // mineTab signs the planner in, so the wallet shows the planner's figures: 1000
        // withdrawable, split into 700 distribution and 300 commission.
        click(mineTab(PLANNER), R.id.mTextIntoWallet);
        MyWalletActivity wallet = follow(nextStarted());
        assertEquals("可提现总金额：1000", text(wallet, R.id.mTextCanWithdraw));
        assertEquals("可提现分销收益：700", text(wallet, R.id.mTextCanWithdrawDistribution));
        assertEquals("可提现分佣收益：300", text(wallet, R.id.mTextCanWithdrawCommission));
        assertEquals("分销总收益：1200", text(wallet, R.id.mTextTotalDistribution));
        assertEquals("分佣总收益：300", text(wallet, R.id.mTextTotalCommission));
        assertEquals("累计已提现总额：500", text(wallet, R.id.mTextTotalWithdraw));

        // The detail screen shows the withdrawable 1000 and opens on the order-earnings page, with
        // the distribution total of 1200 in its header.
        click(wallet, R.id.mTextIncomeDetail);
        IncomeAndExpensesDetailActivity detail = follow(nextStarted());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mLinearOrder).getVisibility());
        assertEquals("1000", text(detail, R.id.mTextOverage));
        assertEquals("分销总收益：1200", text(detail, R.id.mTextTotalWithdrawn));
        RecyclerView earnings = fragment(detail, OrderEarningsFragment.class).getMRecycleView();
        assertEquals("+1200", rowText(earnings, 0, R.id.mTextMoney));
        assertEquals("订单号：YMY20240001", rowText(earnings, 0, R.id.mTextCode));

        // The withdraw tab is page 2, and the header total changes to the 500 already withdrawn.
        click(detail, R.id.mLinearWithdraw);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals("累计已提现总额：500", text(detail, R.id.mTextTotalWithdrawn));
        RecyclerView withdrawals = fragment(detail, WithdrawRecordFragment.class).getMRecycleView();
        assertEquals("-500", rowText(withdrawals, 0, R.id.mTextAmount));
        assertEquals("已到账", rowText(withdrawals, 0, R.id.mTextStatus));
    }

    @Test
    public void otherUsersStartOnCommissions() {
        signIn(PLANNER, PWD);
        // With isBClient false, the order tab is GONE and the screen starts on page 1,
        // commissions, with the commission total in the header.
        click(open(MyWalletActivity.class, "isBClient", false), R.id.mTextIncomeDetail);
        IncomeAndExpensesDetailActivity detail = follow(nextStarted());
        assertEquals(View.GONE, detail.findViewById(R.id.mLinearOrder).getVisibility());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals("分佣总收益：300", text(detail, R.id.mTextTotalWithdrawn));
        RecyclerView commissions = fragment(detail, CentCommissionEarningsFragment.class).getMRecycleView();
        assertEquals("+300", rowText(commissions, 0, R.id.mTextAmount));
    }

    @Test
    public void aGuideOrderIsGrabbedOnce() {
        signIn(PLANNER, PWD);
        GuideToVieForOrderActivity grab = open(GuideToVieForOrderActivity.class);
        assertEquals("导游抢单", text(grab, R.id.mTextTitle));
        RecyclerView open = fragment(grab, GuideVieForOrderListFragment.class).getMRecycleView();
        RecyclerView grabbed = fragment(grab, AlreadyGuideVieForOrderListFragment.class).getMRecycleView();
        assertEquals(2, rows(open));
        assertEquals("大理向导2日", rowText(open, 0, R.id.mTextTitle));
        // The price line joins the daily rate and the number of days: 450.0 per day for 2 days.
        assertEquals("￥450.0/天*2", rowText(open, 0, R.id.mTextPrice));
        assertEquals(1, rows(grabbed));

        // Grabbing the first open order switches the pager to page 1 and moves the order across:
        // open goes from 2 rows to 1, grabbed from 1 to 2, and the new one is last.
        click(row(open, 0).findViewById(R.id.mTextAlter));
        assertEquals(1, ((ViewPager) grab.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, grab.findViewById(R.id.mViewMyAnswer).getVisibility());
        assertEquals(1, rows(open));
        assertEquals(2, rows(grabbed));
        assertEquals("已抢单", rowText(grabbed, 1, R.id.mTextOrderState));

        // Signed in as another user, a direct grab of guide order 2 is refused with 该需求已被抢.
        signIn("13800000005", PWD);
        assertEquals("该需求已被抢", NetWorkHelper.Companion.instance().createApi(CustomTGApi.class).grabGuide(2).blockingFirst().getMessage());
    }

    @Test
    public void grabsAndPlansForThemAreRefusedToOtherUsersAndASecondTime() {
        // The buyer sees no grabbable travel requirements and is refused a grab as not a certified
        // planner. Another user is then refused a repeat grab, a grab of a requirement whose plan
        // is confirmed, and a plan for a grab that is not their own.
        signIn(BUYER, PWD);
        CustomTGApi api = NetWorkHelper.Companion.instance().createApi(CustomTGApi.class);
        assertEquals(0, api.getVieForTravels(1).blockingFirst().getData().getData().size());
        assertEquals("只有认证定制师可以抢单", api.grabTravel(4).blockingFirst().getMessage());
        signIn("13800000005", PWD);
        assertEquals("您已抢过该需求", api.grabTravel(2).blockingFirst().getMessage());
        assertEquals("该需求已确认方案", api.grabTravel(3).blockingFirst().getMessage());
        assertEquals("只能操作自己的抢单", NetWorkHelper.Companion.instance().createApi(PlanApi.class).travelPlan(1, "x", "2030-01-01", "2030-01-02", "").blockingFirst().getMessage());
    }

    @Test
    public void clockingRecordListsTheGuideDaysAndOpensOne() {
        signIn(BUYER, PWD);
        // Guide order 7 has three days, and the second row shows 2 against /3; tapping that day
        // opens the detail with guideId 7, clockId 2 and the title passed in.
        PunchingCardRecordActivity record = open(PunchingCardRecordActivity.class, "id", 7, "title", "昆明向导3日");
        RecyclerView days = list(record, R.id.mRecycleCard);
        assertEquals(3, rows(days));
        assertEquals("2", rowText(days, 1, R.id.mTextAlreadyPunchingCard));
        assertEquals("/3", rowText(days, 1, R.id.mTextAllPunchingCardNum));
        click(row(days, 1));
        Intent detail = nextStarted();
        assertEquals("PunchingCardDetailActivity", startedClass(detail));
        assertEquals(7, detail.getIntExtra("guideId", 0));
        assertEquals(2, detail.getIntExtra("clockId", 0));
        assertEquals("昆明向导3日", detail.getStringExtra("title"));

        // Order 1 is not a guide order: the screen toasts 该订单不是向导订单 and leaves the list empty with
        // its 暂无数据 text.
        PunchingCardRecordActivity notAGuideOrder = open(PunchingCardRecordActivity.class, "id", 1, "title", "x");
        assertEquals("该订单不是向导订单", latestToast());
        assertEquals(0, rows(list(notAGuideOrder, R.id.mRecycleCard)));
        assertEquals("暂无数据", emptyText(list(notAGuideOrder, R.id.mRecycleCard)));
    }
}
