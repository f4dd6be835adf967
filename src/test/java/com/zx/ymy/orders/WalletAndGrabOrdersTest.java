package com.zx.ymy.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zx.ymy.R;
import com.zx.ymy.ui.mine.bClient.vieForOrder.guide.GuideToVieForOrderActivity;
import com.zx.ymy.ui.mine.bClient.vieForOrder.guide.GuideVieForOrderListFragment;
import com.zx.ymy.ui.mine.bClient.vieForOrder.guide.PunchingCardRecordActivity;
import com.zx.ymy.ui.mine.bClient.vieForOrder.travel.CustomTravelVieForOrderActivity;
import com.zx.ymy.ui.mine.bClient.wallet.CentCommissionEarningsFragment;
import com.zx.ymy.ui.mine.bClient.wallet.IncomeAndExpensesDetailActivity;
import com.zx.ymy.ui.mine.bClient.wallet.MyWalletActivity;
import com.zx.ymy.ui.mine.bClient.wallet.OrderEarningsFragment;
import com.zx.ymy.ui.mine.bClient.wallet.WithdrawRecordFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 收支明细 (the planner's earnings, commissions and withdrawals), the grab-order screens and 打卡记录. */
public class WalletAndGrabOrdersTest extends OrdersTestBase {

    private IncomeAndExpensesDetailActivity openDetail(boolean bClient) {
        signIn(PLANNER, PWD);
        open(MyWalletActivity.class, "isBClient", bClient);
        return open(IncomeAndExpensesDetailActivity.class, "canWithdraw", 1000.0, "totalCommission", 300.0, "totalWithdraw", 500.0, "totalDistribution", 1200.0);
    }

    @Test
    public void businessUserSeesOrderEarningsFirstAndCanSwitchToWithdrawals() {
        IncomeAndExpensesDetailActivity detail = openDetail(true);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mLinearOrder).getVisibility());
        assertEquals("1000", text(detail, R.id.mTextOverage));
        assertEquals("分销总收益：1200", text(detail, R.id.mTextTotalWithdrawn));
        RecyclerView earnings = fragment(detail, OrderEarningsFragment.class).getMRecycleView();
        assertEquals("+1200", rowText(earnings, 0, R.id.mTextMoney));
        assertEquals("订单号：YMY20240001", rowText(earnings, 0, R.id.mTextCode));

        click(detail, R.id.mLinearWithdraw);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals("累计已提现总额：500", text(detail, R.id.mTextTotalWithdrawn));
        RecyclerView withdrawals = fragment(detail, WithdrawRecordFragment.class).getMRecycleView();
        assertEquals("-500", rowText(withdrawals, 0, R.id.mTextAmount));
        assertEquals("已到账", rowText(withdrawals, 0, R.id.mTextStatus));
    }

    @Test
    public void otherUsersStartOnCommissions() {
        IncomeAndExpensesDetailActivity detail = openDetail(false);
        assertEquals(View.GONE, detail.findViewById(R.id.mLinearOrder).getVisibility());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals("分佣总收益：300", text(detail, R.id.mTextTotalWithdrawn));
        RecyclerView commissions = fragment(detail, CentCommissionEarningsFragment.class).getMRecycleView();
        assertEquals("+300", rowText(commissions, 0, R.id.mTextAmount));
    }

    @Test
    public void guideGrabOrdersSwitchTabs() {
        signIn(PLANNER, PWD);
        GuideToVieForOrderActivity grab = open(GuideToVieForOrderActivity.class);
        assertEquals("导游抢单", text(grab, R.id.mTextTitle));
        assertEquals("暂无数据", emptyText(fragment(grab, GuideVieForOrderListFragment.class).getMRecycleView()));
        click(grab, R.id.mLinearMyCustomGuide);
        assertEquals(1, ((ViewPager) grab.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, grab.findViewById(R.id.mViewMyAnswer).getVisibility());
        assertEquals(View.INVISIBLE, grab.findViewById(R.id.mViewMyQuestion).getVisibility());
    }

    @Test
    public void customTripGrabOrdersJumpToTheGrabbedTabOnRefresh() {
        signIn(PLANNER, PWD);
        CustomTravelVieForOrderActivity grab = open(CustomTravelVieForOrderActivity.class);
        assertEquals("定制抢单", text(grab, R.id.mTextTitle));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action.update.viefor.refresh"));
        idle();
        assertEquals(1, ((ViewPager) grab.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, grab.findViewById(R.id.mViewMyAnswer).getVisibility());
    }

    @Test
    public void clockingRecordListsTheGuideDaysAndOpensOne() {
        signIn(BUYER, PWD);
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

        PunchingCardRecordActivity notAGuideOrder = open(PunchingCardRecordActivity.class, "id", 1, "title", "x");
        assertEquals("该订单不是向导订单", latestToast());
        assertEquals(0, rows(list(notAGuideOrder, R.id.mRecycleCard)));
        assertEquals("暂无数据", emptyText(list(notAGuideOrder, R.id.mRecycleCard)));
    }
}
