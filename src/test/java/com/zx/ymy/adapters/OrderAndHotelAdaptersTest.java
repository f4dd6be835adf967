/*
 * Binds each booking, order, cart and plan adapter to a list with the base helpers, turning
 * JSON-like strings into entity items. It then checks the text, visibility, colours and images of
 * the bound rows. Taps on child views land in clicks as "viewName@position"; within one test that
 * list keeps every tap across rebinds, so one assertion can list taps from two adapters. The
 * rebind tests feed new data into the same row view to prove that a recycled holder shows, and
 * writes to, only its current item. One test fills the picker's static map and clears it at the
 * end.
 */
package com.zx.ymy.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zx.ymy.R;
import com.zx.ymy.adapter.*;
import com.zx.ymy.dialog.PolSelectDialog;
import com.zx.ymy.entity.*;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Rows of the booking, order and plan screens: beds, rooms, packages, travellers, coupons, cart, resources, plan days. */
public class OrderAndHotelAdaptersTest extends PartTestBase {

    @Test
    public void bedChoicesMarkTheSelectedBed() {
        // The first item is marked isSelect, so its radio button is checked and its title takes
        // the colorFF6600 highlight; the unselected second row gets the unselected background.
        RecyclerView list = bind(new BedInfoAdapter(R.layout.item_bed_info),
                items(BedInfoData.class, "{title:'大床',body:'1.8米',isSelect:true}", "{title:'双床'}"));
        // The bed title shows a label by place in the list, not the item's title field '大床'.
        assertEquals("床型一", text(row(list, 0), R.id.mTvBedTitle));
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.mRadioButton)).isChecked());
        assertEquals(color(R.color.colorFF6600), textColor(row(list, 0), R.id.mTextBedTitle));
        assertEquals(R.mipmap.slices_unselect_bg, background(row(list, 1), R.id.mLlPackage));
        // Tapping the second row's radio button records one child click, named by view and adapter
        // position.
        tap(row(list, 1), R.id.mRadioButton);
        assertEquals(List.of("mRadioButton@1"), clicks);
    }

    @Test
    public void confirmOrderBedsCountAndLockInOrderDetail() {
        String[] beds = {"{title:'大床',quantity:2}", "{title:'双床',quantity:1}"};
        // With the last argument false, quantity 2 is shown and the add button reports taps. The
        // first row keeps its divider while the last row hides it.
        RecyclerView list = bind(new ConfirmOrderBedInfoAdapter(R.layout.item_confirm_order_bed_info, 2, false), items(BedInfoData.class, beds));
        assertEquals("2", text(row(list, 0), R.id.mTextNum));
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.mViewLine));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mViewLine));
        tap(row(list, 0), R.id.mImageAdd);
        assertEquals(List.of("mImageAdd@0"), clicks);
        // With the last argument true the minus button is gone and the count is drawn in
        // color666666.
        list = bind(new ConfirmOrderBedInfoAdapter(R.layout.item_confirm_order_bed_info, 2, true), items(BedInfoData.class, beds));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mImageMinus));
        assertEquals(color(R.color.color666666), textColor(row(list, 0), R.id.mTextNum));
    }

    @Test
    public void hotelBedsCountAndLockInOrderDetail() {
        String[] beds = {"{title:'大床',quantity:2}", "{title:'双床',quantity:1}"};
        // The hotel variant follows the same rules with its own ids. The room name comes from the
        // bed title, and the last row hides mLine.
        RecyclerView list = bind(new HotelConfirmOrderBedInfoAdapter(R.layout.item_hotel_confirm_order_bed_info, 2, false), items(BedInfoData.class, beds));
        assertEquals("大床", text(row(list, 0), R.id.mTextRoomName));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mLine));
        tap(row(list, 1), R.id.mTextRoomAdd);
        assertEquals(List.of("mTextRoomAdd@1"), clicks);
        // With true the reduce button is hidden, as in the other bed adapter.
        list = bind(new HotelConfirmOrderBedInfoAdapter(R.layout.item_hotel_confirm_order_bed_info, 2, true), items(BedInfoData.class, beds));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mTextRoomReduce));
    }

    @Test
    public void roomTotalsFollowRoomsAndNights() {
        // A one-element array lets the Kotlin callback lambda count how often the adapter reports
        // a changed total.
        int[] totals = {0};
        String room = "{title:'大床房',price:'150',purchase_price:'100',builtuparea:'25㎡',bed_type:'大床',capacity:'2',breakfast:''}";
        List<HotelRoomModel> data = items(HotelRoomModel.class, room);
        // The second argument true picks the sale price 150; false in a later bind picks
        // purchase_price 100. The description joins area, bed type and capacity with 人, and an
        // empty breakfast becomes 不含早餐.
        RecyclerView list = bind(new ConfirmOrderRoomAdapter(R.layout.item_confirm_order_room, true, () -> { totals[0]++; return kotlin.Unit.INSTANCE; }), data);
        View r = row(list, 0);
        assertEquals("25㎡ 大床 2人 不含早餐", text(r, R.id.mTextRoomDescription));
        assertEquals("￥150x", text(r, R.id.mTextMarketPrice));
        ((EditText) r.findViewById(R.id.mEditRoomNum)).setText("2");
        ((EditText) r.findViewById(R.id.mEditTimeNum)).setText("3");
        // The total is price × rooms × nights: 150 × 2 × 3 = 900. It is shown with ￥ and written
        // back as the string "900" into the item's total field. Each of the two edits fired the
        // callback once, hence 2.
        assertEquals("￥900", text(r, R.id.mTextSumAmount));
        assertEquals("900", data.get(0).total);
        assertEquals(2, totals[0]);
        list = bind(new ConfirmOrderRoomAdapter(R.layout.item_confirm_order_room, false, () -> kotlin.Unit.INSTANCE), items(HotelRoomModel.class, room));
        assertEquals("￥100x", text(row(list, 0), R.id.mTextMarketPrice));
        // A null price counts as 0, so two rooms give ￥0 instead of failing.
        list = bind(new ConfirmOrderRoomAdapter(R.layout.item_confirm_order_room, true, () -> kotlin.Unit.INSTANCE), items(HotelRoomModel.class, "{title:'双床房',price:null}"));
        ((EditText) row(list, 0).findViewById(R.id.mEditRoomNum)).setText("2");
        assertEquals("￥0", text(row(list, 0), R.id.mTextSumAmount));
    }

    @Test
    public void standardsShowAmountsByType() {
        RecyclerView list = bind(new ConfirmOrderStandardAdapter(R.layout.item_confirm_order_standard, 2), items(OrderPeopleNumData.class,
                "{title:'成人',content:'12岁以上',price:100,quantity:2,mType:3}", "{title:'儿童',price:50,quantity:1,mType:1}"));
        // mType 3 shows an amount of price × quantity, 100 × 2 = ￥200. The mType 1 row hides its
        // title with INVISIBLE, which keeps its space, and as the last row it drops the divider.
        assertEquals("￥200", text(row(list, 0), R.id.mTextAmount));
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.mTextAmount));
        assertEquals(View.INVISIBLE, visibility(row(list, 1), R.id.mTextTitle));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mViewLine));
        // The minus tap on the second row is reported with its position.
        tap(row(list, 1), R.id.mImageMinus);
        assertEquals(List.of("mImageMinus@1"), clicks);
    }

    @Test
    public void travelOrderPeopleShowTotalsForType3() {
        RecyclerView list = bind(new TravelOrderPeopleDetailAdapter(R.layout.item_travel_order_people), items(OrderPeopleNumData.class,
                "{title:'成人',content:'x',price:50,quantity:3,mType:3}", "{title:'儿童',price:20,quantity:1,mType:1}"));
        // For mType 3 the total is 50 × 3 = ￥150, and the count line shows unit price and quantity
        // as ￥50*3. The mType 1 row hides content and price but keeps their space.
        assertEquals("￥150", text(row(list, 0), R.id.mTextPrice));
        assertEquals("￥50*3", text(row(list, 0), R.id.mTextPeopleNum));
        assertEquals(View.INVISIBLE, visibility(row(list, 1), R.id.mTextContext));
        assertEquals(View.INVISIBLE, visibility(row(list, 1), R.id.mTextPrice));
    }

    @Test
    public void packagesPriceBySaleMode() {
        // The same package carries three prices: sale price 50, purchase_price 40 and show_price
        // 12.5.
        String pack = "{title:'接机',price:'50',purchase_price:'40',show_price:'12.5',quantity:3}";
        // true shows the sale price ￥50; false in the next bind shows the purchase price ￥40.
        RecyclerView list = bind(new ConfirmOrderUpdatePackageAdapter(R.layout.item_confirm_order_update_package, true), items(UpdatePackageData.class, pack));
        assertEquals("￥50", text(row(list, 0), R.id.mTextPrice));
        tap(row(list, 0), R.id.mTextItemAdd);
        assertEquals(List.of("mTextItemAdd@0"), clicks);
        list = bind(new ConfirmOrderUpdatePackageAdapter(R.layout.item_confirm_order_update_package, false), items(UpdatePackageData.class, pack));
        assertEquals("￥40", text(row(list, 0), R.id.mTextPrice));
        // The order package row uses show_price: 12.5 × 3 gives ￥12.5*3 and a total of ￥37.5,
        // while an empty show_price totals ￥0.
        list = bind(new OrderPackageAdapter(R.layout.item_order_package), items(UpdatePackageData.class, pack, "{title:'x',show_price:'',quantity:2}"));
        assertEquals("￥12.5*3", text(row(list, 0), R.id.mTextPriceAndNum));
        assertEquals("￥37.5", text(row(list, 0), R.id.mTextTotal));
        assertEquals("￥0", text(row(list, 1), R.id.mTextTotal));
    }

    @Test
    public void standardChildRowsShareTheAmount() {
        // The unit price 100.0 comes from the constructor, not the item, so each date row
        // multiplies it by its own quantity. The second row shows ￥100*1, and the date line joins
        // travel_date and week_zh with a space.
        RecyclerView list = bind(new OrderStandardChildAdapter(R.layout.item_order_standard_child, 100.0),
                items(StandardChildData.class, "{travel_date:'2024-05-01',week_zh:'周三',quantity:2}", "{travel_date:'2024-05-08',week_zh:'周三',quantity:1}"));
        assertEquals("2024-05-01 周三", text(row(list, 0), R.id.mTextDepartureInfo));
        assertEquals("￥100*1", text(row(list, 1), R.id.mTextPriceAndNum));
    }

    @Test
    public void hotelCardsAndRoomsShowPrices() {
        // The views count gets 浏览 appended, and city fills the location.
        RecyclerView list = bind(new HotelBookingAdapter(R.layout.item_hotel_booking), items(ResData.class, "{title:'湖畔酒店',city:'杭州',views:25}", "{title:'b'}"));
        assertEquals("25浏览", text(row(list, 0), R.id.mTextViews));
        assertEquals("杭州", text(row(list, 0), R.id.mTextLocation));
        // Room content joins four parts with full-width semicolons: bed type cut to six characters
        // plus "...", capacity with ㎡ added, the window text and builtuparea.
        String room = "{title:'湖景房',bed_type:'ABCDEFGH',capacity:'25',is_have_window_zh:'有窗',builtuparea:'2层',price:'300',purchase_price:'250',commission:''}";
        list = bind(new HotelBookingRoomAdapter(R.layout.item_hotel_booking_room, false), items(HotelRoomModel.class, room, "{capacity:'30平米'}"));
        assertEquals("ABCDEF...；25㎡；有窗；2层", text(row(list, 0), R.id.mTextRoomContent));
        // A capacity that already ends in 平米 is kept as it is, without ㎡.
        assertTrue(text(row(list, 1), R.id.mTextRoomContent).contains("；30平米；"));
        // With false the price is purchase_price 250 followed by the commission, and an empty
        // commission shows ￥0. With true the next bind shows only the sale price ￥300.
        assertEquals("￥250   佣金:￥0", text(row(list, 0), R.id.mTextBookingPrice));
        tap(row(list, 1), R.id.mTextBookingNow);
        assertEquals(List.of("mTextBookingNow@1"), clicks);
        list = bind(new HotelBookingRoomAdapter(R.layout.item_hotel_booking_room, true), items(HotelRoomModel.class, room));
        assertEquals("￥300", text(row(list, 0), R.id.mTextBookingPrice));
    }

    @Test
    public void roomTypesShowPriceByMode() {
        String room = "{title:'大床房',purchase_price:'200',price:'260',builtuparea:'25㎡',bed_type:'大床',capacity:'2人',breakfast:'双早',checked:true}";
        // In false mode the main price is purchase_price 200 and the secondary line shows the sale
        // price 260. The description joins area, bed type, capacity and breakfast with spaces, and
        // checked drives the radio button.
        RecyclerView list = bind(new RoomTypeAdapter(R.layout.item_room_type, false), items(HotelRoomModel.class, room, "{title:'b'}"));
        assertEquals("200", text(row(list, 0), R.id.mValuePrice));
        assertEquals("售卖价:￥260", text(row(list, 0), R.id.mValueRoomIce));
        assertEquals("25㎡ 大床 2人 双早", text(row(list, 0), R.id.mValueRoomType));
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.mRadioButton)).isChecked());
        assertFalse(((RadioButton) row(list, 1).findViewById(R.id.mRadioButton)).isChecked());
        // In true mode the label switches to the sale-price label and the main value becomes 260.
        // The secondary line is hidden but keeps its space.
        list = bind(new RoomTypeAdapter(R.layout.item_room_type, true), items(HotelRoomModel.class, room));
        assertEquals("售卖价:", text(row(list, 0), R.id.mTextPurchaseName));
        assertEquals("260", text(row(list, 0), R.id.mValuePrice));
        assertEquals(View.INVISIBLE, visibility(row(list, 0), R.id.mValueRoomIce));
    }

    @Test
    public void poiRoomsPreselectFromThePickerAndToggleOnTap() {
        // The picker's static map holds comma-separated room ids under the id later given to
        // setResId. Key 5 lists 7, so the row with id 7 starts checked.
        PolSelectDialog.Companion.getMap().put(5, "7,18");
        POIRoomTypeAdapter adapter = new POIRoomTypeAdapter(R.layout.item_poi_room_type);
        int[] checks = {0};
        adapter.setCheckCallBack(() -> { checks[0]++; return kotlin.Unit.INSTANCE; });
        adapter.setResId(5);
        List<HotelRoomModel> data = items(HotelRoomModel.class, "{id:7,title:'大床房',builtuparea:'25㎡',bed_type:'大床',capacity:'2人',price:'300'}", "{id:8,title:'双床房',breakfast:'单早'}");
        RecyclerView list = bind(adapter, data);
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.mRadioButton)).isChecked());
        assertEquals("0", text(row(list, 0), R.id.mTextPrice));
        assertEquals("25㎡ 大床 2人 不含早餐", text(row(list, 0), R.id.mTextPriceTip));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mLinearRetailPrice));
        // Tapping the whole second row sets its checked flag and fires the callback once. It also
        // rewrites the map entry from the checked rows of this list, so 8 is added and 18, which
        // has no row here, is gone.
        tap(row(list, 1));
        assertTrue(data.get(1).checked);
        assertEquals("7,8", PolSelectDialog.Companion.getMap().get(5));
        assertEquals(1, checks[0]);
        // The map is static, so it is cleared to keep these ids from later tests. The clear is
        // reached only if every assertion above passes.
        PolSelectDialog.Companion.getMap().clear();
    }

    @Test
    public void roomDescriptionsAndArrivalTimes() {
        RecyclerView list = bind(new RoomDescriptionAdapter(R.layout.item_room_description), items(HotelDescription.class, "{title:'政策',content:'可取消'}", "{title:'设施'}"));
        assertEquals("可取消", text(row(list, 0), R.id.mTvContent));
        // A plain String list binds straight to the arrival-time adapter, one time per row.
        list = bind(new HotelSelectArriveTimeAdapter(R.layout.item_hotel_arrive_time), Arrays.asList("14:00", "18:00"));
        assertEquals("18:00", text(row(list, 1), R.id.mTextItemSelectArriveTime));
    }

    @Test
    public void sightCalendarBlocksAFirstDayPastItsDeadline() {
        // The first day has last_order_time 0 and counts as past its deadline. It shows 不可订, hides
        // the hint and ignores clicks, since performClick returns false when no listener runs. The
        // second day has no such field and shows its sale price as a double, ￥60.0.
        RecyclerView list = bind(new SightCalendarAdapter(R.layout.item_sight_calendar, false), items(CalendarData.class,
                "{day_zh:'今天',sale_price:50,last_order_time:0,isSelect:1}", "{day_zh:'明天',sale_price:60,isSelect:1}"));
        assertEquals("不可订", text(row(list, 0), R.id.mTextPrice));
        assertEquals(View.INVISIBLE, visibility(row(list, 0), R.id.mTextHint));
        assertFalse(row(list, 0).findViewById(R.id.mImageRoot).performClick());
        assertEquals("￥60.0", text(row(list, 1), R.id.mTextPrice));
        tap(row(list, 1), R.id.mImageRoot);
        // With last_order_time 86399 the same first day stays bookable. Its tap is recorded after
        // the one from the earlier bind, because clicks keeps both in order.
        list = bind(new SightCalendarAdapter(R.layout.item_sight_calendar, false), items(CalendarData.class, "{day_zh:'今天',sale_price:50,last_order_time:86399}"));
        tap(row(list, 0), R.id.mImageRoot);
        assertEquals(List.of("mImageRoot@1", "mImageRoot@0"), clicks);
    }

    @Test
    public void ticketCalendarShowsOnlySelectedDays() {
        // true shows adult_sale_price ￥80; false in the later bind shows adult_purchase_price ￥70.
        // A day with isSelect 0 hides both its day number and its price.
        RecyclerView list = bind(new SightCalendarDialogAdapter(R.layout.item_sight_calendar_dialog, true), items(TicketCalData.class,
                "{day:'6',isSelect:1,adult_sale_price:80,adult_purchase_price:70}", "{day:'7',isSelect:0}"));
        assertEquals("￥80", text(row(list, 0), R.id.mTextCash));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mTextCash));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mTextDay));
        tap(row(list, 0), R.id.mLinearCalendar);
        assertEquals(List.of("mLinearCalendar@0"), clicks);
        list = bind(new SightCalendarDialogAdapter(R.layout.item_sight_calendar_dialog, false), items(TicketCalData.class, "{day:'6',isSelect:1,adult_sale_price:80,adult_purchase_price:70}"));
        assertEquals("￥70", text(row(list, 0), R.id.mTextCash));
    }

    @Test
    public void travellerRows() {
        // The delete tap on the second traveller is checked at the end of the test, together with
        // the edit tap.
        RecyclerView list = bind(new TravelerAdapter(R.layout.item_traveler), items(TravelerInfoData.class, "{name:'王一'}", "{name:'王二'}"));
        tap(row(list, 1), R.id.mImageDelete);
        // The info adapter labels each row with the given prefix and the 1-based position, so row
        // 1 reads 游客2. identity_num fills the ID field, and the separator shows on the first row
        // but not the last.
        list = bind(new TravelerInfoAdapter(R.layout.item_traveler_info, 2, "游客"), items(Traveler.class, "{name:'王一',identity_num:'330'}", "{name:'王二'}"));
        assertEquals("游客2", text(row(list, 1), R.id.mTextTraveler));
        assertEquals("330", text(row(list, 0), R.id.mTextIDNum));
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.mView));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mView));
        // isSelect checks the radio button of the first traveller.
        list = bind(new TravelerListAdapter(R.layout.item_traveler_list), items(TravelerInfoData.class, "{name:'王一',isSelect:true}", "{name:'王二'}"));
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.mRadioButton)).isChecked());
        tap(row(list, 1), R.id.mImageEdit);
        assertEquals(List.of("mImageDelete@1", "mImageEdit@1"), clicks);
    }

    @Test
    public void couponsShowUseStateAndModuleBackground() {
        // status 1 reads as unused, with a clickable use button and the hotel background for
        // module hotel. status 2 reads as used, takes the used background and leaves its button
        // without a click listener. The denomination gets ￥, and the expiry date gets its prefix.
        RecyclerView list = bind(new CouponItemAdapter(R.layout.item_coupon), items(CouponsItemData.class,
                "{title:'满100减10',expired_at:'2024-12-31',denomination:'10',status:1,module_en:'hotel'}", "{title:'b',status:2,module_en:'tour'}"));
        assertEquals("有效期至：2024-12-31", text(row(list, 0), R.id.mTvExpriedDate));
        assertEquals("￥10", text(row(list, 0), R.id.mTvPrice));
        assertEquals("未使用", text(row(list, 0), R.id.mTvLabelTitle));
        assertEquals(R.mipmap.hotel_coupon_bg, background(row(list, 0), R.id.mRlBg));
        assertEquals("已使用", text(row(list, 1), R.id.mTvUseBtn));
        assertEquals(R.mipmap.trip_coupons_use, background(row(list, 1), R.id.mRlBg));
        assertFalse(row(list, 1).findViewById(R.id.mTvUseBtn).performClick());
        tap(row(list, 0), R.id.mTvUseBtn);
        assertEquals(List.of("mTvUseBtn@0"), clicks);
    }

    @Test
    public void cartRowsFollowTheirPosition() {
        // Row decoration follows the item's position field, not its place in the list. Position 1
        // shows the shop name and the top edge and hides the bottom; position 3 hides mTvLine.
        // shopselect and isselect pick the selected icon for the shop and the item.
        RecyclerView list = bind(new ShopcarAdapter(R.layout.item_shopcar), items(ShopcarData.class,
                "{position:1,shopname:'茶铺',count:2,title:'普洱',price:'12.5',description:'d',shopselect:1}", "{position:3,title:'白茶',isselect:1}"));
        View first = row(list, 0);
        assertEquals("茶铺", text(first, R.id.tvShopname));
        assertEquals("￥12.5", text(first, R.id.mTv_price));
        assertEquals(View.VISIBLE, visibility(first, R.id.mTvtop));
        assertEquals(View.GONE, visibility(first, R.id.mTvbottom));
        assertEquals(R.mipmap.ic_selected, background(first, R.id.mIvnameSelect));
        assertEquals(R.mipmap.ic_select_default, background(first, R.id.mIvitemSelect));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mTvLine));
        assertEquals(R.mipmap.ic_selected, background(row(list, 1), R.id.mIvitemSelect));
        tap(row(list, 1), R.id.imgJiajian);
        assertEquals(List.of("imgJiajian@1"), clicks);
    }

    @Test
    public void cartConfirmRowsAddPostageAndKeepTheRemark() {
        // The first row has 12.5 × 3 = 37.50 with postage 0, shown as 包邮, and no postage row. The
        // second row shows postage ￥10.00 for postage 5 and amount 2, and a subtotal of 25 + 10 =
        // ￥35.00, always with two decimals.
        List<ShopcarProductData> data = items(ShopcarProductData.class, "{title:'普洱',price:'12.5',amount:3,postage:0}",
                "{title:'白茶',price:'12.5',amount:2,postage:5,addressId:1,postage_template:{title:'快递'}}");
        RecyclerView list = bind(new ShopcarOrderConfirmAdapter(R.layout.item_shopcar_order_confirm), data);
        assertEquals("包邮", text(row(list, 0), R.id.mTv_yunf));
        assertEquals("￥37.50", text(row(list, 0), R.id.mTv_totalprice));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mRlpostage));
        assertEquals("共3件，小计：", text(row(list, 0), R.id.mTv_price_title));
        assertEquals("￥10.00", text(row(list, 1), R.id.mTv_yunf));
        assertEquals("￥35.00", text(row(list, 1), R.id.mTv_totalprice));
        // A postage_template title names the delivery way and makes its row visible.
        assertEquals("快递", text(row(list, 1), R.id.mTvYunftitle));
        assertEquals(View.VISIBLE, visibility(row(list, 1), R.id.mRlpostageway));
        ((EditText) row(list, 1).findViewById(R.id.edit_beizhu)).setText("周末送");
        // Typing in the note field writes straight into the bound item's remark.
        assertEquals("周末送", data.get(1).getRemark());
        tap(row(list, 0), R.id.img_delete);
        assertEquals(List.of("img_delete@0"), clicks);
    }

    @Test
    public void addressesAndAccounts() {
        // is_default 1 picks the selected icon and other rows get the default icon. full_address
        // fills the address line.
        RecyclerView list = bind(new AddressAdapter(R.layout.item_address), items(ReceiptAddressData.class,
                "{name:'王一',mobile:'13800000001',full_address:'杭州西湖',is_default:1}", "{name:'王二'}"));
        assertEquals("杭州西湖", text(row(list, 0), R.id.mTextAddress));
        assertEquals(R.mipmap.ic_selected, image(row(list, 0), R.id.mImageDefault));
        assertEquals(R.mipmap.ic_select_default, image(row(list, 1), R.id.mImageDefault));
        tap(row(list, 1), R.id.mLinearDefault);
        tap(row(list, 0), R.id.mTextDelete);
        assertEquals(List.of("mLinearDefault@1", "mTextDelete@0"), clicks);
        // isSelect picks the selected circle and the colorEDEDED background, other rows stay
        // white, and role fills the account type.
        list = bind(new AccountChangeAdapter(R.layout.item_account_change), items(AccountData.class,
                "{name:'张三',role:'定制师',phone:'138',isSelect:true}", "{name:'李四'}"));
        assertEquals("定制师", text(row(list, 0), R.id.mTextAccountType));
        assertEquals(R.mipmap.ic_selected, image(row(list, 0), R.id.mImageCircle));
        assertEquals(color(R.color.colorEDEDED), backgroundColor(row(list, 0), R.id.mConstraintBg));
        assertEquals(color(R.color.white), backgroundColor(row(list, 1), R.id.mConstraintBg));
    }

    @Test
    public void quoteFeeGuideAndSpecialtyOrderRowsShowTheirData() {
        // The resource row takes its title from resource_type_zh. Its total ￥80 matches the only
        // child's total_fee.
        RecyclerView list = bind(new PlanQuoteResourceAdapter(R.layout.item_plan_quote_resource), items(ResourceData.class,
                "{resource_type:'repast',resource_type_zh:'餐饮',resource:[{title:'过桥米线',price:40,quantity1:2,total_fee:80}]}"));
        assertEquals("餐饮", text(row(list, 0), R.id.mTextPlanTitle));
        assertEquals("￥80", text(row(list, 0), R.id.mTextPlanTotalPrice));
        list = bind(new OtherFeeAdapter(R.layout.item_other_fee), items(QuoteOtherData.class, "{type:'其他',name:'保险',fee:'20',quantity:'3'}"));
        assertEquals("保险", text(row(list, 0), R.id.mEditName));
        // Dates in yyyy-MM-dd become MM月dd日 joined by a dash, followed by last_days and 天.
        list = bind(new RequireCustomGuideAdapter(R.layout.item_require_custom_guide), items(GuideCustomResultData.class,
                "{title:'昆明导游',travel_date:'2026-05-01',end_date:'2026-05-03',last_days:3,price:500}"));
        assertEquals("05月01日-05月03日 3天", text(row(list, 0), R.id.mTextDate));
        list = bind(new RequireCustomGuideAdapter(R.layout.item_require_custom_guide), items(GuideCustomResultData.class,
                "{title:'昆明导游',travel_date:'2026/05/01',end_date:'',last_days:3,price:500}"));
        assertEquals("2026/05/01~ 3天", text(row(list, 0), R.id.mTextDate));
        // The product count comes from product.quantity, giving 共2件商品.
        list = bind(new SpecialtyOrderAdapter(R.layout.item_specialty_order), items(OrderItemData.class,
                "{number:'S1',status_zh:'待发货',amount:336,product:{title:'普洱茶饼',show_price:168,quantity:2}}"));
        assertEquals("共2件商品", text(row(list, 0), R.id.mTextProductCount));
    }

    /** Hands the list's adapter other items and returns the first row, checked to be the same recycled view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View rebind(RecyclerView list, View row, List<?> data) {
        ((BaseQuickAdapter) list.getAdapter()).setNewData(data);
        // assertSame proves that setNewData refilled the same item view, so the checks that follow
        // run on a recycled holder.
        assertSame(row, row(list, 0));
        return row;
    }

    @Test
    public void recycledRoomRowCountsOnlyItsOwnRoom() {
        // With no nights entered, 3 rooms at 150 give the first item a total of 450.
        List<HotelRoomModel> first = items(HotelRoomModel.class, "{title:'大床房',price:'150'}");
        RecyclerView list = bind(new ConfirmOrderRoomAdapter(R.layout.item_confirm_order_room, true, () -> kotlin.Unit.INSTANCE), first);
        View r = row(list, 0);
        ((EditText) r.findViewById(R.id.mEditRoomNum)).setText("3");
        List<HotelRoomModel> second = items(HotelRoomModel.class, "{title:'双床房',price:'200'}");
        rebind(list, r, second);
        // The room field is emptied for the new item rather than keeping the 3. Typing 2 then
        // updates only the second item, 200 × 2 = 400, while the first keeps 450.
        assertEquals("", text(r, R.id.mEditRoomNum));
        ((EditText) r.findViewById(R.id.mEditRoomNum)).setText("2");
        assertEquals("450", first.get(0).total);
        assertEquals("400", second.get(0).total);
    }

    @Test
    public void recycledCouponRowDropsTheUseClick() {
        // Rebinding an unused coupon row with a used coupon must remove the click listener, so the
        // tap does nothing and clicks stays empty.
        RecyclerView list = bind(new CouponItemAdapter(R.layout.item_coupon), items(CouponsItemData.class, "{title:'a',status:1,module_en:'hotel'}"));
        View r = rebind(list, row(list, 0), items(CouponsItemData.class, "{title:'b',status:2,module_en:'hotel'}"));
        assertFalse(r.findViewById(R.id.mTvUseBtn).performClick());
        assertTrue(clicks.isEmpty());
    }

    @Test
    public void recycledSightCalendarDayFollowsItsBookability() {
        // After the bookable day is recycled into a day with last_order_time 0, its tap must be
        // dropped. The next rebind must bring back color28282c for the price.
        RecyclerView list = bind(new SightCalendarAdapter(R.layout.item_sight_calendar, false), items(CalendarData.class, "{day_zh:'今天',sale_price:50,last_order_time:86399}"));
        View r = rebind(list, row(list, 0), items(CalendarData.class, "{day_zh:'今天',sale_price:50,last_order_time:0}"));
        assertFalse(r.findViewById(R.id.mImageRoot).performClick());
        rebind(list, r, items(CalendarData.class, "{day_zh:'今天',sale_price:60,last_order_time:86399}"));
        assertEquals(color(R.color.color28282c), textColor(r, R.id.mTextPrice));
    }

    @Test
    public void recycledStandardsCalendarCellFollowsItsDay() {
        // A cell rebound with isSelect 1 must stop taking clicks, and the next day's cell must get
        // color28282c back for its day number.
        RecyclerView list = bind(new StandardsCalendarDialogAdapter(R.layout.item_standards_calendar, true), items(TeamData.class, "{day:'6',can_order:1}"));
        View r = rebind(list, row(list, 0), items(TeamData.class, "{day:'6',can_order:1,isSelect:1}"));
        assertFalse(r.findViewById(R.id.mLinearCalendar).performClick());
        rebind(list, r, items(TeamData.class, "{day:'7',can_order:1}"));
        assertEquals(color(R.color.color28282c), textColor(r, R.id.mTextDay));
    }

    @Test
    public void quotePriceTakesAPartlyTypedNumber() {
        // The dish total is (price + profit) × quantity1, here (40 + 5) × 2 = 90.
        List<ResourceData> data = items(ResourceData.class, "{resource_type:'repast',resource_type_zh:'餐饮',resource:[{title:'过桥米线',price:40,profit:5,quantity1:2,total_fee:90}]}");
        RecyclerView list = bind(new PlanQuoteResourceAdapter(R.layout.item_plan_quote_resource), data);
        // The dish row sits in the nested mRecyclerChildView list of the first resource row.
        View dish = row((RecyclerView) row(list, 0).findViewById(R.id.mRecyclerChildView), 0);
        ((EditText) dish.findViewById(R.id.mEditPrice)).setText(".");
        // A lone "." in price counts as 0, so the total becomes (0 + 5) × 2 = ￥10.
        assertEquals("￥10", text(dish, R.id.mTextPlanTotalPrice));
        ((EditText) dish.findViewById(R.id.mEditProfit)).setText(".");
        // A lone "." in profit also counts as 0, so the total becomes (0 + 0) × 2 = ￥0 instead of
        // failing to parse.
        assertEquals("￥0", text(dish, R.id.mTextPlanTotalPrice));
    }

    @Test
    public void recycledCartConfirmRowKeepsEachProductsNote() {
        // The item's remark fills the note field on bind.
        List<ShopcarProductData> first = items(ShopcarProductData.class, "{title:'普洱',price:'12.5',amount:1,remark:'周末送'}");
        RecyclerView list = bind(new ShopcarOrderConfirmAdapter(R.layout.item_shopcar_order_confirm), first);
        assertEquals("周末送", text(row(list, 0), R.id.edit_beizhu));
        List<ShopcarProductData> second = items(ShopcarProductData.class, "{title:'白茶',price:'10',amount:1}");
        View r = rebind(list, row(list, 0), second);
        // After recycling, the note field is emptied for the second product, and the new note is
        // written only to that product.
        assertEquals("", text(r, R.id.edit_beizhu));
        ((EditText) r.findViewById(R.id.edit_beizhu)).setText("下午送");
        assertEquals("周末送", first.get(0).getRemark());
        assertEquals("下午送", second.get(0).getRemark());
    }

    @Test
    public void recycledCartRowShowsItsPositionsLines() {
        // After recycling, a position 1 row must show mTvLine again and a position 3 row must show
        // mTvbottom again.
        RecyclerView list = bind(new ShopcarAdapter(R.layout.item_shopcar), items(ShopcarData.class, "{position:3,title:'白茶'}"));
        View r = rebind(list, row(list, 0), items(ShopcarData.class, "{position:1,shopname:'茶铺',title:'普洱'}"));
        assertEquals(View.VISIBLE, visibility(r, R.id.mTvLine));
        rebind(list, r, items(ShopcarData.class, "{position:3,title:'白茶'}"));
        assertEquals(View.VISIBLE, visibility(r, R.id.mTvbottom));
    }

    @Test
    public void planReviewDayListsEveryTimeSlot() {
        // The items arrive in afternoon, morning, allday order. The slot list puts allday first
        // with its time hidden, then morning as 上午 and afternoon as 下午.
        RecyclerView list = bind(new PlanTravelReViewAdapter(R.layout.layout_plan_day_section_head), items(TravelPlanData.class,
                "{order:1,departure:'昆明',destination:'石林',is_up:true,items:[{time:'afternoon',resource_title:'午餐'},"
                        + "{time:'morning',resource_title:'石林'},{time:'allday',resource_title:'湖畔酒店',resource_child:[{title:'大床房'}]}]}"));
        RecyclerView pois = row(list, 0).findViewById(R.id.mRecycleViewResPOL);
        assertEquals(3, pois.getAdapter().getItemCount());
        assertEquals("湖畔酒店", text(row(pois, 0), R.id.mTextPoiTitle));
        assertEquals(View.GONE, visibility(row(pois, 0), R.id.mTextTime));
        assertEquals("上午", text(row(pois, 1), R.id.mTextTime));
        assertEquals(View.VISIBLE, visibility(row(pois, 1), R.id.mTextTime));
        assertEquals("午餐", text(row(pois, 2), R.id.mTextPoiTitle));
        assertEquals("下午", text(row(pois, 2), R.id.mTextTime));
        // Binding the nested rows again must not add another decoration to the room list; exactly
        // one stays.
        pois.getAdapter().notifyDataSetChanged();
        assertEquals(1, ((RecyclerView) row(pois, 0).findViewById(R.id.mRecycleViewRoom)).getItemDecorationCount());
    }

    @Test
    public void resourcePickerAndListKeepPricesAndTheCart() {
        // The picker shows purchase_price as the main price and the sale price under its label.
        // The item's price stays 120.0 after binding.
        List<ResData> res = items(ResData.class, "{id:3,title:'石林',price:120,purchase_price:100}");
        RecyclerView list = bind(new PolResSelectAdapter(R.layout.item_pol_res), res);
        assertEquals("100", text(row(list, 0), R.id.tv_price));
        assertEquals("售卖价:￥120", text(row(list, 0), R.id.tv_price_real));
        assertEquals(120.0, res.get(0).price, 0);
        // With arguments true and false, only the specialty item gets the add-to-cart button, and
        // its tap is recorded.
        list = bind(new ResAdapter(R.layout.item_res, true, false), items(ResData.class, "{title:'普洱茶饼',type:'specialty'}", "{title:'石林',type:'sight'}"));
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.mRlToshopcart));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mRlToshopcart));
        tap(row(list, 0), R.id.mRlToshopcart);
        assertEquals(List.of("mRlToshopcart@0"), clicks);
    }

    @Test
    public void recycledRouteRowWritesOnlyItsOwnResource() {
        // The title and remark values checked later for this hotel are 湖畔酒店 and 含早.
        Resource hotel = new Resource("", "湖景", 1, items(HotelRoomModel.class, "{title:'大床房'}"), "", "含早", "湖畔酒店", "hotel");
        Resource sight = new Resource("", "石林", 3, null, "", "含讲解", "石林", "sight");
        RecyclerView list = bind(new RouteResSelectAdapter(R.layout.item_plan_day_poi), List.of(hotel));
        // Rebinding the same hotel must leave exactly one decoration on the room list.
        View r = rebind(list, row(list, 0), List.of(hotel));
        assertEquals(1, ((RecyclerView) r.findViewById(R.id.mRecycleViewRoom)).getItemDecorationCount());
        rebind(list, r, List.of(sight));
        ((EditText) r.findViewById(R.id.mETRemarks)).setText("午后");
        // After the row is recycled into the sight, a typed remark goes only to the sight. The
        // hotel keeps its title and its remark.
        assertEquals("湖畔酒店", hotel.getTitle());
        assertEquals("含早", hotel.getRemark());
        assertEquals("午后", sight.getRemark());
    }

    @Test
    public void recycledRouteRowWithoutRoomsShowsNone() {
        Resource hotel = new Resource("", "湖景", 1, items(HotelRoomModel.class, "{title:'大床房'}"), "", "", "湖畔酒店", "hotel");
        RecyclerView list = bind(new RouteResSelectAdapter(R.layout.item_plan_day_poi), List.of(hotel));
        // A resource with null rooms must leave the recycled room list with no children.
        View r = rebind(list, row(list, 0), List.of(new Resource("", "石林", 3, null, "", "", "石林", "sight")));
        assertEquals(0, ((RecyclerView) r.findViewById(R.id.mRecycleViewRoom)).getChildCount());
    }

    @Test
    public void recycledCustomTravelOrderDropsTheContractHint() {
        // A customized-travel order with an empty contract list shows the contract hint. After
        // recycling into an order without a product the hint must be cleared, and MyOrderAdapterV2
        // must behave the same way.
        RecyclerView list = bind(new MyOrderAdapter(R.layout.item_my_order_v2), items(OrderItemData.class, "{type:'customized-travel',number:'C1',status:1,product:{contract:[]}}"));
        assertEquals("合同待签订", text(row(list, 0), R.id.mTextContract));
        View r = rebind(list, row(list, 0), items(OrderItemData.class, "{type:'customized-travel',number:'C2',status:1}"));
        assertEquals("", text(r, R.id.mTextContract));
        list = bind(new MyOrderAdapterV2(R.layout.item_my_order_v2), items(OrderItemData.class, "{type:'customized-travel',number:'C1',status:1,product:{contract:[]}}"));
        assertEquals("合同待签订", text(row(list, 0), R.id.mTextContract));
        r = rebind(list, row(list, 0), items(OrderItemData.class, "{type:'customized-travel',number:'C2',status:1}"));
        assertEquals("", text(r, R.id.mTextContract));
    }
}
