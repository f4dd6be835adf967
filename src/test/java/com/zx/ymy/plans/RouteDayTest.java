/*
 * Robolectric tests of AddRouteContentActivity, the screen that edits one day of a plan. A test
 * opens a route by id, edits the morning, afternoon, evening or all-day lists, opens the material
 * picker (a DialogFragment under the tag "AddRouteContentActivity") through a row of
 * mRecycleViewPol, and saves with mTextComplete. What was saved is read back from the backend
 * through PlanApi, so the assertions check the server copy and not only the screen.
 */
package com.zx.ymy.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zx.ymy.R;
import com.zx.ymy.entity.HotelRoomModel;
import com.zx.ymy.entity.RouteResourceItemData;
import com.zx.ymy.entity.TravelPlanData;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.PlanApi;
import com.zx.ymy.ui.mine.bClient.plan.make.AddRouteContentActivity;
import com.zx.ymy.ui.mine.bClient.plan.make.CompanyPolResFragment;
import com.zx.ymy.ui.mine.bClient.plan.make.PublicPolResFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** 编辑某一天行程: the day's slots, removing and moving resources, the material picker, saving. */
public class RouteDayTest extends TripTestBase {

    /**
     * Signs the planner in and opens the day with the given "routeId".
     */
    private static AddRouteContentActivity day(int routeId) {
        signIn(PLANNER, PWD);
        return open(AddRouteContentActivity.class, "routeId", routeId);
    }

    /**
     * Reads the saved route from the backend and returns each item as "time:title", in the order
     * returned, for example "morning:石林风景区门票".
     */
    private static List<String> saved(int routeId) {
        TravelPlanData travel = NetWorkHelper.Companion.instance().createApi(PlanApi.class).getTravelDetail(routeId).blockingFirst().getData();
        List<String> items = new ArrayList<>();
        for (RouteResourceItemData item : travel.items) items.add(item.time + ":" + item.resource_title);
        return items;
    }

    /** Opens the material picker on one kind. */
    private static void openPicker(AddRouteContentActivity day, int kind) {
        // The kind is the row position in mRecycleViewPol.
        click(row(day.findViewById(R.id.mRecycleViewPol), kind));
        // The picker's window is given a 1080 by 1920 size and layout so its tabs and their lists
        // are laid out before they are read.
        View window = picker(day).getDialog().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        idle();
    }

    /**
     * Returns the picker under its tag, or null when none is shown.
     */
    private static DialogFragment picker(AddRouteContentActivity day) {
        return (DialogFragment) day.getSupportFragmentManager().findFragmentByTag("AddRouteContentActivity");
    }

    /** The list of the open picker's tab (public, company or my materials). */
    private static RecyclerView tab(AddRouteContentActivity day, Class<? extends Fragment> type) {
        // Searches the picker's child fragments for a page of that type; if none is found it
        // throws AssertionError.
        for (Fragment page : picker(day).getChildFragmentManager().getFragments())
            if (type.isInstance(page)) return list(page);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the material picker on one kind and taps the first material of its public tab. */
    private static void pick(AddRouteContentActivity day, int kind) {
        openPicker(day, kind);
        click(row(tab(day, PublicPolResFragment.class), 0));
    }

    private static List<Integer> rooms(AddRouteContentActivity day, int position) {
        List<Integer> ids = new ArrayList<>();
        // The room ids held by the day's item at that position.
        for (HotelRoomModel room : day.getAllData().get(position).getItems()) ids.add(room.id);
        return ids;
    }

    @Test
    public void dayKeepsEachSlotInItsOwnListAndSavesTheEdits() {
        AddRouteContentActivity day = day(1);
        assertEquals("D1", text(day, R.id.mTextDay));
        assertEquals("昆明", text(day, R.id.mEtStartCity));
        // Route 1 has no morning or evening items and one afternoon item, kept in separate lists.
        assertEquals(0, rows(day.findViewById(R.id.mRecycleViewAM)));
        RecyclerView afternoon = day.findViewById(R.id.mRecycleViewPM);
        assertEquals(1, rows(afternoon));
        assertEquals(0, rows(day.findViewById(R.id.mRecycleViewAtNight)));
        assertEquals("过桥米线老店", ((EditText) row(afternoon, 0).findViewById(R.id.mETTitle)).getText().toString());
        click(row(afternoon, 0).findViewById(R.id.delete));
        click(popup(day).findViewById(R.id.mTextSure));
        assertEquals(0, rows(afternoon));
        click(day, R.id.mTextComplete);
        assertTrue(day.isFinishing());
        // After the afternoon item is deleted and the day saved, only the morning item is left on
        // the server.
        assertEquals(List.of("morning:石林风景区门票"), saved(1));
    }

    @Test
    public void pickedMaterialsJoinTheDayMoveAndAHotelKeepsItsTickedRoomsWhenPickedAgain() {
        AddRouteContentActivity day = day(3);
        RecyclerView allDay = day.findViewById(R.id.mRecycleViewAM);
        assertEquals(1, rows(allDay));
        // Picking a material closes the picker and adds it as the second all-day item; moving it
        // up puts it first.
        pick(day, 1);
        assertNull(day.getSupportFragmentManager().findFragmentByTag("AddRouteContentActivity"));
        assertEquals(2, rows(allDay));
        assertEquals("石林风景区门票", ((EditText) row(allDay, 1).findViewById(R.id.mETTitle)).getText().toString());
        click(row(allDay, 1).findViewById(R.id.mTVMoveUp));
        assertEquals("石林风景区门票", ((EditText) row(allDay, 0).findViewById(R.id.mETTitle)).getText().toString());
        openPicker(day, 0);
        View hotel = row(tab(day, PublicPolResFragment.class), 0);
        // Expanding the hotel shows its rooms with the first already ticked; ticking the second
        // and tapping the hotel gives the day's hotel at position 1 rooms 11 and 12.
        click(hotel.findViewById(R.id.mCheckMore));
        RecyclerView hotelRooms = hotel.findViewById(R.id.mRecycleViewRoom);
        assertTrue(((RadioButton) row(hotelRooms, 0).findViewById(R.id.mRadioButton)).isChecked());
        click(row(hotelRooms, 1));
        click(hotel);
        assertEquals(List.of(11, 12), rooms(day, 1));
        // Picking the same hotel again adds no row and keeps both rooms.
        pick(day, 0);
        assertEquals(2, rows(allDay));
        assertEquals(List.of(11, 12), rooms(day, 1));
        click(day, R.id.mTextComplete);
        assertEquals(List.of("allday:石林风景区门票", "allday:湖畔度假酒店"), saved(3));
    }

    @Test
    public void companyMaterialsAreThoseOfTheUsersCompany() {
        signIn(LIN, PWD);
        AddRouteContentActivity day = open(AddRouteContentActivity.class, "routeId", 4);
        openPicker(day, 0);
        assertEquals(1, rows(tab(day, PublicPolResFragment.class)));
        // This user's company has no materials of kind 0 but does have one of kind 3.
        assertEquals(0, rows(tab(day, CompanyPolResFragment.class)));
        // The picker is dismissed and idle runs so it is gone before the picker is opened on
        // another kind.
        picker(day).dismiss();
        idle();
        openPicker(day, 3);
        assertEquals("大理洱海骑行", rowText(tab(day, CompanyPolResFragment.class), 0, R.id.tv_title));
    }

    @Test
    public void cityFieldsKeepTenCharactersAsTheUserTypesAndLetALongerLoadedCityBeEdited() {
        AddRouteContentActivity day = day(1);
        for (int id : new int[]{R.id.mEtStartCity, R.id.mEtEndCity}) {
            EditText city = day.findViewById(id);
            // Typing past ten characters is refused and the cursor stays at 10.
            city.setText("一二三四五六七八九十");
            city.setSelection(10);
            city.getText().insert(10, "多");
            assertEquals("一二三四五六七八九十", city.getText().toString());
            assertEquals(10, city.getSelectionStart());
            // A longer text set all at once stays whole; inserting into it is refused, while
            // deleting a character is allowed.
            city.setText("一二三四五六七八九十一二"); // as the loaded route sets it, the cursor at the start
            city.getText().insert(0, "多");
            assertEquals("一二三四五六七八九十一二", city.getText().toString());
            city.setSelection(1);
            city.getText().delete(0, 1);
            assertEquals("二三四五六七八九十一二", city.getText().toString());
        }
        // A refused input toasts "你输入已经超过限制！".
        assertEquals("你输入已经超过限制！", latestToast());
    }

    @Test
    public void pickerAndSavingNeedBothCities() {
        AddRouteContentActivity day = day(1);
        ((EditText) day.findViewById(R.id.mEtEndCity)).setText("");
        click(row(day.findViewById(R.id.mRecycleViewPol), 1));
        assertEquals("请先选择目的地", latestToast());
        click(day, R.id.mTextComplete);
        assertEquals("请先选择目的地", latestToast());
        ((EditText) day.findViewById(R.id.mEtStartCity)).setText(" ");
        click(row(day.findViewById(R.id.mRecycleViewPol), 1));
        // A single space counts as no start city, and that toast is shown before the end city's,
        // since both are missing here.
        assertEquals("请先选择出发地", latestToast());
        assertNull(day.getSupportFragmentManager().findFragmentByTag("AddRouteContentActivity"));
    }
}
