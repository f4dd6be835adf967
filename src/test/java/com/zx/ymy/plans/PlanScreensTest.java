/*
 * Robolectric tests that drive the plan screens against a running backend: each test signs a user
 * in, opens an activity with extras, taps views and asserts on rows, texts, toasts, started
 * intents and result codes. The location statics on HomeActivity.Companion are shared by all
 * screens, so the @Before method resets them, and tests that need one city set an ad code before
 * opening a list. A screen started by a tap is brought up with follow(nextStarted()) or from
 * getNextStartedActivityForResult(). A result is handed back with receiveResult followed by idle,
 * so the caller's result handling runs before the next assertion. Some tests stop the backend or
 * hold the RxJava io scheduler to reach failed and late responses.
 */
package com.zx.ymy.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zx.ymy.R;
import com.zx.ymy.entity.Grab;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.CustomTGApi;
import com.zx.ymy.net.api.PlanApi;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.ui.mine.bClient.order.OrderCustomTravelPayActivity;
import com.zx.ymy.ui.mine.bClient.plan.make.AddRouteContentActivity;
import com.zx.ymy.ui.mine.bClient.plan.make.MakePlanActivity;
import com.zx.ymy.ui.mine.bClient.plan.transfer.MyPlanFragment;
import com.zx.ymy.ui.mine.bClient.plan.transfer.PlanActivity;
import com.zx.ymy.ui.mine.bClient.plan.transfer.PlanDetailActivity;
import com.zx.ymy.ui.mine.bClient.plan.transfer.PlanDetailNewActivity;
import com.zx.ymy.ui.mine.bClient.plan.transfer.PublicPlanFragment;
import com.zx.ymy.ui.mine.bClient.store.NewStoreHomeActivity;
import com.zx.ymy.ui.mine.bClient.vieForOrder.travel.AlreadyVieForOrderFragment;
import com.zx.ymy.ui.mine.bClient.vieForOrder.travel.CustomTravelVieForOrderActivity;
import com.zx.ymy.ui.mine.bClient.vieForOrder.travel.VieForOrderListFragment;
import com.zx.ymy.ui.mine.cClient.myRequire.MyRequireOrderActivity;
import com.zx.ymy.ui.mine.cClient.myRequire.RequireCustomTravelFragment;
import com.zx.ymy.ui.mine.cClient.myRequire.travel.RequireCustomMatchedActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** 方案: the company and my plan tabs, my plan rows, paging, the plan details, and a plan made for a grab that the customer confirms. */
public class PlanScreensTest extends TripTestBase {

    /**
     * Runs before each test and clears the ad code, so a test that sets none sees plans of every
     * city and no ad code set by an earlier test carries over.
     */
    @Before
    public void anyCity() {
        HomeActivity.Companion.setLocationAdCode("");
        HomeActivity.Companion.setLocationName("全部");
    }

    /**
     * Signs the user in and opens PlanActivity with the "grab_id" extra. With 0 the screen shows
     * the company and my-plan tabs; with a grab id its first tab reads "我的方案", as asserted further
     * down.
     */
    private static PlanActivity plans(String phone, int grabId) {
        signIn(phone, PWD);
        return open(PlanActivity.class, "grab_id", grabId);
    }

    @Test
    public void companyAndMyPlanTabsListTheirPlansInTheLocatedCityAndSearchTheShownOne() {
        // The company and my-plan lists are expected to hold only plans of ad code 530102.
        HomeActivity.Companion.setLocationAdCode("530102");
        PlanActivity plans = plans(PLANNER, 0);
        assertEquals("公司方案", text(plans, R.id.mTextPublicPlan));
        RecyclerView company = list(fragment(plans, PublicPlanFragment.class));
        assertEquals(1, rows(company));
        assertEquals("昆明大理5日亲子游", rowText(company, 0, R.id.mTextPlanTitle));
        click(plans, R.id.mTextMyPlan);
        RecyclerView mine = list(fragment(plans, MyPlanFragment.class));
        assertEquals(2, rows(mine));
        assertEquals("昆明周末2日游（草稿）", rowText(mine, 0, R.id.mTextPlanTitle));
        assertEquals("昆明大理5日亲子游", rowText(mine, 1, R.id.mTextPlanTitle));
        // The row opens PlanDetailActivity with the plan's id, here 1, in the "id" extra.
        click(row(company, 0));
        Intent detail = nextStarted();
        assertStarted(PlanDetailActivity.class, detail);
        assertEquals(1, detail.getIntExtra("id", 0));

        // With grab id 4 the first tab is labelled "我的方案", and its search is applied to
        // MyPlanFragment's list.
        PlanActivity transfer = plans(PLANNER, 4);
        assertEquals("我的方案", text(transfer, R.id.mTextPublicPlan));
        click(transfer, R.id.mTextPublicPlan);
        imeSearch(transfer, "草稿");
        RecyclerView transferMine = list(fragment(transfer, MyPlanFragment.class));
        assertEquals(1, rows(transferMine));
        // A search that matches nothing still leaves one row, the empty item with "暂无数据", which is
        // why row 0 is read instead of counting zero rows.
        for (String nowhere : new String[]{"西藏", "新疆"}) {
            imeSearch(transfer, nowhere);
            assertEquals("暂无数据", rowText(transferMine, 0, R.id.mTextEmpty));
        }
    }

    /** Fills the make screen's new-plan popup with a title and dates 1 and 3 days ahead, and sends it. */
    private static void newPlan(MakePlanActivity make, String title) {
        // MakePlanActivity shows this popup as soon as it opens, so it is filled before anything
        // else on the screen is used.
        View dialog = popup(make);
        ((EditText) dialog.findViewById(R.id.mEditTitle)).setText(title);
        pickDate(dialog.findViewById(R.id.mLinearComeDate), 1);
        pickDate(dialog.findViewById(R.id.mLinearBackDate), 3);
        click(dialog.findViewById(R.id.mTextCommit));
    }

    /**
     * Taps a date field, which shows a DatePickerDialog, sets it to today plus daysAhead and
     * confirms. Calendar.add carries over month and year ends, and Calendar.MONTH is zero-based
     * like the picker's month, so it is passed unchanged.
     */
    private static void pickDate(View field, int daysAhead) {
        click(field);
        // The tap must have shown the picker as the newest dialog, or this cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void planMadeFromTheMineTabGetsADayOpenedInTheDayScreenAndIsListedInItsCity() {
        // The new plan is made while located at 450302, and the loop below shows it listed there
        // and not at 530102.
        HomeActivity.Companion.setLocationAdCode("450302");
        HomeActivity home = home(LIN, R.id.mLinearMine);
        // In the mine tab's custom-travel list, row 1 opens MakePlanActivity and row 2 opens
        // PlanActivity.
        click(row(home.findViewById(R.id.mRecycleCustomTravel), 1));
        MakePlanActivity make = follow(nextStarted());
        newPlan(make, "桂林3日游");
        assertEquals("桂林3日游", text(make, R.id.mEditPlanName));
        click(make, R.id.mTextAddDay);
        RecyclerView days = make.findViewById(R.id.mRecycleView);
        assertEquals("D1", rowText(days, 0, R.id.mTextDayNum));
        click(row(days, 0));
        // The day screen is opened for a result, so the make screen can update the day row when it
        // returns.
        Intent open = shadowOf(make).getNextStartedActivityForResult().intent;
        AddRouteContentActivity day = follow(open);
        ((EditText) day.findViewById(R.id.mEtStartCity)).setText("桂林");
        ((EditText) day.findViewById(R.id.mEtEndCity)).setText("阳朔");
        click(day, R.id.mTextComplete);
        assertTrue(day.isFinishing());
        // A cancelled result with no data is enough for the day row to show "阳朔", the end city
        // saved by the day screen.
        shadowOf(make).receiveResult(open, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("阳朔", rowText(days, 0, R.id.mTextTravelLastCity));
        // mTextRight saves the plan; the make screen returns RESULT_OK and finishes.
        click(make, R.id.mTextRight);
        assertEquals(Activity.RESULT_OK, shadowOf(make).getResultCode());
        assertTrue(make.isFinishing());

        // Each pair is an ad code and the title expected first in my plans: in 450302 the plan
        // just made leads, while in 530102 "小林草稿方案10" does, since each PlanActivity is opened
        // after the ad code is set.
        for (String[] located : new String[][]{{"450302", "桂林3日游"}, {"530102", "小林草稿方案10"}}) {
            HomeActivity.Companion.setLocationAdCode(located[0]);
            click(row(home.findViewById(R.id.mRecycleCustomTravel), 2));
            PlanActivity plans = follow(nextStarted());
            click(plans, R.id.mTextMyPlan);
            assertEquals(located[1], rowText(list(fragment(plans, MyPlanFragment.class)), 0, R.id.mTextPlanTitle));
        }
    }

    @Test
    public void myPlansInTheLocatedCityComeTenAPageAndAreSearchedOnTheirTab() {
        HomeActivity.Companion.setLocationAdCode("450302");
        PlanActivity plans = plans(LIN, 0);
        click(plans, R.id.mTextMyPlan);
        RecyclerView mine = list(fragment(plans, MyPlanFragment.class));
        // The first page holds ten plans.
        assertEquals(10, rows(mine));
        // Reaching position 10, one past the loaded plans, asks for page 2; after idle an eleventh
        // plan is in the list.
        row(mine, 10);
        idle();
        assertEquals(11, rows(mine));
        assertEquals("桂林阳朔蜜月4日", rowText(mine, 10, R.id.mTextPlanTitle));
        // A search reloads the list with the query; "方案1" matches two plans.
        imeSearch(plans, "方案1");
        assertEquals(2, rows(mine));
    }

    @Test
    public void aFailedNextPageOfMyPlansIsAskedAgainAndOneStillComingWhenTheScreenStopsIsAdded() throws IOException {
        HomeActivity.Companion.setLocationAdCode("450302");
        signIn(LIN, PWD);
        // Built through its controller instead of open, so the test can pause and stop the screen
        // later.
        ActivityController<PlanActivity> screen = Robolectric.buildActivity(PlanActivity.class).setup();
        idle();
        PlanActivity plans = screen.get();
        click(plans, R.id.mTextMyPlan);
        RecyclerView mine = list(fragment(plans, MyPlanFragment.class));
        // The port is kept so a new backend can be started at the same address the app already
        // uses.
        int port = new URL(backend().url()).getPort();
        // With the backend down, page 2 fails: the list stays at ten plans and position 10 becomes
        // the retry item.
        backend().stop(); // page 2 fails
        row(mine, 10);
        idle();
        assertEquals(10, rows(mine));
        BackendServer again = BackendServer.start(port);
        TestScheduler network = new TestScheduler();
        try {
            // Signs in again against the restarted backend before the retry.
            signIn(LIN, PWD);
            // A TestScheduler as the io scheduler keeps the retried page 2 request waiting until
            // triggerActions.
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
            click(row(mine, 10)); // 加载失败，请点我重试: page 2 is asked again, and the screen stops before it arrives
            // Gives the list a fixed 1080 by 6000 size and layout so the retry item and the added
            // row are laid out.
            mine.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            mine.layout(0, 0, 1080, 6000);
            idle();
            // The screen is paused and stopped while page 2 is still pending.
            screen.pause().stop();
            // Switches io back to trampoline so any work started after the held request runs at
            // once, then releases the held request.
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
            network.triggerActions();
            idle();
            // The page that arrives after the screen stopped is still added: eleven rows, the last
            // being the eleventh plan.
            assertEquals(11, rows(mine));
            assertEquals("桂林阳朔蜜月4日", rowText(mine, 10, R.id.mTextPlanTitle));
        } finally {
            again.stop();
        }
    }

    @Test
    public void deletingOneOfMyPlansBeforeTheirLastPageKeepsTheNextPageWhole() {
        HomeActivity.Companion.setLocationAdCode("450302");
        PlanActivity plans = plans(LIN, 0);
        click(plans, R.id.mTextMyPlan);
        RecyclerView mine = list(fragment(plans, MyPlanFragment.class));
        // Deletes the first plan of page 1 and confirms it in the popup.
        click(row(mine, 0).findViewById(R.id.mTvDel));
        click(popup(plans).findViewById(R.id.mTextSure));
        // Nine rows remain, so position 9 is the end and page 2 is asked for. Ten rows after it
        // loads, with the last one "桂林阳朔蜜月4日", show page 2 was not shifted by the deletion and no
        // plan was skipped.
        row(mine, rows(mine));
        idle();
        assertEquals(10, rows(mine));
        assertEquals("桂林阳朔蜜月4日", rowText(mine, 9, R.id.mTextPlanTitle));
    }

    @Test
    public void myPlanRowsOpenTheDetailTheMenuAndDelete() {
        PlanActivity plans = plans(PLANNER, 0);
        click(plans, R.id.mTextMyPlan);
        RecyclerView mine = list(fragment(plans, MyPlanFragment.class));
        // mTvUse opens a menu. Asking "成为公司方案" once toasts the success, and asking again while the
        // first request is under review toasts "行程正在审核中".
        click(row(mine, 0).findViewById(R.id.mTvUse));
        click(withText(popup(plans), "成为公司方案"));
        assertEquals("申请已提交成功", latestToast());
        click(row(mine, 0).findViewById(R.id.mTvUse));
        click(withText(popup(plans), "成为公司方案"));
        assertEquals("行程正在审核中", latestToast());
        click(row(mine, 0).findViewById(R.id.mTvUse));
        // "再次编辑" opens MakePlanActivity with "isAdd" 1.
        click(withText(popup(plans), "再次编辑"));
        Intent edit = nextStarted();
        assertStarted(MakePlanActivity.class, edit);
        assertEquals(1, edit.getIntExtra("isAdd", 0));
        // The edit screen is closed with RESULT_CANCELED before the next row is used.
        shadowOf(plans).receiveResult(edit, Activity.RESULT_CANCELED, null);

        click(row(mine, 0).findViewById(R.id.mTvCheckDetail));
        // The detail is opened for a result with "from" 1.
        Intent detail = shadowOf(plans).getNextStartedActivityForResult().intent;
        assertStarted(PlanDetailActivity.class, detail);
        assertEquals(1, detail.getIntExtra("from", 0));
        click(row(mine, 0).findViewById(R.id.mTvDel));
        click(popup(plans).findViewById(R.id.mTextSure));
        assertEquals(2, rows(mine));
        // RESULT_OK from the detail makes the plan screen finish.
        shadowOf(plans).receiveResult(detail, Activity.RESULT_OK, null);
        idle();
        assertTrue(plans.isFinishing());
    }

    @Test
    public void detailShowsTheDaysAndQuotesOfAPlanOnALaterPage() {
        // With grab id 3 the screen opens on the my-plan list, so no tab is tapped; page 2 is
        // loaded to reach the eleventh plan.
        PlanActivity plans = plans(LIN, 3);
        RecyclerView mine = list(fragment(plans, MyPlanFragment.class));
        row(mine, 10);
        idle();
        click(row(mine, 10).findViewById(R.id.mTvCheckDetail));
        PlanDetailActivity detail = follow(shadowOf(plans).getNextStartedActivityForResult().intent);
        assertEquals("桂林阳朔蜜月4日", text(detail, R.id.mTextPlanTitleName));
        assertEquals("1天行程", text(detail, R.id.mTextTravelDays));
        RecyclerView quote = detail.findViewById(R.id.mRecycleViewFee);
        assertEquals("其他费用", rowText(quote, 0, R.id.mTextResTitle));
        assertEquals("￥1999", text(detail, R.id.mTextTotal));
    }

    @Test
    public void aPlanMadeForAGrabFromTheMineTabIsHandedToTheCustomerWhoConfirmsIt() {
        click(home(LIN, R.id.mLinearMine), R.id.mRelativeTravelVieForOrder);
        CustomTravelVieForOrderActivity grab = follow(nextStarted());
        // The open grabs and the grabbed ones are separate lists in two fragments of the same
        // pager.
        RecyclerView open = fragment(grab, VieForOrderListFragment.class).getMRecycleView();
        RecyclerView grabbed = fragment(grab, AlreadyVieForOrderFragment.class).getMRecycleView();
        assertEquals("丽江团建3日定制", rowText(open, 0, R.id.mTextName));
        assertEquals("剩余3个抢单名额...", rowText(open, 0, R.id.mTextRequireNum));
        // A successful grab toasts, switches the pager to item 1, removes the requirement from the
        // open list and shows it in the grabbed list with "方案制作中".
        click(row(open, 0).findViewById(R.id.mTextGrabBtn));
        assertEquals("抢单成功", latestToast());
        assertEquals(1, ((ViewPager) grab.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(0, rows(open));
        assertEquals("丽江团建3日定制", rowText(grabbed, 0, R.id.mTextGoodsName));
        assertEquals("方案制作中", rowText(grabbed, 0, R.id.mTextOrderState));

        click(row(grabbed, 0));
        // The grabbed row opens PlanActivity for a result; as with any grab id its first tab reads
        // "我的方案".
        Intent forPlans = shadowOf(grab).getNextStartedActivityForResult().intent;
        PlanActivity plans = follow(forPlans);
        assertEquals("我的方案", text(plans, R.id.mTextPublicPlan));
        click(plans, R.id.mTextAddPlan);
        MakePlanActivity make = follow(nextStarted());
        newPlan(make, "丽江团建方案");
        // At least one day is added before the plan is saved.
        click(make, R.id.mTextAddDay);
        click(make, R.id.mTextRight);
        assertTrue(make.isFinishing());
        RecyclerView mine = list(fragment(plans, MyPlanFragment.class));
        assertEquals("丽江团建方案", rowText(mine, 0, R.id.mTextPlanTitle));

        click(row(mine, 0).findViewById(R.id.mTvCheckDetail));
        PlanDetailActivity detail = follow(shadowOf(plans).getNextStartedActivityForResult().intent);
        // Opened from a grab, the detail's action reads "提交给客户"; submitting finishes both the
        // detail and the plan screen.
        assertEquals("提交给客户", text(detail, R.id.mTextUsePlan));
        click(detail, R.id.mTextUsePlan);
        assertTrue(detail.isFinishing());
        assertTrue(plans.isFinishing());
        // Handing the cancelled result back to the grab screen refreshes the grabbed row to
        // "方案待确认".
        shadowOf(grab).receiveResult(forPlans, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("方案待确认", rowText(grabbed, 0, R.id.mTextOrderState));

        // From here the other account of the requirement opens its requirements and confirms the
        // plan.
        signIn(HOTEL, PWD);
        MyRequireOrderActivity require = open(MyRequireOrderActivity.class);
        RecyclerView requirements = fragment(require, RequireCustomTravelFragment.class).getMRecycleView();
        assertEquals("丽江团建3日定制", rowText(requirements, 0, R.id.mTextRequireTitle));
        click(row(requirements, 0));
        RequireCustomMatchedActivity matched = follow(nextStarted());
        click(row(matched.findViewById(R.id.mRecycleViewCustom), 0).findViewById(R.id.mTextRequireStatus));
        PlanDetailActivity confirm = follow(nextStarted());
        assertEquals("丽江团建方案", text(confirm, R.id.mTextPlanTitleName));
        assertEquals("确认方案", text(confirm, R.id.mTextUsePlan));
        click(confirm, R.id.mTextUsePlan);
        click(popup(confirm).findViewById(R.id.mTextSure));
        // The backend is asked directly for travel 4 to check that its first grab's status is now
        // 3.
        assertEquals(3, NetWorkHelper.Companion.instance().createApi(CustomTGApi.class).getTravelDetail(4).blockingFirst().getData().getGrabs().get(0).getStatus());
    }

    @Test
    public void detailWithoutBookingInfoScrollsItsThirdTabToTheQuotes() {
        signIn(PLANNER, PWD);
        PlanDetailActivity detail = open(PlanDetailActivity.class, "id", 2);
        View decor = detail.getWindow().getDecorView();
        // A 200-pixel-high window is far shorter than the content, so the scroll view has room to
        // scroll.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 200);
        assertTrue(withText(detail.findViewById(R.id.mMagicIndicator), "报价列表").performClick());
        View scroll = detail.findViewById(R.id.mStickyScroll);
        // The quote list's top less 40 dp, so a density of 2 takes off 80 pixels; the next line
        // checks this offset is below the largest scroll, so the scroll is not cut short at the
        // bottom.
        int quotes = detail.findViewById(R.id.RelativeQuoteList).getTop() - (int) (40 * detail.getResources().getDisplayMetrics().density);
        assertTrue(quotes < ((ViewGroup) scroll).getChildAt(0).getHeight() - scroll.getHeight());
        assertEquals(quotes, scroll.getScrollY());
    }

    @Test
    public void newDetailWithBookingInfoScrollsItsLastTwoTabsToTheBookingNotesAndTheQuotes() {
        signIn(PLANNER, PWD);
        PlanDetailNewActivity plan = open(PlanDetailNewActivity.class, "id", 1, "orderId", 1);
        View decor = plan.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 200);
        View scroll = plan.findViewById(R.id.mStickyScroll);
        // 40 dp in pixels, taken off each target's top when a tab scrolls to it.
        int tab = (int) (40 * plan.getResources().getDisplayMetrics().density);
        assertTrue(withText(plan.findViewById(R.id.mMagicIndicator), "预定须知").performClick());
        assertEquals(plan.findViewById(R.id.mLinearBookinfo).getTop() - tab, scroll.getScrollY());
        assertTrue(withText(plan.findViewById(R.id.mMagicIndicator), "报价列表").performClick());
        int quotes = plan.findViewById(R.id.RelativeQuoteList).getTop() - tab;
        assertTrue(quotes < ((ViewGroup) scroll).getChildAt(0).getHeight() - scroll.getHeight());
        assertEquals(quotes, scroll.getScrollY());
    }

    @Test
    public void aShareWhoseCoverFailsToLoadEndsItsProgress() throws InterruptedException {
        signIn(PLANNER, PWD);
        // Both details are opened while the backend still runs, then the backend is stopped so the
        // share cover fails to load.
        Activity[] details = {open(PlanDetailActivity.class, "id", 4), open(PlanDetailNewActivity.class, "id", 4, "orderId", 5)};
        backend().stop();
        for (Activity detail : details) {
            click(detail, R.id.mImageRight);
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog shown by the share must close after the failure.
            waitUntil(() -> !progress.isShowing());
        }
    }

    @Test
    public void detailCollectsOpensTheStudioAndLetsTheCustomerConfirmOnePlanOfARequirement() {
        signIn(PLANNER, PWD);
        CustomTGApi customs = NetWorkHelper.Companion.instance().createApi(CustomTGApi.class);
        // As the planner, takes the second grab of requirement 2 and hands plan 1 to it through
        // the API, so the requirement has a second plan to confirm.
        int other = customs.grabTravel(2).blockingFirst().getData().getGrabs().get(1).getId();
        NetWorkHelper.Companion.instance().createApi(PlanApi.class).travelTransferPlan(other, 1).blockingFirst();
        signIn(GENERAL, PWD);
        PlanDetailActivity detail = open(PlanDetailActivity.class, "id", 1);
        // Plan 1 starts collected for this user; two taps turn it off and back on.
        assertTrue(detail.findViewById(R.id.mImageButton).isSelected());
        click(detail, R.id.mImageButton);
        assertFalse(detail.findViewById(R.id.mImageButton).isSelected());
        click(detail, R.id.mImageButton);
        assertTrue(detail.findViewById(R.id.mImageButton).isSelected());
        click(detail, R.id.mTextIntoWorkShop);
        Intent studio = nextStarted();
        assertStarted(NewStoreHomeActivity.class, studio);
        // The studio button opens NewStoreHomeActivity with "userId" 2.
        assertEquals(2, studio.getIntExtra("userId", 0));

        // The extras open the detail as the customer confirming plan 3 of grab 3; the confirm
        // returns RESULT_OK.
        PlanDetailActivity confirm = open(PlanDetailActivity.class, "id", 3, "grab_id", 3, "isConfirmPlan", true, "from", 2, "type", -1);
        assertEquals("确认方案", text(confirm, R.id.mTextUsePlan));
        click(confirm, R.id.mTextUsePlan);
        click(popup(confirm).findViewById(R.id.mTextSure));
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        RequireCustomMatchedActivity matched = open(RequireCustomMatchedActivity.class, "id", 2);
        // Row 1 of requirement 2's matched plans leads to the second plan, whose confirm is
        // refused with a toast once another plan is confirmed.
        click(row(matched.findViewById(R.id.mRecycleViewCustom), 1).findViewById(R.id.mTextRequireStatus));
        PlanDetailActivity second = follow(nextStarted());
        click(second, R.id.mTextUsePlan);
        click(popup(second).findViewById(R.id.mTextSure));
        assertEquals("已确认其他定制师的方案，不再接收其他方案", latestToast());
        // Requirement 2's grabs read statuses 3 and 2, in that order.
        assertEquals(List.of(3, 2), customs.getTravelDetail(2).blockingFirst().getData().getGrabs().stream().map(Grab::getStatus).collect(Collectors.toList()));

        signIn(PLANNER, PWD);
        // The planner resubmitting plan 1 for the other grab is refused with "客户已确认其他定制师的方案".
        PlanDetailActivity resubmit = open(PlanDetailActivity.class, "id", 1, "grab_id", other, "from", 1);
        click(resubmit, R.id.mTextUsePlan);
        assertEquals("客户已确认其他定制师的方案", latestToast());
    }

    @Test
    public void planFromTheOrderCollectsAndHidesPricesWhenTheyAreHidden() {
        signIn(PLANNER, PWD);
        OrderCustomTravelPayActivity order = open(OrderCustomTravelPayActivity.class, "id", 1, "myOrderType", 2);
        click(order, R.id.mTextCheckPlan);
        PlanDetailNewActivity plan = follow(nextStarted());
        assertEquals("昆明大理5日亲子游", text(plan, R.id.mTextPlanTitleName));
        // One tap makes the collect button selected.
        click(plan, R.id.mImageButton);
        assertTrue(plan.findViewById(R.id.mImageButton).isSelected());
        click(plan, R.id.mCircleImage);
        assertStarted(NewStoreHomeActivity.class, nextStarted());
        // Opened from the order, the fee rows show their totals.
        assertEquals(View.VISIBLE, row(plan.findViewById(R.id.mRecycleViewFee), 0).findViewById(R.id.mTextResTotal).getVisibility());

        // With "from" 2 the fee list and total are hidden, and the static type in
        // PlanDetailActivity.Companion, shared with that screen, reads 1.
        PlanDetailNewActivity hidden = open(PlanDetailNewActivity.class, "id", 2, "orderId", 3, "from", 2);
        assertEquals(View.GONE, hidden.findViewById(R.id.mRecycleViewFee).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.mLinearTotal).getVisibility());
        assertEquals(1, PlanDetailActivity.Companion.getType());
    }

    @Test
    public void customerConfirmsAPlanOfTheOrderAndGoesBackAfterTwoSeconds() {
        signIn(GENERAL, PWD);
        PlanDetailNewActivity plan = open(PlanDetailNewActivity.class, "id", 3, "orderId", 2, "grab_id", 3, "isConfirmPlan", true);
        click(plan, R.id.mTextUsePlan);
        click(popup(plan).findViewById(R.id.mTextSure));
        assertEquals("确认方案成功", latestToast());
        // Moves the main looper clock two seconds; only then are RESULT_OK and finishing checked.
        idleFor(2000);
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
        assertTrue(plan.isFinishing());
    }
}
