/*
 * Exercises the buyer's purchase-order list on PurchaseOrderActivity against the test backend:
 * paging, pull-to-refresh, status tabs, the type filter popup, which detail screen each row type
 * opens, and how a result returned from a detail screen changes the list. The @Before step signs
 * the buyer in and opens the screen, so every test starts on the first page of ten rows held in
 * purchase and orders. data() reads the adapter's own list, so assertions see the orders the list
 * holds rather than only the rows that are bound.
 */
package com.zx.ymy.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zx.ymy.R;
import com.zx.ymy.entity.OrderItemData;
import com.zx.ymy.ui.mine.bClient.order.purchase.PurchaseOrderActivity;
import com.zx.ymy.util.DataStoreUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** 旅游采购单 as the Mine tab opens it (myOrderType 1) for the buyer, who has 11 orders. */
public class PurchaseOrderTest extends OrdersTestBase {

    private PurchaseOrderActivity purchase;
    private RecyclerView orders;

    @Before
    public void openBuyerOrders() {
        signIn(BUYER, PWD);
        purchase = open(PurchaseOrderActivity.class, "myOrderType", 1);
        orders = list(purchase, R.id.mRecycleView);
    }

    /**
     * Casts the adapter to the library's quick adapter to read its data list; the unchecked cast
     * holds only while this list shows OrderItemData rows.
     */
    @SuppressWarnings("unchecked")
    private List<OrderItemData> data() {
        return (List<OrderItemData>) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) orders.getAdapter()).getData();
    }

    @Test
    public void listPagesRefreshesAndFollowsTheTabs() {
        assertEquals("旅游采购单", text(purchase, R.id.mTextTitle));
        // The first page holds ten of the buyer's eleven orders; reaching position 10 makes the
        // list load the next page, which brings the count to 11.
        assertEquals(10, rows(orders));
        row(orders, 10);
        idle();
        assertEquals(11, rows(orders));
        SmartRefreshLayout refresh = purchase.findViewById(R.id.mRefreshLayout);
        refresh.autoRefresh();
        idle();
        // A state back at None after idle shows the refresh finished, and the first order is again
        // YMY20240002.
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals("YMY20240002", data().get(0).getNumber());

        // Each tab reloads the list: 待付款 holds a single order, the same one that heads the full
        // list.
        click(withText(purchase.findViewById(R.id.mMagicIndicator), "待付款"));
        assertEquals(1, rows(orders));
        assertEquals("YMY20240002", data().get(0).getNumber());
        click(withText(purchase.findViewById(R.id.mMagicIndicator), "已退款"));
        assertEquals("千岛湖2日周边游", rowText(orders, 0, R.id.mTextOrderTitle));
    }

    @Test
    public void aLaterPageThatFailsIsLoadedAgainFromTheFooter() {
        // Switches to a base URL the next-page request cannot reach, so the footer at position 10
        // shows its retry text; the working URL is restored before the footer is tapped, and that
        // retry loads the eleventh order.
        DataStoreUtil.INSTANCE.saveChangeEnvironment("http://127.0.0.1:1/");
        row(orders, 10);
        idleFor(100);
        View footer = row(orders, 10);
        assertEquals(View.VISIBLE, withText(footer, "加载失败，请点我重试").getVisibility());
        DataStoreUtil.INSTANCE.saveChangeEnvironment(backend().url());
        click(footer);
        idleFor(100);
        row(orders, 10);
        idle();
        assertEquals(11, rows(orders));
    }

    @Test
    public void filterByTypeAndReset() {
        click(purchase, R.id.mImageRight);
        BasePopupView filter = popup(purchase);
        click(withText(filter, "定制游"));
        click(filter.findViewById(R.id.mTextSure));
        assertEquals(4, rows(orders));
        // Every one of the four rows left after choosing 定制游 has type customized-travel; reset and
        // then sure bring back the unfiltered first page of ten.
        for (OrderItemData item : data()) assertEquals("customized-travel", item.getType());
        click(purchase, R.id.mImageRight);
        click(popup(purchase).findViewById(R.id.mTextReset));
        click(popup(purchase).findViewById(R.id.mTextSure));
        assertEquals(10, rows(orders));
    }

    /**
     * Taps the row at position and returns the intent it started, so callers can check the target
     * screen and its extras.
     */
    private Intent tap(int position) {
        click(row(orders, position));
        return nextStarted();
    }

    @Test
    public void rowsOpenTheDetailScreenOfTheirType() {
        // Each pair gives the type of the order at that position and the short class name of the
        // screen its row opens; both customized-travel rows share one screen, and so do feature
        // and specialty.
        String[][] expected = {{"customized-travel", "OrderCustomTravelPayActivity"}, {"plan", "OrderAppointmentAndPayActivity"},
                {"customized-guide", "GuideVieForOrderActivity"}, {"tour-surround", "OrderServicePurchaseForPayActivity"},
                {"customized-travel", "OrderCustomTravelPayActivity"}, {"feature", "SpecialtyOrderDetailActivity"},
                {"specialty", "SpecialtyOrderDetailActivity"}, {"guide", "OrderAppointmentGuideActivity"}};
        for (int n = 0; n < expected.length; n++) {
            assertEquals(expected[n][0], data().get(n).getType());
            Intent started = tap(n);
            assertEquals(expected[n][0], expected[n][1], startedClass(started));
            assertEquals(1, started.getIntExtra("myOrderType", 0));
            // Only the customized-guide row, at position 2, passes its order id under orderId; the
            // others use id.
            assertEquals(data().get(n).getId(), started.getIntExtra(n == 2 ? "orderId" : "id", 0));
        }
        assertEquals("tour-surround", tap(3).getStringExtra("type"));
        // feature and specialty open the same detail screen and differ by fromType: 3 for feature,
        // and 0 (the default when the extra is absent) for specialty.
        assertEquals(3, tap(5).getIntExtra("fromType", 0));
        assertEquals(0, tap(6).getIntExtra("fromType", 0));

        View gather = row(orders, 0).findViewById(R.id.mTextGather);
        assertEquals(View.VISIBLE, gather.getVisibility());
        click(gather);
        Intent collections = nextStarted();
        assertEquals("GatherActivity", startedClass(collections));
        assertEquals(2, collections.getIntExtra("id", 0));
    }

    @Test
    public void aDetailThatLeavesTheListDropsItsRowAndAChangeReloads() {
        Intent detail = tap(1);
        // Returning ResultCodeToOrder from the detail of row 1 drops that row in place: nine rows
        // remain and the customized-guide order moves up to position 1. Returning RESULT_OK
        // instead reloads the first page of ten.
        shadowOf(purchase).receiveResult(detail, PurchaseOrderActivity.ResultCodeToOrder, null);
        idle();
        assertEquals(9, rows(orders));
        assertEquals("customized-guide", data().get(1).getType());
        detail = tap(1);
        shadowOf(purchase).receiveResult(detail, android.app.Activity.RESULT_OK, null);
        idle();
        assertEquals(10, rows(orders));
    }
}
