/*
 * Binds each list adapter of the product, resource, shop and editor screens to a few Gson-built
 * entities and checks what the laid-out rows show: formatted prices and dates, visibility chosen
 * by type or flag, selection styling and drawables. Taps on child views are checked through the
 * base class's clicks record, and editor rows are checked for writing typed text back into the
 * entity they currently show. Second items are often sparse or empty JSON, so binding rows with
 * missing fields is exercised too.
 */
package com.zx.ymy.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zx.ymy.R;
import com.zx.ymy.adapter.*;
import com.zx.ymy.entity.*;
import com.zx.ymy.ui.mine.bClient.distribution.group.WithTheGroupActivity;
import com.zx.ymy.util.localFile.bean.VideoItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows of the product, resource, shop and editor screens. */
public class ProductAndEditorAdaptersTest extends PartTestBase {

    @Test
    public void productCardsShowTheirPrices() {
        // show_price 99.5 and price 199 differ, so each check tells which field a card displays.
        String hot = "{title:'洱海',show_price:99.5,price:199,commission:20.5,description:'骑行',cover_image:''}";
        RecyclerView list = bind(new DistributionHotAdapter(R.layout.item_distribution_product), items(DistributionHotData.class, hot, "{show_price:100}"));
        // Hot cards show show_price with a ￥ prefix; the new-products card shows a whole 100 with
        // no trailing .0.
        assertEquals("￥99.5", text(row(list, 0), R.id.mTextPrice));
        list = bind(new DistributionNewAdapter(R.layout.item_distribution_product), items(DistributionHotData.class, hot, "{show_price:100}"));
        assertEquals("￥100", text(row(list, 1), R.id.mTextPrice));
        list = bind(new DistributionPlayStyleAdapter(R.layout.item_distribution_product), items(BoutiquesData.class, "{title:'云南',purchase_price:88}", "{}"));
        // The play-style card shows purchase_price without a currency sign.
        assertEquals("88", text(row(list, 0), R.id.mTextPrice));
        list = bind(new HotNewProductAdapter(R.layout.item_hot_new_product), items(DistributionHotData.class, hot, "{show_price:1}"));
        // This card shows price, 199, not show_price, and prefixes the commission.
        assertEquals("199", text(row(list, 0), R.id.mTextMoney));
        assertEquals("佣金约￥20.5", text(row(list, 0), R.id.mTextCommission));
        list = bind(new AddShopAdapter(R.layout.item_add_shop), items(ResData.class, "{title:'酒店A',price:12.5,isSelect:true}", "{title:'B',price:8}"));
        assertEquals("￥12.5", text(row(list, 0), R.id.mTextPrice));
        assertEquals("￥8", text(row(list, 1), R.id.mTextPrice));
        // isSelect drives the radio button; 12.5 and 8 show that a zero fraction is dropped.
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.mRadioButton)).isChecked());
    }

    @Test
    public void groupToursShowTagsAndPickersByMode() {
        String[] tours = {"{title:'云南6日',destination:'云南',last_days:6,price:1999,commission:100,is_hot:1,is_distribute:1}", "{title:'b',isSelect:true}"};
        // The companion flag is static state shared with every later bind, so it is set right
        // before each bind in this test.
        WithTheGroupActivity.Companion.setRadioBtnIsVisible(true);
        RecyclerView list = bind(new WithTheGroupAdapter(R.layout.item_with_the_group, false), items(BoutiquesData.class, tours));
        View first = row(list, 0), second = row(list, 1);
        // Labels are composed from fields, so last_days 6 becomes "行程天数：6天".
        assertEquals("目的地：云南", text(first, R.id.mTextDestination));
        assertEquals("行程天数：6天", text(first, R.id.mTextDaysOfTravel));
        assertEquals("佣金约￥100", text(first, R.id.mTextCommission));
        assertEquals(View.VISIBLE, visibility(first, R.id.mTextHot));
        assertEquals(View.GONE, visibility(first, R.id.mTextRecommend));
        assertEquals(View.GONE, visibility(first, R.id.mRadioButton));
        // A missing is_distribute hides the distribute tag with INVISIBLE, keeping its space, and
        // isSelect checks the radio button.
        assertEquals(View.INVISIBLE, visibility(second, R.id.mTextDistribute));
        assertTrue(((RadioButton) second.findViewById(R.id.mRadioButton)).isChecked());
        WithTheGroupActivity.Companion.setRadioBtnIsVisible(false);
        // The same data under mode true changes the tags and hints: hot hidden, hint1 gone, hint3
        // shown.
        list = bind(new WithTheGroupAdapter(R.layout.item_with_the_group, true), items(BoutiquesData.class, tours));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mTextHot));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.hint1));
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.hint3));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mRadioButton));
    }

    @Test
    public void playRowsShowTourOrDescriptionAndOwnerDelete() {
        String[] plays = {"{user_id:2,type:'tour-group',title:'云南',destination:'云南',last_days:5,show_price:99,is_hot:1}",
                "{user_id:3,type:'specialty',description:'普洱',recommend_status:1,topped_status:1}"};
        // The 2 given to the adapter matches user_id of the first item only, and only that row
        // shows delete.
        RecyclerView list = bind(new PlayRecommendAdapter(R.layout.item_play_recommend, 2), items(ResData.class, plays));
        View first = row(list, 0), second = row(list, 1);
        // The tour-group item shows destination, days and price and hides the description; the
        // specialty item does the reverse.
        assertEquals("目的地：云南", text(first, R.id.mTextPlace));
        assertEquals("行程天数：5天", text(first, R.id.mTextDay));
        assertEquals("99", text(first, R.id.tv_price));
        assertEquals(View.GONE, visibility(first, R.id.tv_description));
        assertEquals(View.VISIBLE, visibility(first, R.id.mTvIsHot));
        assertEquals(View.VISIBLE, visibility(first, R.id.delete));
        assertEquals(View.INVISIBLE, visibility(first, R.id.mLlToTop));
        assertEquals("普洱", text(second, R.id.tv_description));
        assertEquals(View.GONE, visibility(second, R.id.mTextPlace));
        assertEquals(View.VISIBLE, visibility(second, R.id.mTvRecommend));
        assertEquals(View.GONE, visibility(second, R.id.delete));
        tap(second, R.id.mTvFix);
        // clicks keeps entries across both binds, so the expected list holds one tap from each
        // adapter.
        list = bind(new PlayRecommendTogetherAdapter(R.layout.item_play_recommend, 2, true), items(ResData.class, plays));
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.mLlToTop));
        // The top button follows topped_status: unset reads 置顶, 1 reads 取消置顶, and only the topped
        // row shows the cart entry.
        assertEquals("置顶", text(row(list, 0), R.id.mTvDoTop));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mRlToshopcart));
        assertEquals("取消置顶", text(row(list, 1), R.id.mTvDoTop));
        assertEquals(View.VISIBLE, visibility(row(list, 1), R.id.mRlToshopcart));
        tap(row(list, 1), R.id.mTvDoTop);
        assertEquals(List.of("mTvFix@1", "mTvDoTop@1"), clicks);
    }

    @Test
    public void materialsShareAndRemoveRows() {
        MaterialAdapter adapter = new MaterialAdapter(R.layout.item_material);
        // A mutable copy, since adapter.remove changes the list the adapter holds.
        RecyclerView list = bind(adapter, new ArrayList<>(items(ResData.class, "{title:'湖畔酒店',description:'湖景'}", "{title:'石林'}")));
        assertEquals("湖景", text(row(list, 0), R.id.mTextSubTitle));
        tap(row(list, 1), R.id.mImageShare);
        tap(row(list, 0), R.id.delete);
        // Removed after the taps; row lays out again, so the former row 1 is found at position 0.
        adapter.remove(0);
        idle();
        assertEquals("石林", text(row(list, 0), R.id.mTextMaterialName));
        assertEquals(List.of("mImageShare@1", "delete@0"), clicks);
    }

    @Test
    public void planDaysAreNumberedByPosition() {
        // Day labels are position plus one, so position 1 reads D2; bind gets the adapter's own
        // list, so setNewData keeps the same items.
        PlanTravelsAdapter adapter = new PlanTravelsAdapter(R.layout.item_plan_travels, new ArrayList<>(items(TravelPlanData.class,
                "{departure:'杭州',destination:'上海'}", "{departure:'上海',destination:'苏州'}")));
        RecyclerView list = bind(adapter, adapter.getData());
        assertEquals("D2", text(row(list, 1), R.id.mTextDayNum));
        assertEquals("苏州", text(row(list, 1), R.id.mTextTravelLastCity));
        tap(row(list, 0), R.id.swipe);
        tap(row(list, 1), R.id.mTextDel);
        assertEquals(List.of("swipe@0", "mTextDel@1"), clicks);
    }

    @Test
    public void titleTabsMarkTheSelectedOne() {
        String[] titles = {"{title:'酒店',select:1}", "{title:'景点'}"};
        RecyclerView list = bind(new ResTitleTypeAdapter(R.layout.item_res_title_type), items(TitleType.class, titles));
        // select 1 gives the tab white text; the unselected tab gets the F8F8F8 rounded
        // background.
        assertEquals(color(R.color.white), textColor(row(list, 0), R.id.mTextName));
        assertEquals(R.drawable.shape_f8f8f8_radius30, background(row(list, 1), R.id.mTextName));
        list = bind(new RightsResTitleTypeAdapter(R.layout.item_rights_res_title_type), items(TitleType.class, titles));
        // The rights tab width is a third of the display metrics' width with integer division, not
        // of the 1080-pixel measure used for layout; a 1080-wide display would give 360.
        assertEquals(host.getResources().getDisplayMetrics().widthPixels / 3, row(list, 0).findViewById(R.id.mLlTypeItem).getLayoutParams().width);
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.mTvLine));
        // Only the selected tab shows its underline; the other keeps it INVISIBLE.
        assertEquals(View.INVISIBLE, visibility(row(list, 1), R.id.mTvLine));
        assertEquals(color(R.color.colorccffffff), textColor(row(list, 1), R.id.mTextName));
        list = bind(new HomeRecommendTypeAdapter(R.layout.item_home_recommend_type), items(RecommendTypeData.class, "{title:'亲子',select:true}", "{title:'蜜月'}"));
        assertEquals(R.drawable.shape_ff8632_ff7112_radius30, background(row(list, 0), R.id.mTextTitle));
        assertEquals(color(R.color.color28282c), textColor(row(list, 1), R.id.mTextTitle));
        tap(row(list, 1), R.id.mTextTitle);
        // rId carries a drawable resource id inside the JSON, and the row's image must be made
        // from that resource.
        list = bind(new DistributionTitleAdapter(R.layout.item_distribution_title), items(ManageData.class, "{name:'分销',rId:" + R.mipmap.icon_add + "}", "{name:'b',rId:" + R.mipmap.icon_edit + "}"));
        assertEquals(R.mipmap.icon_edit, image(row(list, 1), R.id.mImageView));
        assertEquals(List.of("mTextTitle@1"), clicks);
    }

    @Test
    public void rightsFeaturesFeedbackAndTestRows() {
        RecyclerView list = bind(new RightsItemAdapter(R.layout.item_rights), items(RightsItemData.class, "{title:'免费升舱',describe:'每月一次'}", "{title:'b'}"));
        assertEquals("每月一次", text(row(list, 0), R.id.mTvDesc));
        list = bind(new FeatureResDetailAdapter(R.layout.item_feature_res_detail), items(FeatureOtherData.class, "{field:'语言',value:'中文'}", "{}"));
        assertEquals("中文", text(row(list, 0), R.id.mTextNote));
        List<FeatureOtherData> features = items(FeatureOtherData.class, "{field:'语言',value:'中文'}", "{}");
        list = bind(new FeatureOtherAdapter(R.layout.item_feature_other), features);
        ((EditText) row(list, 0).findViewById(R.id.mEditTitle)).setText("方言");
        // The edit writes straight into the entity objects passed to bind, read back here through
        // features.
        assertEquals("方言", features.get(0).getField());
        tap(row(list, 1), R.id.mTextDel);
        list = bind(new FeedBackAdapter(R.layout.item_feedback), items(FeedBackData.class, "{type_zh:'建议',body:'x',isSelect:true}", "{type_zh:'问题'}"));
        assertEquals(R.mipmap.feedback_selected, image(row(list, 0), R.id.mImageSelect));
        assertEquals(R.mipmap.feedback_no_selected, image(row(list, 1), R.id.mImageSelect));
        // img holds a resource id written as a string.
        list = bind(new TestAdapter(R.layout.item_test), items(TestData.class, "{img:'" + R.mipmap.default_img + "',title:'t',price:'9'}", "{img:'" + R.mipmap.icon + "'}"));
        assertEquals("9", text(row(list, 0), R.id.mTextPrice));
        assertEquals(List.of("mTextDel@1"), clicks);
    }

    @Test
    public void featureRowsWriteOnlyIntoTheirCurrentItem() {
        FeatureOtherAdapter adapter = new FeatureOtherAdapter(R.layout.item_feature_other);
        List<FeatureOtherData> first = items(FeatureOtherData.class, "{field:'语言',value:'中文'}", "{field:'时长',value:'2小时'}");
        RecyclerView list = bind(adapter, first);
        List<FeatureOtherData> second = items(FeatureOtherData.class, "{field:'人数',value:'6'}", "{field:'交通',value:'大巴'}");
        // New data replaces the old list, and row lays out and rebinds row 0 to the second list;
        // typing must update only the item now shown, so the first list stays as built and only
        // second's first value changes from 6 to 8.
        adapter.setNewData(second);
        ((EditText) row(list, 0).findViewById(R.id.mEditContent)).setText("8");
        assertEquals("语言中文时长2小时", first.get(0).getField() + first.get(0).getValue() + first.get(1).getField() + first.get(1).getValue());
        assertEquals("人数8交通大巴", second.get(0).getField() + second.get(0).getValue() + second.get(1).getField() + second.get(1).getValue());
    }

    @Test
    public void scheduleCellsStyleByBookingState() {
        RecyclerView list = bind(new ScheduleManageAdapter(R.layout.item_schedule_manage), items(ScheduleData.class,
                "{travel_date:'2024-05-06',price:0,canBook:true,isSelect:true}", "{travel_date:'2024-05-07',price:300,status:99,canBook:true}"));
        // Only the day part of travel_date is shown, 2024-05-06 giving 06, and a zero price shows
        // empty text.
        assertEquals("06", text(row(list, 0), R.id.mTextName));
        assertEquals("", text(row(list, 0), R.id.mTextPrice));
        // isSelect picks the highlighted background.
        assertEquals(R.drawable.shape_80ff9649_radius4, background(row(list, 0), R.id.mLinear));
        // status 99 keeps the formatted text "￥ 300" but hides it with INVISIBLE and greys the
        // day.
        assertEquals("￥ 300", text(row(list, 1), R.id.mTextPrice));
        assertEquals(View.INVISIBLE, visibility(row(list, 1), R.id.mTextPrice));
        assertEquals(color(R.color.color999999), textColor(row(list, 1), R.id.mTextName));
        ScheduleManageAdapter adapter = new ScheduleManageAdapter(R.layout.item_schedule_manage);
        list = bind(adapter, items(ScheduleData.class, "{travel_date:'2024-05-08',status:2}", "{travel_date:''}"));
        // status 2 gets the FB6666 background, and an empty travel_date hides the day text.
        assertEquals(R.drawable.shape_fb6666_radius4, background(row(list, 0), R.id.mLinear));
        assertEquals(View.INVISIBLE, visibility(row(list, 1), R.id.mTextName));
        // The same adapter gets bookable days; rebound rows must show day and price again, so
        // hidden states from the earlier data must not linger in reused holders.
        adapter.setNewData(items(ScheduleData.class, "{travel_date:'2024-05-09',price:300,canBook:true}", "{travel_date:'2024-05-10',price:300,canBook:true}"));
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, visibility(row(list, i), R.id.mTextName));
            assertEquals(View.VISIBLE, visibility(row(list, i), R.id.mTextPrice));
        }
    }

    @Test
    public void pickedImagesAndVideos() {
        // The isAddBtn item shows the default add layout instead of an image; an item with a path
        // hides that layout.
        RecyclerView list = bind(new SelectImageAdapter(R.layout.item_select_image), items(SelectImageData.class, "{isAddBtn:true}", "{path:'/sdcard/a.png'}"));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mImage));
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.mLinearDefault));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mLinearDefault));
        tap(row(list, 0), R.id.mLinearDefault);
        tap(row(list, 1), R.id.mImageDelete);
        assertEquals(List.of("mLinearDefault@0", "mImageDelete@1"), clicks);
        // Durations are milliseconds: 75000 is 75 s, shown as 01:15; 3675000 is 3675 s, that is 1
        // h 1 min 15 s, shown as 1:01:15 with an hour part.
        list = bind(new VideoSelectAdapter(R.layout.item_video_select), Arrays.asList(new VideoItem("/sdcard/a.mp4", 75000L, true), new VideoItem("/sdcard/b.mp4", 3675000L, false)));
        assertEquals("01:15", text(row(list, 0), R.id.mTextDuration));
        assertEquals("1:01:15", text(row(list, 1), R.id.mTextDuration));
        assertEquals(R.mipmap.ic_selected, image(row(list, 0), R.id.mImagePick));
        assertEquals(R.mipmap.ic_select_default, image(row(list, 1), R.id.mImagePick));
    }

    @Test
    public void commissionRowsShowTheSecondLevelAmount() {
        RecyclerView list = bind(new OrderSubCommissionAdapter(R.layout.item_order_sub_commission), items(EarningData.class,
                "{order_title:'湖景房',secondary_distribution_actual_amount:'12',order_number:'YMY1',settled_at:'2024-05-01',order_type:'hotel'}", "{order_type:'other'}"));
        // The second-level amount is shown with a plus sign, and the order number with a label
        // prefix.
        assertEquals("+12", text(row(list, 0), R.id.mTextMoney));
        assertEquals("订单号：YMY1", text(row(list, 0), R.id.mTextCode));
        // order_type hotel picks the hotel icon; another type falls back to a grey rounded shape.
        assertEquals(R.mipmap.order_hotel, image(row(list, 0), R.id.mImageType));
        assertEquals(R.drawable.shape_e1e1e1_radius30, image(row(list, 1), R.id.mImageType));
    }

    @Test
    public void travelPicturesAndHtmlPickTheirRowType() {
        // The first string is an image address and the second HTML, and each must bind its own row
        // type; the image row shows the placeholder drawable, and the HTML row drops the tags,
        // reading "粗体文字".
        PictureDetailAdapter adapter = new PictureDetailAdapter(new ArrayList<>(List.of("http://127.0.0.1:9/p.png", "<b>粗体</b>文字")));
        RecyclerView list = bind(adapter, adapter.getData());
        assertTrue(row(list, 0).findViewById(R.id.mImageView) != null);
        assertEquals(R.mipmap.default_img_no_circle, image(row(list, 0), R.id.mImageView));
        assertEquals("粗体文字", text(row(list, 1), R.id.mTextView));
    }

    @Test
    public void noteEditorReportsTextAndCursorSplits() {
        List<String> calls = new ArrayList<>();
        // type 1 is a text row, type 2 another kind with a delete button.
        EditTravelAdapter adapter = new EditTravelAdapter(new ArrayList<>(items(EditTravelData.class, "{type:1,content:'abcdef'}", "{type:2}")));
        adapter.CallBack((pos, text) -> { calls.add(pos + ":" + text); return kotlin.Unit.INSTANCE; });
        adapter.FocusCallBack((pos, before, after) -> { calls.add(pos + ":" + before + "|" + after); return kotlin.Unit.INSTANCE; });
        RecyclerView list = bind(adapter, adapter.getData());
        EditText edit = row(list, 0).findViewById(R.id.mEditContent);
        assertEquals("abcdef", edit.getText().toString());
        // With more than one item the text row gets one minimum line and no hint.
        assertEquals(1, edit.getMinLines());
        assertEquals("", edit.getHint().toString());
        // The cursor at 2 splits abcdef into ab and cdef; the focus callback is expected twice for
        // this tap, then the append reports the full abcdefg through the text callback.
        edit.setSelection(2);
        tap(edit);
        edit.append("g");
        tap(row(list, 1), R.id.mTextDelete);
        assertEquals(List.of("0:ab|cdef", "0:ab|cdef", "0:abcdefg"), calls);
        assertEquals(List.of("mTextDelete@1"), clicks);
        // A single empty text row gets the hint and 20 minimum lines.
        adapter = new EditTravelAdapter(new ArrayList<>(items(EditTravelData.class, "{type:1}")));
        list = bind(adapter, adapter.getData());
        EditText only = row(list, 0).findViewById(R.id.mEditContent);
        assertEquals("请输入正文...", only.getHint().toString());
        assertEquals(20, only.getMinLines());
        List<String> texts = new ArrayList<>();
        adapter.CallBack((pos, text) -> { texts.add(pos + ":" + text); return kotlin.Unit.INSTANCE; });
        // The single append must reach only the new callback, and only once, even though the row
        // was bound twice.
        adapter.setNewData(adapter.getData());
        only = row(list, 0).findViewById(R.id.mEditContent);
        only.append("游");
        assertEquals(List.of("0:游"), texts);
    }
}
