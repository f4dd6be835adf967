/*
 * Drives the buyer's questions-and-answers screen, the requirement list reached from the Mine tab,
 * and the screen listing the planners who took a requirement. Besides checking rows, toasts and
 * popups, several tests read the backend through HomeApi or CustomTGApi after a tap, so they prove
 * a praise, delete or cancel was stored and not only drawn. openQuestions signs the buyer in and
 * opens the questions screen; other tests sign in as users with no questions or requirements to
 * reach the empty views.
 */
package com.zx.ymy.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.core.BasePopupView;
import com.zx.ymy.R;
import com.zx.ymy.entity.QuestionsData;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.CustomTGApi;
import com.zx.ymy.net.api.HomeApi;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.ui.mine.cClient.myQuestion.MyAnswerFragment;
import com.zx.ymy.ui.mine.cClient.myQuestion.MyQuestionAnswerActivity;
import com.zx.ymy.ui.mine.cClient.myQuestion.MyQuestionFragment;
import com.zx.ymy.ui.mine.cClient.myRequire.MyRequireOrderActivity;
import com.zx.ymy.ui.mine.cClient.myRequire.RequireCustomTravelFragment;
import com.zx.ymy.ui.mine.cClient.myRequire.travel.RequireCustomMatchedActivity;

import org.junit.Test;

/** 我的问答, 我的需求 and the planners who took a requirement. */
public class QuestionsAndRequirementsTest extends OrdersTestBase {

    /**
     * Signs the buyer in, opens the screen and checks its title; the screen starts on the
     * questions page, so the answers test must tap to reach page 1.
     */
    private MyQuestionAnswerActivity openQuestions() {
        signIn(BUYER, PWD);
        MyQuestionAnswerActivity qa = open(MyQuestionAnswerActivity.class);
        assertEquals("我的问答", text(qa, R.id.mTextTitle));
        return qa;
    }

    /**
     * Builds a HomeApi from the app's network helper, so assertions can read the stored questions
     * and answers after a UI action.
     */
    private static HomeApi questionsApi() {
        return NetWorkHelper.Companion.instance().createApi(HomeApi.class);
    }

    @Test
    public void answersTabShowsWhatEachAnswersAndADeleteLasts() {
        MyQuestionAnswerActivity qa = openQuestions();
        // Tapping the answers header moves the pager to page 1 and shows the mViewMyAnswer marker.
        click(qa, R.id.mLinearMyAnswer);
        assertEquals(1, ((ViewPager) qa.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, qa.findViewById(R.id.mViewMyAnswer).getVisibility());
        RecyclerView list = fragment(qa, MyAnswerFragment.class).getMRecycleView();
        assertEquals(2, rows(list));
        assertEquals("故宫要提前多久预约", rowText(list, 0, R.id.mTextQuestionTitle));

        // Editing an answer opens ReleaseQuestionActivity filled in with the question title and
        // the answer body; here both id and answerId carry 4.
        click(row(list, 0).findViewById(R.id.mTextEdit));
        Intent edit = nextStarted();
        assertEquals("ReleaseQuestionActivity", startedClass(edit));
        assertEquals(4, edit.getIntExtra("id", 0));
        assertEquals(4, edit.getIntExtra("answerId", 0));
        assertEquals("故宫要提前多久预约", edit.getStringExtra("title"));
        assertEquals("提前七天放票，要早点约", edit.getStringExtra("body"));

        // The delete goes through a confirm popup; afterwards one row remains and the backend's
        // first answer is now id 3, so the removal reached the server.
        click(row(list, 0).findViewById(R.id.mTextDelete));
        click(popup(qa).findViewById(R.id.mTextSure));
        assertEquals(1, rows(list));
        assertEquals(3, questionsApi().getMyAnswers(1).blockingFirst().getData().getData().get(0).getId());
    }

    @Test
    public void questionsArePraisedThankedOpenedAndDeletedAtTheBackend() {
        MyQuestionAnswerActivity qa = openQuestions();
        RecyclerView list = fragment(qa, MyQuestionFragment.class).getMRecycleView();
        assertEquals(2, rows(list));
        assertEquals("西湖边住哪里方便", rowText(list, 0, R.id.mTextQuestionTitle));
        // Praise sets the row's laud count to 1 and thank sets its thank count to 2; a fresh read
        // then shows voted and favorited both at 1, so each tap was sent to the backend.
        click(row(list, 0).findViewById(R.id.mLinearPraise));
        assertEquals("1", rowText(list, 0, R.id.mTextLaud));
        click(row(list, 0).findViewById(R.id.mLinearThank));
        assertEquals("2", rowText(list, 0, R.id.mTextThank));
        QuestionsData read = questionsApi().getMyQuestions(1).blockingFirst().getData().getData().get(0);
        assertEquals(1, read.getVoted());
        assertEquals(1, read.getFavorited());
        // mLinearEdit opens QuestionDetailActivity for question 2 instead of an editor.
        click(row(list, 0).findViewById(R.id.mLinearEdit));
        Intent detail = nextStarted();
        assertEquals("QuestionDetailActivity", startedClass(detail));
        assertEquals(2, detail.getIntExtra("id", 0));
        // Delete also needs the popup's sure button; the backend then returns only one question.
        click(row(list, 0).findViewById(R.id.delete));
        click(popup(qa).findViewById(R.id.mTextSure));
        assertEquals(1, rows(list));
        assertEquals(1, questionsApi().getMyQuestions(1).blockingFirst().getData().getData().size());
    }

    @Test
    public void aUserWithNoQuestionsOrAnswersSeesTheEmptyViews() {
        // This user has no questions and no answers, so both pages show the 暂无数据 empty text.
        signIn("13800000004", PWD);
        MyQuestionAnswerActivity qa = open(MyQuestionAnswerActivity.class);
        RecyclerView questions = fragment(qa, MyQuestionFragment.class).getMRecycleView(), answers = fragment(qa, MyAnswerFragment.class).getMRecycleView();
        assertEquals(0, rows(questions) + rows(answers));
        assertEquals("暂无数据", emptyText(questions));
        assertEquals("暂无数据", emptyText(answers));
    }

    @Test
    public void requirementsFromTheMineTabOpenTheirPlannersAndReloadAfterACancel() {
        HomeActivity home = mineTab(BUYER);
        // The first entry in the Mine tab's manager list starts MyRequireOrderActivity, and follow
        // gives back the screen that intent started.
        click(((RecyclerView) home.findViewById(R.id.mRecycleViewManager)).findViewHolderForAdapterPosition(0).itemView);
        MyRequireOrderActivity require = follow(nextStarted());
        assertEquals("我的需求", text(require, R.id.mTextTitle));
        RecyclerView list = fragment(require, RequireCustomTravelFragment.class).getMRecycleView();
        assertEquals(4, rows(list));
        assertEquals("桂林蜜月4日定制", rowText(list, 0, R.id.mTextRequireTitle));
        assertEquals("方案待确认", rowText(list, 0, R.id.mTextRequireStatus));

        // Tapping a requirement starts the matched-planner screen with id 2. The test cancels
        // there through the confirm popup, then hands RESULT_OK back to the list, which reloads
        // and shows the row as 已取消.
        click(row(list, 0));
        Intent started = nextStarted();
        assertEquals(2, started.getIntExtra("id", 0));
        RequireCustomMatchedActivity matched = follow(started);
        click(matched, R.id.mTextCancelOrder);
        click(popup(matched).findViewById(R.id.mTextSure));
        shadowOf(require).receiveResult(started, Activity.RESULT_OK, null);
        idle();
        assertEquals("已取消", rowText(list, 0, R.id.mTextRequireStatus));
    }

    @Test
    public void aUserWithoutRequirementsSeesTheEmptyList() {
        // The planner account has no requirements, so the list shows only its empty text.
        signIn(PLANNER, PWD);
        MyRequireOrderActivity require = open(MyRequireOrderActivity.class);
        assertEquals("暂无数据", emptyText(fragment(require, RequireCustomTravelFragment.class).getMRecycleView()));
    }

    @Test
    public void plannerRowsOpenPlansCallFollowUpAndCancel() {
        signIn(BUYER, PWD);
        // Requirement 1 has two planners: the first has a confirmed plan, and the second is still
        // drafting.
        RequireCustomMatchedActivity matched = open(RequireCustomMatchedActivity.class, "id", 1);
        assertEquals("云南亲子5日定制", text(matched, R.id.mTextTitleName));
        RecyclerView planners = list(matched, R.id.mRecycleViewCustom);
        assertEquals(2, rows(planners));
        assertEquals("已确认方案", rowText(planners, 0, R.id.mTextRequireStatus));

        // On the confirmed row the status text opens PlanDetailActivity with plan id 1 and from 3,
        // the contact button starts a tel: dial of the planner's phone, and the service icon opens
        // a follow-up popup whose four steps begin with the current status.
        click(row(planners, 0).findViewById(R.id.mTextRequireStatus));
        Intent plan = nextStarted();
        assertEquals("PlanDetailActivity", startedClass(plan));
        assertEquals(1, plan.getIntExtra("id", 0));
        assertEquals(3, plan.getIntExtra("from", 0));
        click(row(planners, 0).findViewById(R.id.mTextContact));
        assertEquals("tel:13800000002", nextStarted().getDataString());
        click(row(planners, 0).findViewById(R.id.mImageService));
        BasePopupView follow = popup(matched);
        RecyclerView steps = follow.findViewById(R.id.mRecycleView);
        assertEquals(4, rows(steps));
        assertEquals("已确认方案", rowText(steps, 0, R.id.mTextContent));
        click(follow.findViewById(R.id.mImageClose));

        // The planner who is still drafting has no contact button, and tapping its status only
        // shows a toast.
        assertEquals(View.GONE, row(planners, 1).findViewById(R.id.mTextContact).getVisibility());
        click(row(planners, 1).findViewById(R.id.mTextRequireStatus));
        assertEquals("该定制师正在方案制作中，请耐心等候...", latestToast());
        // Cancelling this planner removes its row, and the backend stores status 4 for that grab.
        click(row(planners, 1).findViewById(R.id.mTextCancel));
        click(popup(matched).findViewById(R.id.mTextSure));
        assertEquals("已取消该定制师", latestToast());
        assertEquals(1, rows(planners));
        assertEquals(4, NetWorkHelper.Companion.instance().createApi(CustomTGApi.class).getTravelDetail(1).blockingFirst().getData().getGrabs().get(1).getStatus());

        // After the details popup is closed, cancelling the whole requirement is refused because a
        // plan is confirmed: the toast explains why and the screen stays open.
        click(matched, R.id.mTextCheckDetail);
        assertTrue(((TextView) popup(matched).findViewById(R.id.mTextContent)).getText().toString().contains("目的地：昆明"));
        click(popup(matched).findViewById(R.id.mTextSure));
        click(matched, R.id.mTextCancelOrder);
        click(popup(matched).findViewById(R.id.mTextSure));
        assertEquals("已确认方案，不能取消需求", latestToast());
        assertFalse(matched.isFinishing());
    }

    @Test
    public void anOpenRequirementIsCancelled() {
        signIn(BUYER, PWD);
        // Requirement 2 has no confirmed plan, so the cancel goes through: the screen sets
        // RESULT_OK for its caller and the backend reports 已取消.
        RequireCustomMatchedActivity matched = open(RequireCustomMatchedActivity.class, "id", 2);
        click(matched, R.id.mTextCancelOrder);
        click(popup(matched).findViewById(R.id.mTextSure));
        assertEquals("需求已取消", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(matched).getResultCode());
        assertEquals("已取消", NetWorkHelper.Companion.instance().createApi(CustomTGApi.class).getTravelDetail(2).blockingFirst().getData().getStatus_zh());
    }
}
