/*
 * Binds entities written as JSON strings to each list adapter and checks the bound rows: texts,
 * visibilities, icons, cover heights and which taps land in the inherited clicks record as
 * id@position, in tap order. Cover heights are expected from the URL's h query value, cut to a
 * whole number and held between 300 and 700. A missing or empty value gives 300. The TikTok test
 * drives a PagerAdapter by hand and checks that one page view is reused across positions and
 * rebound each time.
 */
package com.zx.ymy.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zx.ymy.R;
import com.zx.ymy.adapter.*;
import com.zx.ymy.entity.*;
import com.zx.ymy.ui.mine.bClient.circle.MyCirclePersonalActivity;
import com.zx.ymy.ui.mine.bClient.distribution.group.WithTheGroupDetailActivity;
import com.zx.ymy.widget.SmartFlexboxLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Rows of feeds, notes, questions, comments, guides, customers and circles. */
public class FeedAndPeopleAdaptersTest extends PartTestBase {
    /**
     * Only the h query value matters: 950.5 lies above the 700 cap and 120 below the 300 floor.
     */
    private static final String TALL = "http://127.0.0.1:9/a.png?w=400&h=950.5", SHORT = "http://127.0.0.1:9/b.png?h=120";

    private static int height(View root, int id) {
        // Reads the height set in layout params, which is the value the adapter wrote, not a
        // measured size.
        return root.findViewById(id).getLayoutParams().height;
    }

    @Test
    public void feedCardsTakeTheirCoverHeightFromTheUrl() {
        RecyclerView list = bind(new HomeAdapter(R.layout.item_home), items(HomeData.class,
                "{title:'大理的风',favorites_count:3,type:'travel',cover_image:'" + TALL + "',author:{nickname:'小游'}}", "{type:'short-video',cover_image:'" + SHORT + "'}"));
        assertEquals("小游", text(row(list, 0), R.id.mTextNameType));
        assertEquals("3", text(row(list, 0), R.id.mTextCollectNum));
        // 950.5 is capped to 700; the travel type hides the play icon, while the short-video row
        // shows it.
        assertEquals(700, height(row(list, 0), R.id.mImageHomePicture));
        assertEquals(View.INVISIBLE, visibility(row(list, 0), R.id.mImagePlayer));
        // h=120 is raised to the 300 floor.
        assertEquals(300, height(row(list, 1), R.id.mImageHomePicture));
        assertEquals(View.VISIBLE, visibility(row(list, 1), R.id.mImagePlayer));
        list = bind(new ShortVideoAdapter(R.layout.item_short_video), items(HomeData.class,
                "{title:'石林',author:{nickname:'阿杰'},cover_image:'http://127.0.0.1:9/c.png?h=450.5'}", "{title:'b'}"));
        assertEquals("阿杰", text(row(list, 0), R.id.mTextNameType));
        // h=450.5 gives 450, so the fraction is dropped, not rounded; the second row has no cover
        // at all and gets 300.
        assertEquals(450, height(row(list, 0), R.id.mImageHomePicture));
        assertEquals(300, height(row(list, 1), R.id.mImageHomePicture));
    }

    @Test
    public void coverHeightsReadOnlyTheHParameter() {
        // The first URL's width=900 contains the text h=900. A plain substring match would read
        // 900 and cap it to 700, so 500 proves the parameter is matched by name. An empty h value
        // falls back to 300.
        String wide = "{cover_image:'http://127.0.0.1:9/a.png?width=900&h=500'}", empty = "{cover_image:'http://127.0.0.1:9/b.png?h='}";
        RecyclerView list = bind(new HomeAdapter(R.layout.item_home), items(HomeData.class, wide, empty));
        assertEquals(500, height(row(list, 0), R.id.mImageHomePicture));
        assertEquals(300, height(row(list, 1), R.id.mImageHomePicture));
        list = bind(new ShortVideoAdapter(R.layout.item_short_video), items(HomeData.class, wide, empty));
        assertEquals(500, height(row(list, 0), R.id.mImageHomePicture));
        assertEquals(300, height(row(list, 1), R.id.mImageHomePicture));
        list = bind(new MyVideoAdapter(R.layout.item_my_video), items(HomeData.class, wide, empty));
        assertEquals(500, height(row(list, 0), R.id.mImage));
        assertEquals(300, height(row(list, 1), R.id.mImage));
        list = bind(new MyVideoCollectAdapter(R.layout.item_my_video), items(HomeData.class, wide, empty));
        assertEquals(500, height(row(list, 0), R.id.mImage));
        assertEquals(300, height(row(list, 1), R.id.mImage));
        // VoteAdapter takes its cover from the nested participate object, so the same URLs are
        // wrapped there.
        list = bind(new VoteAdapter(R.layout.item_vote), items(VoteMemberDetail.class, "{participate:" + wide + "}", "{participate:" + empty + "}"));
        assertEquals(500, height(row(list, 0), R.id.mImageHomePicture));
        assertEquals(300, height(row(list, 1), R.id.mImageHomePicture));
        // For StorePlanAdapter the cover sits on PlanData itself, with the same rule.
        list = bind(new StorePlanAdapter(R.layout.item_store_plan), items(PlanData.class, wide, empty));
        assertEquals(500, height(row(list, 0), R.id.mImageHomePicture));
        assertEquals(300, height(row(list, 1), R.id.mImageHomePicture));
    }

    @Test
    public void reusedRowsWithoutAnAuthorShowNoEarlierOne() {
        HomeAdapter home = new HomeAdapter(R.layout.item_home);
        RecyclerView list = bind(home, items(HomeData.class, "{title:'a',author:{nickname:'小游'}}", "{title:'b',author:{nickname:'阿杰'}}"));
        // Row 0 is reused for an item with no author, so the adapter must clear the earlier
        // nickname to an empty string instead of leaving it.
        home.setNewData(items(HomeData.class, "{title:'c'}"));
        assertEquals("", text(row(list, 0), R.id.mTextNameType));
        ShortVideoAdapter videos = new ShortVideoAdapter(R.layout.item_short_video);
        list = bind(videos, items(HomeData.class, "{title:'a',author:{nickname:'小游'}}", "{title:'b',author:{nickname:'阿杰'}}"));
        videos.setNewData(items(HomeData.class, "{title:'c'}"));
        assertEquals("", text(row(list, 0), R.id.mTextNameType));
        StoreAskQuestionAdapter questions = new StoreAskQuestionAdapter(R.layout.item_store_ask_question);
        list = bind(questions, items(QuestionsData.class, "{title:'a',author:{nickname:'小游'}}", "{title:'b',author:{nickname:'阿杰'}}"));
        // An explicit null author must clear the name just as a missing one does.
        questions.setNewData(items(QuestionsData.class, "{title:'c',author:null}"));
        assertEquals("", text(row(list, 0), R.id.mTextUserName));
    }

    @Test
    public void videoCardsShowCollectStateAndDelete() {
        // favorited 1 and 0 pick the collected and plain icons; the first cover's 950.5 is again
        // capped to 700.
        String[] videos = {"{favorites_count:5,favorited:1,cover_image:'" + TALL + "'}", "{favorited:0}"};
        RecyclerView list = bind(new MyVideoAdapter(R.layout.item_my_video), items(HomeData.class, videos));
        assertEquals(R.mipmap.travel_notes_collected, image(row(list, 0), R.id.mImageCollectState));
        assertEquals(R.mipmap.my_video_collect, image(row(list, 1), R.id.mImageCollectState));
        assertEquals(700, height(row(list, 0), R.id.mImage));
        tap(row(list, 1), R.id.mImageDeleteVideo);
        list = bind(new MyVideoCollectAdapter(R.layout.item_my_video), items(HomeData.class, videos));
        // The collect list hides the delete button on every row.
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mImageDeleteVideo));
        // Row 1 has favorited 0 but still shows the collected icon, because every entry in this
        // list is expected to be collected.
        assertEquals(R.mipmap.travel_notes_collected, image(row(list, 1), R.id.mImageCollectState));
        tap(row(list, 1), R.id.mLinearCollect);
        // The taps from both adapters, each recorded at its row position.
        assertEquals(List.of("mImageDeleteVideo@1", "mLinearCollect@1"), clicks);
    }

    @Test
    public void voteCardsRankAndLockVotedOnes() {
        RecyclerView list = bind(new VoteAdapter(R.layout.item_vote), items(VoteMemberDetail.class,
                "{type:'short-video',sort:1,heat:10,is_vote:1,user:{nickname:'小游'},participate:{cover_image:'http://127.0.0.1:9/a.png?h=1200'}}", "{type:'travel',sort:5}"));
        View first = row(list, 0), second = row(list, 1);
        assertEquals("第1名", text(first, R.id.mTextCollectNum));
        assertEquals(R.mipmap.gold_icon, background(first, R.id.mImageRanking));
        assertEquals(host.getString(R.string.voted), text(first, R.id.mTextVoteBtn));
        assertFalse(first.findViewById(R.id.mTextVoteBtn).isEnabled());
        assertEquals("累计：10票", text(first, R.id.mTextVoteNum));
        assertEquals(700, height(first, R.id.mImageHomePicture));
        // sort 5 hides the rank badge; a travel entry hides the play icon, and an entry with no
        // vote keeps the vote label and stays tappable.
        assertEquals(View.INVISIBLE, visibility(second, R.id.mImageRanking));
        assertEquals(View.INVISIBLE, visibility(second, R.id.mImagePlayer));
        assertEquals(host.getString(R.string.votedonging), text(second, R.id.mTextVoteBtn));
        tap(second, R.id.mTextVoteBtn);
        assertEquals(List.of("mTextVoteBtn@1"), clicks);
    }

    @Test
    public void tikTokPagesBindAndReportTheirTaps() {
        List<String> calls = new ArrayList<>();
        Gson gson = new Gson();
        // Gson's fromJson reads leniently, so single quotes and bare keys parse.
        List<HomeData> videos = List.of(
                gson.fromJson("{title:'洱海',favorites_count:4,favorited:1,comments_count:2,views:9,tags:['大理','骑行'],author:{id:3,nickname:'阿杰',followed:1},related_product:{id:8,distributable_id:4,type:'tour-group',title:'云南6日',price:1999}}", HomeData.class),
                gson.fromJson("{title:'石林',author:{id:5,nickname:'小林'}}", HomeData.class),
                gson.fromJson("{title:'苍山'}", HomeData.class));
        // Each Java lambda returns kotlin.Unit.INSTANCE to satisfy a Kotlin function type, and
        // each records the arguments it received.
        TikTokAdapter adapter = new TikTokAdapter(videos,
                (pos, followed, id, add, done) -> { calls.add("follow " + pos + " " + followed + " " + id); return kotlin.Unit.INSTANCE; },
                (pos, favorited, image, count) -> { calls.add("collect " + pos + " " + favorited); return kotlin.Unit.INSTANCE; },
                (pos, bottom, count) -> { calls.add("comment " + pos + " " + bottom); return kotlin.Unit.INSTANCE; });
        // A bare FrameLayout is enough as the container; instantiateItem returns the page view it
        // built.
        FrameLayout pager = new FrameLayout(host);
        View page = (View) adapter.instantiateItem(pager, 0);
        assertEquals("洱海", text(page, R.id.tv_title));
        assertEquals("4", text(page, R.id.mTextCollect));
        // followed 1 hides the add-follow button, and a related_product shows the shop card.
        assertEquals(View.GONE, visibility(page, R.id.mTextAddFollower));
        assertEquals(View.VISIBLE, visibility(page, R.id.mConstraintLayoutShop));
        SmartFlexboxLayout tags = page.findViewById(R.id.mSmartFlexBoxLayoutTag);
        // Tags are shown wrapped as #tag#; child 1 is the second tag.
        assertEquals("#骑行#", ((TextView) tags.getChildAt(1)).getText().toString());
        tap(page, R.id.mLinearCollect);
        tap(page, R.id.mTextFollowedAlready);
        tap(page, R.id.mLinearBottomComment);
        tap(page, R.id.mConstraintLayoutShop);
        Intent shop = shadowOf(host).getNextStartedActivity();
        assertEquals(WithTheGroupDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The started screen gets the product's distributable_id 4, not its id 8.
        assertEquals(4, shop.getIntExtra("id", 0));
        // follow 0 1 3 means position 0, followed 1 and author id 3. The shop tap starts a screen
        // instead of calling any lambda.
        assertEquals(List.of("collect 0 1", "follow 0 1 3", "comment 0 true"), calls);
        adapter.destroyItem(pager, 0, page);
        // After destroyItem the same view object comes back for position 1, so everything bound
        // for item 0 must be rebound or cleared.
        assertEquals(page, adapter.instantiateItem(pager, 1));
        // Item 1 is not followed, has no product and has no tags, so add-follow shows, the shop
        // card is gone and the tag row is invisible.
        assertEquals(View.VISIBLE, visibility(page, R.id.mTextAddFollower));
        assertEquals(View.GONE, visibility(page, R.id.mConstraintLayoutShop));
        assertEquals(View.INVISIBLE, visibility(page, R.id.mSmartFlexBoxLayoutTag));
        adapter.invalidateCurrentView(1);
        // After invalidateCurrentView the page reports POSITION_NONE, which tells a ViewPager to
        // rebuild it.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(page));
        adapter.destroyItem(pager, 1, page);
        assertEquals(page, adapter.instantiateItem(pager, 2));
        // An item with no author clears the name and hides both follow buttons.
        assertEquals("", text(page, R.id.mTextName));
        assertEquals(View.GONE, visibility(page, R.id.mTextAddFollower));
        assertEquals(View.GONE, visibility(page, R.id.mTextFollowedAlready));
    }

    @Test
    public void travelNotesShowStatesAndTheEditIcon() {
        RecyclerView list = bind(new MyTravelNotesAdapter(R.layout.item_my_travel_notes), items(TravelData.class,
                "{title:'大理的风',created_at:'2024-05-01 10:00:00',voted:1,votes_count:2,favorites_count:3,comments_count:4}", "{title:'b',destination:'大理',favorited:1}"));
        View first = row(list, 0);
        assertEquals("2024-05-01", text(first, R.id.mTextTime));
        assertEquals(View.GONE, visibility(first, R.id.mTextCity));
        assertEquals(R.mipmap.question_praised, image(first, R.id.mImageLaud));
        assertEquals(R.mipmap.travel_notes_collect, image(first, R.id.mImageCollect));
        assertEquals(R.mipmap.travel_notes_collected, image(row(list, 1), R.id.mImageCollect));
        // Row 1's favorited 1 and destination show the collected icon and the city.
        assertEquals(View.VISIBLE, visibility(row(list, 1), R.id.mTextCity));
        CharSequence title = ((TextView) first.findViewById(R.id.mTextTitle)).getText();
        // The title carries exactly one ImageSpan, the edit icon named in the test.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), ImageSpan.class).length);
        tap(first, R.id.mLinearCollect);
        list = bind(new MyTravelNotesCollectAdapter(R.layout.item_my_travel_notes_collect), items(CollectData.class,
                "{title:'石林',created_at:'2024-05-02 10:00',author:{nickname:'阿杰'}}", "{title:'b',destination:'昆明'}"));
        assertEquals("阿杰", text(row(list, 0), R.id.mTextAuthor));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mTextCity));
        assertEquals(R.mipmap.travel_notes_collected, image(row(list, 0), R.id.mImageCollect));
        tap(row(list, 1), R.id.mTextDelete);
        assertEquals(List.of("mLinearCollect@0", "mTextDelete@1"), clicks);
    }

    @Test
    public void questionRowsShowCountsAndStates() {
        RecyclerView list = bind(new QuestionAdapter(R.layout.item_question), items(QuestionsData.class,
                "{title:'去大理穿什么',body:'b',created_at:'c',author:{nickname:'小游'},votes_count:1,favorites_count:2,answers_count:3,voted:1}", "{favorited:1}"));
        assertEquals("3", text(row(list, 0), R.id.mTextReplyNum));
        assertEquals(R.mipmap.question_praised, image(row(list, 0), R.id.mImagePraise));
        assertEquals(R.mipmap.question_thank, image(row(list, 0), R.id.mImageThank));
        assertEquals(R.mipmap.question_thanked, image(row(list, 1), R.id.mImageThank));
        tap(row(list, 0), R.id.mTextCustomerName);
        list = bind(new MyQuestionCollectAdapter(R.layout.item_my_question_collect), items(CollectQuestionData.class,
                "{title:'问题',body:'b',created_at:'2024',author:{nickname:'n'},voted:1,votes_count:3,favorites_count:4,comments_count:5}", "{title:'b'}"));
        assertEquals("问题", text(row(list, 0), R.id.mTextQuestionTitle));
        assertEquals("4", text(row(list, 0), R.id.mTextThank));
        assertEquals("5", text(row(list, 0), R.id.mTextComment));
        assertEquals(R.mipmap.question_thanked, image(row(list, 1), R.id.mImageThank));
        assertEquals(R.mipmap.question_praise, image(row(list, 1), R.id.mImageLaud));
        tap(row(list, 1), R.id.mLinearThank);
        list = bind(new QuestionDetailAdapter(R.layout.item_question_detail), items(QuestionAnswerData.class,
                "{body:'穿外套',created_at:'2024-05-01',author:{nickname:'阿杰'},votes_count:4}", "{voted:1}"));
        // The release date is the fixed prefix followed by created_at as given.
        assertEquals("发布于2024-05-01", text(row(list, 0), R.id.mTextReleaseDate));
        // votes_count 4 alone does not mark the answer as praised; only voted does.
        assertEquals(R.mipmap.question_praise, image(row(list, 0), R.id.mImagePraise));
        tap(row(list, 1), R.id.mLinearPraise);
        list = bind(new StoreAskQuestionAdapter(R.layout.item_store_ask_question), items(QuestionsData.class,
                "{title:'几点开门',updated_at:'2024-05-01',author:{nickname:'小游'}}", "{title:'b'}"));
        // Store questions show the author's nickname; the earlier test covers the cleared case.
        assertEquals("小游", text(row(list, 0), R.id.mTextUserName));
        assertEquals(List.of("mTextCustomerName@0", "mLinearThank@1", "mLinearPraise@1"), clicks);
    }

    @Test
    public void commentsShowTheFirstReply() {
        // The first comment has one reply, and the second has an empty replies list.
        String[] comments = {"{comment:'好美',created_at:'2024-05-01 10:00',author:{nickname:'n'},voted:1,votes_count:2,comments:[{comment:'同感',created_at:'2024-05-02 09:00',author:{nickname:'m'},votes_count:1}]}",
                "{comment:'c2',created_at:'2024-05-03',comments:[]}"};
        RecyclerView list = bind(new TravelDetailAllCommentAdapter(R.layout.item_travel_comment), items(Comment.class, comments));
        assertEquals("2024-05-01", text(row(list, 0), R.id.mTextDate));
        // The first reply's text and date fill the author box, and both dates are cut to
        // yyyy-MM-dd.
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.mConstraintLayoutAuthorMain));
        assertEquals("同感", text(row(list, 0), R.id.mTextCommentAuthor));
        assertEquals("2024-05-02", text(row(list, 0), R.id.mTextDateAuthor));
        // An empty replies list hides the reply box.
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mConstraintLayoutAuthorMain));
        tap(row(list, 1), R.id.mTextContext);
        list = bind(new TravelDetailCommentAdapter(R.layout.item_travel_comment), items(Comment.class, comments));
        assertEquals(R.mipmap.question_praised, image(row(list, 0), R.id.mImagePraise));
        // The detail adapter hides the reply box even when replies exist, while voted 1 still
        // shows the praised icon.
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mConstraintLayoutAuthorMain));
        tap(row(list, 0), R.id.mLinearPraise);
        assertEquals(List.of("mTextContext@1", "mLinearPraise@0"), clicks);
    }

    @Test
    public void storeCardsAndServiceStaff() {
        RecyclerView list = bind(new StoreTravelAdapter(R.layout.item_store_travel), items(TravelData.class,
                "{title:'大理',votes_count:3,content_trans:'正文',author:{nickname:'作者'}}", "{title:'b',destination:'大理'}"));
        assertEquals("作者", text(row(list, 0), R.id.mTextAuthorMain));
        assertEquals(View.INVISIBLE, visibility(row(list, 0), R.id.mTextIn));
        assertEquals(View.VISIBLE, visibility(row(list, 1), R.id.mTextIn));
        list = bind(new StorePlanAdapter(R.layout.item_store_plan), items(PlanData.class, "{title:'云南',tip_info:'6天',price:99.5,cover_image:'http://127.0.0.1:9/a.png?w=1&h=480.6'}", "{title:'b'}"));
        // price 99.5 shows with the ￥ prefix and no space, and h=480.6 gives 480.
        assertEquals("￥99.5", text(row(list, 0), R.id.mTextPrice));
        assertEquals(480, height(row(list, 0), R.id.mImageHomePicture));
        tap(row(list, 1), R.id.mImageRoot);
        list = bind(new StoreHomePlaysAdapter(R.layout.item_store_home_plays), items(PlaysData.class, "{title:'骑行',price:99}", "{title:'b'}"));
        // Plays prices show 99 with no prefix or decimals.
        assertEquals("99", text(row(list, 0), R.id.mTextPrice));
        list = bind(new StoreCircleAdapter(R.layout.item_store_circle), items(CircleListData.class, "{nickname:'阿杰',role_zh:'导游',mobile:'138',sex:1}", "{sex:2}"));
        assertEquals("导游", text(row(list, 0), R.id.mTextWorkShopPost));
        // sex 1 picks the male icon and 2 the female one.
        assertEquals(R.mipmap.male, image(row(list, 0), R.id.mImageLongevity));
        assertEquals(R.mipmap.female, image(row(list, 1), R.id.mImageLongevity));
        list = bind(new StoreRecommendAdapter(R.layout.item_store_circle), items(CircleListData.class, "{nickname:'小林',mobile:'139'}", "{}"));
        // StoreRecommendAdapter shows the mobile number as given.
        assertEquals("139", text(row(list, 0), R.id.mTextPhoneNumber));
        assertEquals(List.of("mImageRoot@1"), clicks);
    }

    @Test
    public void guidesShowNameSexAndServiceCount() {
        RecyclerView list = bind(new GuideLocalAdapter(R.layout.item_guide_local), items(RecommendTGData.class,
                "{nickname:'小李',sex:1,service_people:12}", "{truename:'王导',nickname:'x',sex:2}"));
        assertEquals("小李", text(row(list, 0), R.id.mTextName));
        assertEquals("已服务12次", text(row(list, 0), R.id.mTextAvatarService));
        assertEquals("王导", text(row(list, 1), R.id.mTextName));
        assertEquals(R.mipmap.female, image(row(list, 1), R.id.mImageSex));
        list = bind(new AppointMentGuideAdapter(R.layout.item_appointment_guide), items(ApponitmentGuideData.class,
                "{nickname:'小王',sex:1,service_area:'杭州',role_zh:'导游',language_zh:'英语',service_people:12,price:300,rating:'4.5'}", "{truename:'李导',price:100}"));
        View first = row(list, 0), second = row(list, 1);
        assertEquals("小王", text(first, R.id.mTextName));
        assertEquals(View.VISIBLE, visibility(first, R.id.mTextGuideSameCard));
        assertEquals(View.GONE, visibility(first, R.id.mTextGuideTour));
        assertEquals(View.VISIBLE, visibility(first, R.id.mTextGuideLanguage));
        assertEquals("300", text(first, R.id.mTextPrice));
        assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.mRatingBar)).getRating(), 0.01);
        assertEquals("李导", text(second, R.id.mTextName));
        // With no sex, the sex icon is gone, and with no rating the rating text is 0.
        assertEquals(View.GONE, visibility(second, R.id.mImageSex));
        assertEquals("0", text(second, R.id.mTextRating));
    }

    @Test
    public void guideScheduleCellsShowPriceOrTripMarks() {
        GuideScheduleAdapter adapter = new GuideScheduleAdapter(R.layout.item_guide_schedule);
        RecyclerView list = bind(adapter, items(Schedule.class,
                "{id:1,travel_date:'2024-05-06',status:'1',price:300}", "{id:-1,travel_date:'2024-05-07',status:'0',select:1}"));
        assertEquals("06", text(row(list, 0), R.id.mTextDay));
        // Day is the two-digit day of travel_date, and the price shows as ￥, a space and one
        // decimal, so 300 becomes ￥ 300.0.
        assertEquals("￥ 300.0", text(row(list, 0), R.id.mTextPrice));
        tap(row(list, 0), R.id.mLinearRoot);
        assertEquals(View.INVISIBLE, visibility(row(list, 1), R.id.mTextPrice));
        assertEquals(View.INVISIBLE, visibility(row(list, 1), R.id.mTextDay));
        assertEquals("出发", text(row(list, 1), R.id.mTextPrice));
        assertEquals(R.drawable.shape_ff6600_left_top_bottom_radius4, background(row(list, 1), R.id.mLinearRoot));
        // The departure cell has the orange left-rounded background, keeps its label text while
        // invisible, and has no click listener, so performClick returns false.
        assertFalse(row(list, 1).findViewById(R.id.mLinearRoot).performClick());
        assertEquals(List.of("mLinearRoot@0"), clicks);
        // Two priced, unselected days both show their price in the color999999 colour.
        adapter.setNewData(items(Schedule.class, "{id:2,travel_date:'2024-05-08',status:'1',price:200}", "{id:3,travel_date:'2024-05-09',status:'1',price:200}"));
        assertEquals(color(R.color.color999999), textColor(row(list, 0), R.id.mTextPrice));
        assertEquals(color(R.color.color999999), textColor(row(list, 1), R.id.mTextPrice));
    }

    @Test
    public void customersAndVisitors() {
        RecyclerView list = bind(new CustomerAdapter(R.layout.item_customer), items(CustomerData.class,
                "{username:'user1',profile:'p',guide_years_zh:'5年',sex:2,rating:'4',service_feature_tag:['亲子','摄影']}", "{nickname:'阿杰',rating:'4.5',service_area:'杭州'}"));
        View first = row(list, 0), second = row(list, 1);
        assertEquals("user1", text(first, R.id.mTextName));
        assertEquals("4.0", text(first, R.id.mTextScore));
        assertEquals(View.GONE, visibility(first, R.id.mTextServiceAirPot));
        assertEquals("#亲子#  #摄影#  ", text(first, R.id.mTextAuthenList));
        assertEquals("4.5", text(second, R.id.mTextScore));
        // With no guide years, the year text is invisible; with no sex, the sex flag is gone; with
        // no tags, the tag text is invisible.
        assertEquals(View.INVISIBLE, visibility(second, R.id.mTextServiceYear));
        assertEquals(View.GONE, visibility(second, R.id.mImageSexFlag));
        assertEquals(View.INVISIBLE, visibility(second, R.id.mTextAuthenList));
        list = bind(new VisitCustomersAdapter(R.layout.item_visit_customer), items(VisitorsListData.class,
                "{nickname:'小游',created_at:'10:00'}", "{nickname:'x',customer_name:'王客户'}"));
        assertEquals("小游", text(row(list, 0), R.id.mTextName));
        assertEquals("王客户", text(row(list, 1), R.id.mTextName));
        tap(row(list, 1), R.id.mImageEdit);
        assertEquals(List.of("mImageEdit@1"), clicks);
    }

    @Test
    public void circleRowsFollowRecommendStatusAndRole() {
        String[] users = {"{nickname:'小游',role_zh:'导游',mobile:'138',recommend_status:1}", "{nickname:'阿杰',sex_zh:'男'}"};
        // The adapter reads this static type when binding, so it is set before each bind.
        MyCirclePersonalActivity.Companion.setType(0);
        MyCirclePersonalSequenceAdapter adapter = new MyCirclePersonalSequenceAdapter(R.layout.item_my_circle_personal);
        RecyclerView list = bind(adapter, items(UserInfoData.class, users));
        // Row 0 has no sex_zh, so its text is 未知. recommend_status 1 shows cancel and hides add,
        // and row 1 shows add.
        assertEquals("未知", text(row(list, 0), R.id.mTextReleaseDate));
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.mTextCancelRecommend));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mTextAddRecommend));
        assertEquals(View.VISIBLE, visibility(row(list, 1), R.id.mTextAddRecommend));
        tap(row(list, 1), R.id.delete);
        adapter.remove(0);
        assertEquals(2, adapter.getData().size());
        // Type 2 hides both recommend buttons whatever recommend_status holds.
        MyCirclePersonalActivity.Companion.setType(2);
        list = bind(new MyCirclePersonalSequenceAdapter(R.layout.item_my_circle_personal), items(UserInfoData.class, users));
        assertEquals(View.GONE, visibility(row(list, 0), R.id.mTextCancelRecommend));
        assertEquals(View.GONE, visibility(row(list, 1), R.id.mTextAddRecommend));
        // Set back to 0 so the static value does not leak into the search adapter or later tests.
        MyCirclePersonalActivity.Companion.setType(0);
        list = bind(new MyCircleSearchAdapter(R.layout.item_my_circle_search), items(UserInfoData.class, users));
        tap(row(list, 0), R.id.mTextAddRecommend);
        assertEquals(List.of("delete@1", "mTextAddRecommend@0"), clicks);
    }

    @Test
    public void hotSearchRanksAndMarks() {
        RecyclerView list = bind(new SearchHotQuestionAdapter(R.layout.item_search_hot_question), items(HotSearchData.class, "{title:'大理'}", "{title:'丽江'}"));
        // The rank number is the position plus one, so row 1 shows 2.
        assertEquals("2", text(row(list, 1), R.id.mTextNum));
        list = bind(new SearchHotRecommendAdapter(R.layout.item_search_hot_recommend), items(HotSearchData.class, "{title:'大理',is_hot:1}", "{title:'丽江'}"));
        // is_hot 1 shows the hot mark; otherwise it is invisible, not gone.
        assertEquals(View.VISIBLE, visibility(row(list, 0), R.id.mImageHot));
        assertEquals(View.INVISIBLE, visibility(row(list, 1), R.id.mImageHot));
    }
}
