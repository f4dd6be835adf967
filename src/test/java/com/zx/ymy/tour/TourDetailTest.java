/*
 * Covers WithTheGroupDetailActivity, the tour product detail, for group, surrounding and special
 * tours: opening it from the custom tab, choosing teams and packages that fill the order intent,
 * the more-dates calendar, adding to the store, collecting, sharing, the store poster, and the
 * section tabs and banner. tour builds the launch extras, id, type 0 and travelType followed by
 * any caller pairs, and layOut gives the window a real 1080 by 1920 size so scroll offsets can be
 * checked. Each test signs in first, so the screen loads with that account.
 */
package com.zx.ymy.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videoplayer.player.VideoView;
import com.lxj.xpopup.core.BasePopupView;
import com.zx.ymy.R;
import com.zx.ymy.dialog.ShopPosterDialog;
import com.zx.ymy.entity.TeamData;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.DistributionApi;
import com.zx.ymy.plans.TripTestBase;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.ui.mine.bClient.distribution.group.WithTheGroupDetailActivity;
import com.zx.ymy.ui.mine.bClient.order.ConfirmOrderActivity;
import com.zx.ymy.ui.mine.bClient.store.NewStoreHomeActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

/** 产品详情 (group, surrounding and special tours): teams, packages, buying, the store, sharing, tabs and banner. */
public class TourDetailTest extends TripTestBase {

    private static WithTheGroupDetailActivity tour(int id, String type, Object... more) {
        // The six fixed entries come first and the caller's pairs are copied after them, keeping
        // the flat key-value order open takes.
        Object[] extras = new Object[6 + more.length];
        System.arraycopy(new Object[]{"id", id, "type", 0, "travelType", type}, 0, extras, 0, 6);
        System.arraycopy(more, 0, extras, 6, more.length);
        return open(WithTheGroupDetailActivity.class, extras);
    }

    private static void layOut(WithTheGroupDetailActivity detail) {
        View decor = detail.getWindow().getDecorView();
        // Measuring at exactly 1080×1920 and laying out gives views real tops and heights; without
        // it they stay 0 and the scroll check means nothing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    @Test
    public void caseFromTheCustomTabShowsTheTourItsTeamsPackagesAndAuthor() {
        HomeActivity home = home(AGENCY, R.id.mLinearCustom);
        // The first play-style row on the custom tab starts the detail, which follow builds from
        // the started intent.
        click(row(home.findViewById(R.id.mRecyclePlayStyle), 0));
        WithTheGroupDetailActivity detail = follow(nextStarted());
        assertEquals("云南昆明大理丽江6日跟团游", text(detail, R.id.mTextTitleName));
        assertEquals("2580", text(detail, R.id.mTextPrice));
        assertEquals("采购价:￥2580", text(detail, R.id.mTextOtherPrice));
        assertEquals("佣金约￥300", text(detail, R.id.mTextCommission));
        RecyclerView teams = detail.findViewById(R.id.mRecycleView);
        // Three teams, the second showing 无库存 in place of a price.
        assertEquals(3, rows(teams));
        assertEquals("无库存", rowText(teams, 1, R.id.mTextPrice));
        assertEquals(2, rows(detail.findViewById(R.id.mRecycleUpdatePackage)));
        assertEquals(6, rows(detail.findViewById(R.id.mRecycleTravel)));
        assertEquals("山水旅行社", text(detail, R.id.mTextCircleName));
        click(detail, R.id.mTextIntoWorkShop);
        Intent studio = nextStarted();
        assertStarted(NewStoreHomeActivity.class, studio);
        // The workshop link opens the author's store for user 3.
        assertEquals(3, studio.getIntExtra("userId", 0));
    }

    @Test
    public void chosenTeamAndTickedPackagesGoToTheOrder() {
        signIn(AGENCY, PWD);
        WithTheGroupDetailActivity detail = tour(1, "tour-group");
        RecyclerView teams = detail.findViewById(R.id.mRecycleView);
        // Row 1 is out of stock and leaves the price at 2580; row 2 changes it to 2780.
        click(row(teams, 1));
        assertEquals("2580", text(detail, R.id.mTextPrice));
        click(row(teams, 2));
        assertEquals("2780", text(detail, R.id.mTextPrice));
        // Only the first package is ticked, so the order data must name it and not the second.
        click(row(detail.findViewById(R.id.mRecycleUpdatePackage), 0));
        click(detail, R.id.mTextPurchase);
        Intent order = nextStarted();
        assertStarted(ConfirmOrderActivity.class, order);
        // Team 103 from row 2 goes with adult 2780 and child 1780 as doubles.
        assertEquals(103, order.getIntExtra("team_id", 0));
        assertEquals(2780.0, order.getDoubleExtra("adultPrice", 0), 0);
        assertEquals(1780.0, order.getDoubleExtra("childPrice", 0), 0);
        assertTrue(order.getStringExtra("data"), order.getStringExtra("data").contains("升级洱海海景房"));
        assertFalse(order.getStringExtra("data").contains("丽江古城接送"));
        // An OK result from the order finishes the detail.
        shadowOf(detail).receiveResult(order, android.app.Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void purchaseNeedsATeamButASpecialTourSendsItsOwnPrice() {
        signIn(AGENCY, PWD);
        WithTheGroupDetailActivity full = tour(5, "tour-surround");
        // Without a chosen team, purchase only toasts and starts nothing.
        click(full, R.id.mTextPurchase);
        assertEquals("请先选择套餐", latestToast());
        assertNull(nextStarted());

        WithTheGroupDetailActivity special = tour(3, "tour-special");
        // A special tour hides the price chooser and orders with team_id −2 and its single price
        // 159 for adult and child alike.
        assertEquals(View.GONE, special.findViewById(R.id.mHssetprice).getVisibility());
        click(special, R.id.mTextPurchase);
        Intent order = nextStarted();
        assertEquals(-2, order.getIntExtra("team_id", 0));
        assertEquals(159.0, order.getDoubleExtra("adultPrice", 0), 0);
        assertEquals(159.0, order.getDoubleExtra("childPrice", 0), 0);
    }

    @Test
    public void moreDatesOpensOnTheChosenTeamsMonthAndPicksAnotherTeam() {
        signIn(AGENCY, PWD);
        WithTheGroupDetailActivity detail = tour(1, "tour-group");
        click(row(detail.findViewById(R.id.mRecycleView), 2));
        click(detail, R.id.mLinearMore);
        DialogFragment calendar = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("standardsCalendar");
        View view = calendar.requireView();
        // With row 2 chosen, the calendar opens on the month of today plus 38 days; the loop below
        // steps back month by month to the month 7 days ahead, where team 101 is listed.
        LocalDate far = LocalDate.now().plusDays(38), near = LocalDate.now().plusDays(7);
        assertEquals(far.getYear() + "年" + far.getMonthValue() + "月", ((TextView) view.findViewById(R.id.mTextCurrentDate)).getText().toString());
        while (!((TextView) view.findViewById(R.id.mTextCurrentDate)).getText().toString().equals(near.getYear() + "年" + near.getMonthValue() + "月"))
            click(view.findViewById(R.id.mImageLast));
        RecyclerView days = view.findViewById(R.id.mRecycleCalendar);
        @SuppressWarnings("unchecked")
        List<TeamData> cells = (List<TeamData>) (List<?>) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) days.getAdapter()).getData();
        // Finds team 101 by scanning the adapter data for its id.
        int at = 0;
        while (cells.get(at).getId() != 101) at++;
        assertEquals("￥2580", ((TextView) row(days, at).findViewById(R.id.mTextCash)).getText().toString());
        click(row(days, at));
        assertEquals("2580", text(detail, R.id.mTextPrice));
        // Picking that day closes the calendar and makes team 101 the one ordered at 2580.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("standardsCalendar"));
        click(detail, R.id.mTextPurchase);
        assertEquals(101, nextStarted().getIntExtra("team_id", 0));
    }

    @Test
    public void addingToTheStoreAndCollectingUpdateTheScreen() {
        signIn(AGENCY, PWD);
        WithTheGroupDetailActivity detail = tour(1, "tour-group");
        click(detail, R.id.mTextDistribution);
        // Adding to the store is confirmed in a popup, after which the add button hides.
        click(popup(detail).findViewById(R.id.mTextSure));
        assertEquals("加入店铺成功", latestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.mTextDistribution).getVisibility());

        // The collect button toggles: its selected state follows each success toast.
        click(detail, R.id.mImageButton);
        assertEquals("收藏成功", latestToast());
        assertTrue(detail.findViewById(R.id.mImageButton).isSelected());
        click(detail, R.id.mImageButton);
        assertEquals("取消收藏成功", latestToast());
        assertFalse(detail.findViewById(R.id.mImageButton).isSelected());

        // Back sets ResultCodeLogo as the result code.
        detail.onBackPressed();
        assertEquals(WithTheGroupDetailActivity.ResultCodeLogo, shadowOf(detail).getResultCode());
    }

    @Test
    public void sharingAProductPutsItInTheStore() {
        signIn(HOTEL, PWD);
        WithTheGroupDetailActivity detail = tour(2, "tour-surround");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mTextDistribution).getVisibility());
        // Sharing also puts the product in the store; the check reads the detail again through the
        // API, where is_distribute is 1.
        click(detail, R.id.mImageRight);
        assertEquals(View.GONE, detail.findViewById(R.id.mTextDistribution).getVisibility());
        assertEquals(1, NetWorkHelper.Companion.instance().createApi(DistributionApi.class)
                .getBoutiquesDetail("tour-surrounds", 2, 0).blockingFirst().getData().is_distribute());
    }

    @Test
    public void storeProductSharesAPosterWithTheTourAndItsDistributor() {
        signIn(GENERAL, PWD);
        // Opened as a store product with type 2, distribution id 1 and isDistribution, the screen
        // shows the buy button and the store price 2980.
        WithTheGroupDetailActivity detail = tour(1, "tour-group", "type", 2, "distribution_id", 1, "isDistribution", true);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mTextBuy).getVisibility());
        assertEquals("2980", text(detail, R.id.mTextPrice));
        click(detail, R.id.mImageRight);
        // The poster entry of the share popup opens ShopPosterDialog with the short title, the
        // distributor's nickname and the price with a ¥ sign.
        click(popup(detail).findViewById(R.id.mTextPoster));
        BasePopupView poster = popup(detail);
        assertTrue(poster instanceof ShopPosterDialog);
        assertEquals("云南6日游", ((TextView) poster.findViewById(R.id.mTextTitle)).getText().toString());
        assertEquals("阿杰定制", ((TextView) poster.findViewById(R.id.mTextName)).getText().toString());
        assertEquals("¥2980", ((TextView) poster.findViewById(R.id.mTextPrice)).getText().toString());
    }

    @Test
    public void storeProductIsCollectedUnderTheIdTheShopSends() {
        signIn(GENERAL, PWD);
        Object[] fromShop = {"type", 2, "distribution_id", 4, "isDistribution", true};
        // Each tap opens a fresh detail with the shop's extras, and the second collect cancels, so
        // the collected state is kept by the backend under the id the shop sends.
        click(tour(4, "tour-surround", fromShop), R.id.mLinearCollect);
        assertEquals("收藏成功", latestToast());
        click(tour(4, "tour-surround", fromShop), R.id.mLinearCollect);
        assertEquals("取消收藏成功", latestToast());
    }

    @Test
    public void tabsScrollToTheirSectionsAndTheBannerLeadsWithTheVideo() {
        signIn(AGENCY, PWD);
        WithTheGroupDetailActivity detail = tour(1, "tour-group");
        layOut(detail);
        View scroll = detail.findViewById(R.id.mStickyScroll);
        // The 费用说明 tab scrolls to that section's top minus 40 dp, capped at the maximum scroll,
        // content height minus view height; e.g. a top of 2000 px at density 3 gives 1880 unless
        // the maximum is lower.
        assertTrue(withText(detail.findViewById(R.id.mMagicIndicator), "费用说明").performClick());
        int max = ((ViewGroup) scroll).getChildAt(0).getHeight() - scroll.getHeight();
        int fees = detail.findViewById(R.id.mLinearExpenseDescription).getTop() - (int) (40 * detail.getResources().getDisplayMetrics().density);
        assertTrue(fees > 0);
        assertEquals(Math.min(fees, max), scroll.getScrollY());

        ViewPager pager = detail.findViewById(R.id.mViewPager);
        // Three pages with the video first; the dot row is hidden on the video page and shown from
        // page 1 on.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof VideoView);
        assertEquals(View.GONE, detail.findViewById(R.id.mLinearDot).getVisibility());
        pager.setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mLinearDot).getVisibility());

        assertFalse("the images show once, in the pager", detail.findViewById(R.id.banner).isShown());
    }
}
