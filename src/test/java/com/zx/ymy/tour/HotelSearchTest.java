/*
 * Exercises OtherTypeActivity, the resource search screen, for hotels and sights: its public and
 * my-resource tabs, keyword and city filters, batch adding to the store, actions on my rows, and
 * the check-in and date pickers whose results are fed back with receiveResult. Each test signs in
 * as HOTEL or PLANNER before opening, and that account decides which rows the backend returns.
 * Rooms, people, children and nights are companion statics on OtherTypeActivity, so
 * freshSearchState sets them back to 1 room, 1 person, no children and no nights, the state the
 * check-in text starts from.
 */
package com.zx.ymy.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zx.ymy.R;
import com.zx.ymy.entity.CalendarsData;
import com.zx.ymy.entity.ResData;
import com.zx.ymy.plans.TripTestBase;
import com.zx.ymy.ui.CityPickerActivity;
import com.zx.ymy.ui.mine.bClient.distribution.DistributionSearchActivity;
import com.zx.ymy.ui.mine.bClient.distribution.ResDetailActivity;
import com.zx.ymy.ui.mine.bClient.distribution.SightResDetailActivity;
import com.zx.ymy.ui.mine.bClient.distribution.other.AddHotelCallback;
import com.zx.ymy.ui.mine.bClient.distribution.other.AddResourceActivity;
import com.zx.ymy.ui.mine.bClient.distribution.other.CheckInConditionActivity;
import com.zx.ymy.ui.mine.bClient.distribution.other.MyResFragment;
import com.zx.ymy.ui.mine.bClient.distribution.other.OtherTypeActivity;
import com.zx.ymy.ui.mine.bClient.distribution.other.PublicResFragment;
import com.zx.ymy.ui.mine.bClient.distribution.other.SelectDateActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

/** 酒店等资源搜索: public and my resources, search and city, batch add to the store, my rows, check-in and dates. */
public class HotelSearchTest extends TripTestBase {

    @Before
    public void freshSearchState() {
        OtherTypeActivity.Companion.setNight(0);
        OtherTypeActivity.Companion.setRoomNum(1);
        OtherTypeActivity.Companion.setPeopleNum(1);
        OtherTypeActivity.Companion.setChildNum(0);
    }

    /**
     * Signing in first means the screen's first request carries that account's token; type picks
     * hotel or sight resources.
     */
    private static OtherTypeActivity search(String phone, String type) {
        signIn(phone, PWD);
        return open(OtherTypeActivity.class, "type", type);
    }

    @Test
    public void publicAndMyTabsListTheHotels() {
        OtherTypeActivity search = search(HOTEL, "hotel");
        RecyclerView pub = list(fragment(search, PublicResFragment.class));
        assertEquals(1, rows(pub));
        assertEquals("湖畔度假酒店", rowText(pub, 0, R.id.mTextRequireTitle));
        // The public row shows the selling price and, separately, the labelled store price.
        assertEquals("600", rowText(pub, 0, R.id.mTextPrice));
        assertEquals("门市价：￥680", rowText(pub, 0, R.id.mTextStockShelf));
        click(search, R.id.mTextMyRes);
        assertEquals(1, ((ViewPager) search.findViewById(R.id.mViewPager)).getCurrentItem());
        RecyclerView mine = list(fragment(search, MyResFragment.class));
        assertEquals("湖畔度假酒店", rowText(mine, 0, R.id.mTextTitle));
        assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.mImageState).getVisibility());
    }

    @Test
    public void keywordCityAndTheSearchScreenFilterBothLists() {
        OtherTypeActivity search = search(HOTEL, "hotel");
        // imeSearch submits through the keyboard action: a keyword matching nothing empties the
        // public list, and a matching one brings the row back, here checked in my list.
        imeSearch(search, "山居");
        assertEquals("暂无资源", emptyText(list(fragment(search, PublicResFragment.class))));
        imeSearch(search, "湖畔");
        assertEquals(1, rows(list(fragment(search, MyResFragment.class))));

        click(search, R.id.mTextCity);
        Intent pick = nextStarted();
        assertStarted(CityPickerActivity.class, pick);
        // The picker's result is fed straight back for the started intent; the label keeps the
        // first two characters of 云南省昆明市 plus an ellipsis, and the public list is empty for city
        // 530100.
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("code", "530100").putExtra("name", "云南省昆明市"));
        idle();
        assertEquals("云南...", text(search, R.id.mTextCity));
        assertEquals(0, rows(list(fragment(search, PublicResFragment.class))));

        click(search, R.id.mTextSearch);
        Intent screen = nextStarted();
        assertStarted(DistributionSearchActivity.class, screen);
        // The search screen is told type 2 for this hotel search.
        assertEquals(2, screen.getIntExtra("type", 0));
    }

    @Test
    public void batchModeAddsTheTickedResourcesToTheStore() {
        OtherTypeActivity search = search(PLANNER, "sight");
        RecyclerView pub = list(fragment(search, PublicResFragment.class));
        // Batch mode turns the button text to 完成 and swaps each row's distribute button for a
        // radio button.
        click(search, R.id.mTextBatch);
        assertEquals("完成", text(search, R.id.mTextBatch));
        assertEquals(View.VISIBLE, row(pub, 0).findViewById(R.id.mRadioButton).getVisibility());
        // With nothing ticked, adding to the store only toasts; tapping the row then ticks it.
        click(search, R.id.mTextAddStore);
        assertEquals("请选择要加入店铺的资源", latestToast());
        click(row(pub, 0));
        click(search, R.id.mTextAddStore);
        // A successful add leaves batch mode: the button reads 批量 again, the add bar hides and the
        // rows get their distribute button back.
        assertEquals("加入店铺成功", latestToast());
        assertEquals("批量", text(search, R.id.mTextBatch));
        assertEquals(View.GONE, search.findViewById(R.id.mTextAddStore).getVisibility());
        assertEquals(View.VISIBLE, row(pub, 0).findViewById(R.id.mTextDistribute).getVisibility());
        assertEquals(View.GONE, row(pub, 0).findViewById(R.id.mRadioButton).getVisibility());
    }

    @Test
    public void myResourceRowsOpenTheirDetailTheEditorAndDelete() {
        OtherTypeActivity sights = search(PLANNER, "sight");
        // For a sight, the edit area opens the ticket detail for ticket 9001; for a hotel it opens
        // ResDetailActivity with type hotel.
        click(row(list(fragment(sights, MyResFragment.class)), 0).findViewById(R.id.mLinearEdit));
        Intent ticket = nextStarted();
        assertStarted(SightResDetailActivity.class, ticket);
        assertEquals(9001, ticket.getIntExtra("ticket_id", 0));

        OtherTypeActivity hotels = search(HOTEL, "hotel");
        RecyclerView mine = list(fragment(hotels, MyResFragment.class));
        click(row(mine, 0).findViewById(R.id.mLinearEdit));
        Intent detail = nextStarted();
        assertStarted(ResDetailActivity.class, detail);
        assertEquals("hotel", detail.getStringExtra("type"));
        // The state icon opens a popup whose 再次编辑 entry starts the editor for resource 1.
        click(row(mine, 0).findViewById(R.id.mImageState));
        click(withText(popup(hotels), "再次编辑"));
        Intent edit = nextStarted();
        assertStarted(AddResourceActivity.class, edit);
        assertEquals(1, edit.getIntExtra("id", 0));
        // After deleting the only row the list reloads to its empty text.
        click(row(mine, 0).findViewById(R.id.delete));
        assertEquals("删除成功", latestToast());
        assertEquals("暂无资源", emptyText(mine));
    }

    @Test
    public void checkInConditionsKeepTheirBoundsAndComeBackToTheSearch() {
        OtherTypeActivity search = search(HOTEL, "hotel");
        assertEquals("1间 1成人 0儿童", text(search, R.id.mTextCheckIn));
        click(search, R.id.mTextCheckIn);
        Intent started = nextStarted();
        CheckInConditionActivity condition = follow(started);
        // Reducing at the floor changes nothing: rooms and people stay at 1 and children at 0.
        click(condition, R.id.mTextRoomReduce);
        click(condition, R.id.mTextPeopleReduce);
        click(condition, R.id.mTextChildReduce);
        assertEquals("1", text(condition, R.id.mTextRoomNum));
        assertEquals("1", text(condition, R.id.mTextPeopleNum));
        assertEquals("0", text(condition, R.id.mTextChildNum));
        // From 1 room, 1 person and 0 children, one room add, two people adds and one child add
        // give 2, 3 and 1, which return through the result as 2间 3成人 1儿童.
        click(condition, R.id.mTextRoomAdd);
        click(condition, R.id.mTextPeopleAdd);
        click(condition, R.id.mTextPeopleAdd);
        click(condition, R.id.mTextChildAdd);
        click(condition, R.id.mTextFinish);
        assertEquals(CheckInConditionActivity.ResultCode, shadowOf(condition).getResultCode());
        shadowOf(search).receiveResult(started, shadowOf(condition).getResultCode(), shadowOf(condition).getResultIntent());
        idle();
        assertEquals("2间 3成人 1儿童", text(search, R.id.mTextCheckIn));
    }

    /**
     * Scans the adapter data for the cell whose check-in string equals date, written
     * year-month-day without zero padding as the callers build it; with no match the index runs
     * past the end and get throws, failing the test.
     */
    private static int dayAt(RecyclerView days, String date) {
        @SuppressWarnings("unchecked")
        List<CalendarsData> cells = (List<CalendarsData>) (List<?>) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) days.getAdapter()).getData();
        int at = 0;
        while (!cells.get(at).getCheckin_date().equals(date)) at++;
        return at;
    }

    private static void tapDay(RecyclerView days, String date) {
        click(row(days, dayAt(days, date)));
    }

    @Test
    public void datesGiveTheNightsBetweenCheckInAndCheckOut() {
        OtherTypeActivity search = search(HOTEL, "hotel");
        click(search, R.id.mTextDate);
        Intent started = nextStarted();
        SelectDateActivity dates = follow(started);
        click(dates, R.id.mTextRight);
        assertEquals("请选择住店/离店日期", latestToast());
        RecyclerView days = dates.findViewById(R.id.mRecycleCalendar);
        LocalDate today = LocalDate.now();
        // Yesterday is in this month only after the 1st; its cell, when listed, must be disabled.
        if (today.getDayOfMonth() > 1) {
            String yesterday = today.getYear() + "-" + today.getMonthValue() + "-" + (today.getDayOfMonth() - 1);
            @SuppressWarnings("unchecked")
            List<CalendarsData> cells = (List<CalendarsData>) (List<?>) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) days.getAdapter()).getData();
            for (int n = 0; n < cells.size(); n++)
                if (cells.get(n).getCheckin_date().equals(yesterday)) assertTrue(!row(days, n).isEnabled());
        }
        // Moving to next month keeps all picked days in the future whatever today is.
        click(dates, R.id.mImageNext);
        LocalDate next = today.plusMonths(1);
        String month = next.getYear() + "-" + next.getMonthValue() + "-";
        tapDay(days, month + 10);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> cells = (RecyclerView.Adapter<RecyclerView.ViewHolder>) days.getAdapter();
        // A holder bound while only the 10th is picked is rebound below to the 6th, inside the 5
        // to 8 range, so its text colour must be recomputed rather than left white.
        RecyclerView.ViewHolder recycled = cells.createViewHolder(days, 0);
        cells.bindViewHolder(recycled, dayAt(days, month + 10));
        // Picking after the 10th is expected to restart the range, making the 5th check-in and the
        // 8th check-out.
        tapDay(days, month + 5);
        tapDay(days, month + 8);
        cells.bindViewHolder(recycled, dayAt(days, month + 6));
        assertNotEquals("an in-range day is not white", Color.WHITE, ((TextView) recycled.itemView.findViewById(R.id.mTextDay)).getCurrentTextColor());
        click(dates, R.id.mTextRight);
        Intent result = shadowOf(dates).getResultIntent();
        assertEquals(SelectDateActivity.ResultCodeDate, shadowOf(dates).getResultCode());
        assertEquals(month + 5, result.getStringExtra("checkInDate"));
        assertEquals(month + 8, result.getStringExtra("checkOutDate"));
        // Nights are 8 − 5 = 3.
        assertEquals(3, result.getIntExtra("night", 0));
        shadowOf(search).receiveResult(started, SelectDateActivity.ResultCodeDate, result);
        idle();
        // The search label joins both dates with 至 and appends 共3晚.
        assertEquals(month + "5 至 " + month + "8 共3晚", text(search, R.id.mTextDate));
    }

    @Test
    public void addedMaterialIsReturnedAfterTwoSeconds() {
        signIn(HOTEL, PWD);
        AddResourceActivity add = open(AddResourceActivity.class);
        ResData res = new ResData();
        res.id = 7;
        // The callback is called directly with a ResData of id 7, as a finished add would.
        new AddHotelCallback(add).invoke(res);
        assertEquals("添加素材成功", latestToast());
        // The screen finishes only after 2000 simulated ms, returning RESULT_OK with the same
        // ResData under RESULT_KEY_RES_DATA.
        idleFor(2000);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(7, ((ResData) shadowOf(add).getResultIntent().getSerializableExtra("RESULT_KEY_RES_DATA")).id);
    }
}
