/*
 * Shows each popup on the Robolectric host with chosen arguments, taps its buttons or rows, and
 * checks texts, colors, started intents, toasts, the clipboard and the callbacks it fired.
 * Callbacks append to calls through call, so each test ends by comparing the whole ordered list,
 * which also proves no extra callback ran. Most tests finish by checking that the popup left its
 * window, since a confirming tap is expected to dismiss it. The two wheel tests use a
 * DialogFragment through the fragment manager instead of show.
 */
package com.zx.ymy.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zx.ymy.R;
import com.zx.ymy.adapter.AreaDialog;
import com.zx.ymy.base.BaseWebActivity;
import com.zx.ymy.dialog.*;
import com.zx.ymy.entity.*;
import com.zx.ymy.util.umshare.UmShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The popups: each shown on a screen with its arguments, then tapped. */
public class PopupsTest extends PartTestBase {
    private final List<String> calls = new ArrayList<>();

    /**
     * Returns kotlin.Unit so a one-line lambda can both record the call and satisfy a Kotlin
     * callback type that expects a Unit result.
     */
    private kotlin.Unit call(String s) {
        calls.add(s);
        return kotlin.Unit.INSTANCE;
    }

    private static View rowOf(View popup, int listId, int position) {
        return row(popup.findViewById(listId), position);
    }

    private static int rows(View popup, int listId) {
        // Counts the adapter's items rather than laid-out children, so an emptied list reads 0
        // without any layout.
        return ((RecyclerView) popup.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void areaPopupPicksAnAreaThenASubArea() {
        AreaDialog area = new AreaDialog(host, new ArrayList<>(items(CityAreaData.class, "{code:'33',name:'浙江',initial:'select'}", "{code:'32',name:'江苏',initial:'select'}")))
                .setAreaCallBack(code -> call("area " + code)).setAreaChildCallBack((code, parent) -> call("child " + code + " " + parent))
                .setShowCallBack(() -> call("show")).setDismissCallBack(() -> call("dismiss"));
        show(area);
        // Tapping the second province, code 32, must report it and make its row white while the
        // first row takes the F8F8F8 color.
        tap(rowOf(area, R.id.mRecycleViewArea, 1));
        assertEquals(color(R.color.white), backgroundColor(rowOf(area, R.id.mRecycleViewArea, 1), R.id.mTextArea));
        assertEquals(color(R.color.colorF8F8F8), backgroundColor(rowOf(area, R.id.mRecycleViewArea, 0), R.id.mTextArea));
        // Child areas are handed in directly; tapping one reports its own code and its parent
        // code, giving "child 3201 32".
        area.setAreaChildData(items(CityAreaData.class, "{code:'3201',parent_code:'32',name:'南京'}"));
        idle();
        assertEquals("南京", text(rowOf(area, R.id.mRecycleViewAreaChild, 0), R.id.mTextAreaChild));
        tap(rowOf(area, R.id.mRecycleViewAreaChild, 0));
        // Replacing the top-level areas must also empty the child list.
        area.setAreaData(items(CityAreaData.class, "{code:'11',name:'北京'}"));
        idle();
        assertEquals(0, rows(area, R.id.mRecycleViewAreaChild));
        area.dismiss();
        // The show callback fires before any tap, so it leads the expected order.
        assertEquals(List.of("show", "area 32", "child 3201 32", "dismiss"), calls);
    }

    @Test
    public void destinationPopupSwitchesProvincesAndReportsThePick() {
        DestinationSelectDialog popup = show(new DestinationSelectDialog(host, new ArrayList<>(items(ValueData.class,
                "{text:'云南',destinations:[{id:'1',text:'大理'}]}", "{text:'浙江',destinations:[{id:'2',text:'杭州'},{id:'3',text:'宁波'}]}")))
                .setAreaCallBack(id -> call("pick " + id)));
        // On opening, the first province is selected and only its one destination is listed.
        assertEquals(color(R.color.white), backgroundColor(rowOf(popup, R.id.mRecycleViewArea, 0), R.id.mTextContent));
        assertEquals(1, rows(popup, R.id.mRecycleViewAreaRecommend));
        // Switching to the second province lists its two destinations, so row 1 is the one with id
        // 3, and the first province row loses its white selection; picking it reports "pick 3" and
        // closes the popup.
        tap(rowOf(popup, R.id.mRecycleViewArea, 1));
        assertEquals("宁波", text(rowOf(popup, R.id.mRecycleViewAreaRecommend, 1), R.id.mTextAreaName));
        assertEquals(color(R.color.colorF8F8F8), backgroundColor(rowOf(popup, R.id.mRecycleViewArea, 0), R.id.mTextContent));
        tap(rowOf(popup, R.id.mRecycleViewAreaRecommend, 1));
        assertEquals(List.of("pick 3"), calls);
        assertFalse(attached(popup));
    }

    @Test
    public void roomDetailShowsSpecsAndBooks() {
        HotelRoomModel room = new Gson().fromJson("{title:'大床房',bed_type:'大床',capacity:'25',is_have_window_zh:'有窗',description:'可取消',facility:'wifi',bathroom:'淋浴'}", HotelRoomModel.class);
        HotelRoomDetailDialog popup = show(new HotelRoomDetailDialog(host, room, () -> call("book")));
        String specs = text(popup, R.id.mTextSpecification);
        // The spec line must carry the capacity with a square-metre suffix, 25 becoming 25㎡, the
        // window text, and two phrases that appear nowhere in the JSON.
        assertTrue(specs, specs.contains("无早餐") && specs.contains("25㎡") && specs.contains("有窗") && specs.contains("禁烟"));
        assertEquals("可取消", text(popup, R.id.mTextPolicyContent));
        // Booking reports once and closes the popup.
        tap(popup, R.id.mTextBookingRoom);
        assertEquals(List.of("book"), calls);
        assertFalse(attached(popup));
    }

    private static void pickDate(int daysAhead) {
        // Relies on the date row having opened a DatePickerDialog as the latest dialog; the date
        // is set relative to today, so Calendar.add rolls over month and year ends, and the
        // positive button hands the choice back to the popup.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void makePlanNeedsNameAndDatesThenReportsThem() {
        MakePlanDialog popup = show(new MakePlanDialog(host).setPlanContentCallBack((name, begin, end) -> call(name + " " + begin + " " + end)));
        // Commit checks run in a fixed order: name, departure date, return date, then return not
        // before departure; each failure shows a toast and fires no callback, as the single final
        // entry in calls proves.
        tap(popup, R.id.mTextCommit);
        assertEquals("请输入方案名称", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.mEditTitle)).setText("云南6日");
        tap(popup, R.id.mTextCommit);
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
        tap(popup, R.id.mLinearComeDate);
        pickDate(1);
        tap(popup, R.id.mTextCommit);
        assertEquals("请输入返程时间", ShadowToast.getTextOfLatestToast());
        tap(popup, R.id.mLinearBackDate);
        // A return of today, 0 days ahead, against a departure of tomorrow, 1 day ahead, hits the
        // ordering check; 3 days ahead then passes.
        pickDate(0);
        tap(popup, R.id.mTextCommit);
        assertEquals("返程时间不能早于出发时间", ShadowToast.getTextOfLatestToast());
        tap(popup, R.id.mLinearBackDate);
        pickDate(3);
        String begin = text(popup, R.id.mTextComeDate), end = text(popup, R.id.mTextBackDate);
        tap(popup, R.id.mTextCommit);
        assertEquals(List.of("云南6日 " + begin + " " + end), calls);
        // Dates are zero-padded yyyy-MM-dd, so plain string comparison matches date order.
        assertTrue(begin.matches("\\d{4}-\\d{2}-\\d{2}") && begin.compareTo(end) < 0);
        assertFalse(attached(popup));
        // A second popup checks that cancel goes through the dismiss callback; it is entry 1
        // because the plan report is entry 0.
        tap(show(new MakePlanDialog(host).setDismissCallBack(() -> call("cancel"))), R.id.mTextCancel);
        assertEquals("cancel", calls.get(1));
    }

    @Test
    public void mapPopupOffersInstalledMapsAndOpensRoutes() {
        // The '&' and '#' in the address make the route check meaningful: getQueryParameter only
        // returns the whole string if the popup encoded it into the URI, since raw they would end
        // the parameter or start a fragment.
        MapSelectDialog popup = show(new MapSelectDialog(host, "西湖断桥&孤山#1", true, false, true));
        // These flags leave this map entry invisible and disabled, while tapping mTextTengXun
        // starts a drive route.
        assertEquals(View.INVISIBLE, visibility(popup, R.id.mTextBaiDu));
        assertFalse(popup.findViewById(R.id.mTextBaiDu).isEnabled());
        tap(popup, R.id.mTextTengXun);
        Intent route = shadowOf(host).getNextStartedActivity();
        assertTrue(route.getData().toString().startsWith("qqmap://map/routeplan?type=drive&to="));
        assertEquals("西湖断桥&孤山#1", route.getData().getQueryParameter("to"));
        assertFalse(attached(popup));
    }

    @Test
    public void nightDetailListsNightsAndUpdatesTotals() {
        // The first date lacks zero padding yet must show as 03月05日; the total is the passed 620.0
        // shown as ￥620 with no trailing .0, while updateData's 900.5 keeps its fraction.
        NightDetailDialog popup = show(new NightDetailDialog(host, items(NightDetailData.class, "{date:'2024-3-5',roomNum:1,price:300}", "{date:'2024-03-06',roomNum:1,price:320}"), 2, 1, 620.0));
        assertEquals("2晚，1间共", text(popup, R.id.mTextDetailRoom));
        assertEquals("￥620", text(popup, R.id.mTextTotalPrice));
        assertEquals("03月05日", text(rowOf(popup, R.id.mRecyclerViewNight, 0), R.id.mTextTime));
        // Each night row shows rooms times price, so 1 room at 320 reads "1间*￥320".
        assertEquals("1间*￥320", text(rowOf(popup, R.id.mRecyclerViewNight, 1), R.id.mTextRoomPrice));
        popup.updateData(3, 2, 900.5);
        assertEquals("3晚，2间共", text(popup, R.id.mTextDetailRoom));
        assertEquals("￥900.5", text(popup, R.id.mTextTotalPrice));
    }

    @Test
    public void pricePopupReportsTheChosenPrice() {
        SelectSharePriceDialog popup = show(new SelectSharePriceDialog(host, type -> call("price " + type)));
        // The sale-price entry reports type 2 and closes; the same popup is shown again to prove
        // cancel reports nothing.
        tap(popup, R.id.mTextSalePrice);
        assertFalse(attached(popup));
        tap(show(popup), R.id.mTextCancel);
        assertEquals(List.of("price 2"), calls);
    }

    @Test
    public void sharePopupReportsChannelsAndShowsSaveByType() {
        ShareBottomDialog popup = show(new ShareBottomDialog(host, 1).callShareType(code -> call("share " + code)));
        // Type 1 hides the mTextType label but keeps save; save reports 7 and poster 8, each
        // closing the popup, so it is shown again before every tap; type 0 hides save.
        assertEquals(View.GONE, visibility(popup, R.id.mTextType));
        tap(popup, R.id.mTextSave);
        tap(show(popup), R.id.mTextPoster);
        tap(show(popup), R.id.mTextCancel);
        assertEquals(List.of("share 7", "share 8"), calls);
        assertFalse(attached(popup));
        assertEquals(View.GONE, visibility(show(new ShareBottomDialog(host, 0)), R.id.mTextSave));
    }

    @Test
    public void wheelPopupReportsTheConfirmedItem() {
        SingleSelectDialog<String> dialog = new SingleSelectDialog<String>("选择人数").setData(List.of("1人", "2人", "3人"))
                .callback((text, position) -> call(text + " " + position));
        // Shown through the activity's fragment manager; draining the looper lets the transaction
        // commit so requireView works.
        dialog.show(host.getSupportFragmentManager());
        idle();
        View view = dialog.requireView();
        assertEquals("选择人数", text(view, R.id.mTextTitle));
        ((WheelView) view.findViewById(R.id.wheel)).setCurrentItem(2);
        // Wheel index 2 is the third item, so confirm reports "3人" with position 2 and removes the
        // fragment.
        tap(view, R.id.confirm);
        assertEquals(List.of("3人 2"), calls);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void wheelPopupIsRestoredWithItsScreen() {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        new SingleSelectDialog<String>("选择人数").setData(List.of("1人", "2人")).show(screen.get().getSupportFragmentManager());
        idle();
        // recreate destroys the screen and builds a new one; the fragment manager restores the
        // dialog under its tag without the test setting data or a callback again, and confirm must
        // still close it.
        screen.recreate();
        idle();
        DialogFragment restored = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("SingleSelectDialog");
        tap(restored.requireView(), R.id.confirm);
        assertFalse(restored.isAdded());
    }

    @Test
    public void shareWithAMissingIconHidesItsProgress() {
        // Passes null for the icon; once the looper drains, the latest dialog must no longer be
        // showing.
        new UmShareUtils(host).shareH5(null, "https://m.ymy.com/tour?id=1", "云南6日", "", SHARE_MEDIA.WEIXIN);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void postersShareTheirPictureAndCopyTheSlogan() {
        List<Bitmap> shared = new ArrayList<>();
        SpecialtyPosterDialog specialty = show(new SpecialtyPosterDialog(host, "", "茶铺", "普洱茶饼", "99", "", "", "古树茶", "来一饼",
                b -> { shared.add(b); return kotlin.Unit.INSTANCE; }, b -> kotlin.Unit.INSTANCE));
        assertEquals("￥99", text(specialty, R.id.mTextPrice));
        tap(specialty, R.id.mTextWX);
        tap(specialty, R.id.mTextCopy);
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the slogan argument on the system clipboard and shows a confirmation toast.
        assertEquals("来一饼", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("推广语复制成功!", ShadowToast.getTextOfLatestToast());
        specialty.dismiss();
        SpecialtyPosterDialog noPrice = show(new SpecialtyPosterDialog(host, "", "茶铺", "普洱茶饼", null, "", "", "古树茶", "来一饼",
                b -> kotlin.Unit.INSTANCE, b -> kotlin.Unit.INSTANCE));
        // A null price leaves the currency sign alone.
        assertEquals("￥", text(noPrice, R.id.mTextPrice));
        noPrice.dismiss();
        VideoPosterDialog video = show(new VideoPosterDialog(host, "视频", "", "阿杰", "洱海", "", "", b -> kotlin.Unit.INSTANCE,
                b -> { shared.add(b); return kotlin.Unit.INSTANCE; }));
        assertEquals("给您分享了一个视频", text(video, R.id.mTextShareType));
        tap(video, R.id.mTextWXFriends);
        video.dismiss();
        VotePosterDialog vote = show(new VotePosterDialog(host, "", "小游", "投票", "0", "", "", "", "为我投票",
                b -> { shared.add(b); return kotlin.Unit.INSTANCE; }, b -> kotlin.Unit.INSTANCE));
        tap(vote, R.id.mTextWX);
        tap(vote, R.id.mTextFriendCircle);
        // The vote poster's taps leave its own slogan on the clipboard, replacing the one copied
        // earlier.
        assertEquals("为我投票", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Only one of each poster's two bitmap callbacks feeds shared, so the three posters
        // together deliver 3 bitmaps, the first a real rendered picture with positive width.
        assertEquals(3, shared.size());
        assertTrue(shared.get(0).getWidth() > 0);
        tap(vote, R.id.mTextCancel);
        assertFalse(attached(vote));
    }

    @Test
    public void resourcePosterSavesItsContent() {
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // The resolver shadow gives the next insert id 1 and routes writes to the images URI with
        // that id into album, so a non-empty album shows the poster's bytes were written through
        // MediaStore.
        shadowOf(host.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(host.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);
        ResPosterDialog popup = show(new ResPosterDialog(host, "湖畔酒店", "", ""));
        assertEquals("湖畔酒店", text(popup, R.id.mTextTitle));
        tap(popup, R.id.mTextSave);
        assertEquals("海报已保存到DCIM/YouMiYou", ShadowToast.getTextOfLatestToast());
        assertTrue(album.size() > 0);
        tap(popup, R.id.mTextCancel);
        assertFalse(attached(popup));
    }

    @Test
    public void voteSucceedOpensTheTurntable() {
        VoteSucceedDialog popup = show(new VoteSucceedDialog(host, 5));
        // The points value 5 appears inside the message.
        assertEquals("恭喜您，投票成功，可获得5积分\n现在就去玩大转盘，积分抽奖吧！", text(popup, R.id.mTextContent));
        tap(popup, R.id.mTextLottery);
        Intent web = shadowOf(host).getNextStartedActivity();
        // The lottery tap must open the app's web screen with a url extra aimed at a turntable
        // page, then close the popup.
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("turntable?id="));
        assertFalse(attached(popup));
    }
}
