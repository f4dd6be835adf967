/*
 * Drives the signed-in home screen through its custom, release and question tabs, asserting what
 * each tab lists and which screen each tap starts. Every test begins in signedInHome, which resets
 * HomeActivity's companion state before signing in and launching. Those companion values belong to
 * the class rather than to one activity, so a position or location chosen in one test would
 * otherwise carry into the next. Results from the city picker are handed back to home by hand,
 * either through pickCity or by relaying the picker's own result. Each hand-off is followed by an
 * idle so the result handler has run before anything is asserted.
 */
package com.zx.ymy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.HomeApi;
import com.zx.ymy.ui.CityPickerActivity;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.ui.custom.travel.CompleteTravelInfoActivity;
import com.zx.ymy.ui.mainFragment.QuestionFragment;
import com.zx.ymy.ui.mine.bClient.distribution.group.WithTheGroupDetailActivity;
import com.zx.ymy.ui.question.AskQuestionActivity;
import com.zx.ymy.ui.question.LocalQuestionsFragment;
import com.zx.ymy.ui.question.QuestionDetailActivity;
import com.zx.ymy.ui.question.RecommendQuestionsFragment;
import com.zx.ymy.ui.release.EditTravelActivity;
import com.zx.ymy.ui.release.ReleaseVideoActivity;

import org.junit.Before;
import org.junit.Test;

/** The custom, release and question tabs, opened from the home screen as the app joins them. */
public class HomeTabsTest extends ScreenTestBase {

    /**
     * The activity launched fresh for each test; every test starts from its view tree.
     */
    private HomeActivity home;

    @Before
    public void signedInHome() {
        // Position 0 and the "全部" location with an empty area code are the starting state the
        // question-tab assertions expect, such as the label first reading "全部".
        HomeActivity.Companion.setPosition(0);
        HomeActivity.Companion.setLocationName("全部");
        HomeActivity.Companion.setLocationAdCode("");
        signIn("13800000002", "123456");
        home = launch(HomeActivity.class);
    }

    /**
     * Relays a city choice to host without opening the picker: it checks that the next started
     * intent targets CityPickerActivity, then delivers RESULT_OK with "code" and "name" extras as
     * the picker's result. The idle lets host's result handler run, so callers can assert on the
     * new city right away.
     */
    static void pickCity(Activity host, String code, String name) {
        Intent pick = nextStarted();
        assertStarted(CityPickerActivity.class, pick);
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("code", code).putExtra("name", name));
        idle();
    }

    @Test
    public void customTabListsCasesAndCustomizersAndChecksTheRequest() {
        click(home, R.id.mLinearCustom);
        // The view of the fragment the tab added under the tag "CustomFragment"; the release
        // button is looked up inside it.
        View custom = home.getSupportFragmentManager().findFragmentByTag("CustomFragment").getView();
        RecyclerView cases = home.findViewById(R.id.mRecyclePlayStyle);
        assertTrue(home.findViewById(R.id.mTextCaseRecommend).isShown());
        assertEquals(3, cases.getAdapter().getItemCount());
        assertTrue(home.findViewById(R.id.mLinearRecommendCustomer).isShown());
        // Tapping the first case opens the group detail screen with a "type" extra of 0; the
        // default of -1 keeps a missing extra from passing.
        click(cases.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = nextStarted();
        assertStarted(WithTheGroupDetailActivity.class, detail);
        assertEquals(0, detail.getIntExtra("type", -1));
        // With no destination chosen, release stops at the destination check, before the phone
        // number is looked at.
        click(custom.findViewById(R.id.mTextRelease));
        assertEquals("请选择目的地", latestToast());
        click(home, R.id.mLinearAddress);
        Intent pick = nextStarted();
        // Here the real picker is opened instead of using pickCity, so its list of 12 cities and a
        // row tap are exercised too.
        CityPickerActivity picker = follow(pick);
        RecyclerView cities = picker.findViewById(R.id.mRecyclerView);
        assertEquals(12, rows(cities));
        click(row(cities, 0));
        // The picker's own result code and intent are relayed to home, because the test does not
        // route results between activities by itself.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals("昆明", ScreenTestBase.text(home, R.id.mEditAddress));
        ((EditText) home.findViewById(R.id.mEditPhone)).setText("1380000");
        click(custom.findViewById(R.id.mTextRelease));
        assertEquals("请填写正确的手机号", latestToast());
        ((EditText) home.findViewById(R.id.mEditPhone)).setText("13800000002");
        click(custom.findViewById(R.id.mTextRelease));
        // With a valid number, release starts CompleteTravelInfoActivity, carrying the picked
        // row's code and city name.
        Intent complete = nextStarted();
        assertStarted(CompleteTravelInfoActivity.class, complete);
        assertEquals("530100", complete.getStringExtra("code"));
        assertEquals("昆明", complete.getStringExtra("cityName"));
    }

    @Test
    public void releaseTabOpensTravelNoteAndVideo() {
        click(home, R.id.mLinearRelease);
        click(home, R.id.mRelativeTravel);
        assertStarted(EditTravelActivity.class, nextStarted());
        click(home, R.id.mRelativeVideo);
        assertStarted(ReleaseVideoActivity.class, nextStarted());
    }

    /**
     * The city label stays invisible on the recommended page and appears only once the local page
     * is selected.
     */
    @Test
    public void questionTabListsRecommendedThenLocalQuestionsForThePickedCityAndPraiseLasts() {
        click(home, R.id.mLinearQuestion);
        assertEquals(View.INVISIBLE, cityLabel().getVisibility());
        RecyclerView recommended = page(RecommendQuestionsFragment.class).getMRecycleView();
        assertEquals(3, rows(recommended));
        assertEquals("故宫要提前多久预约", rowText(recommended, 0, R.id.mTextAnswer));
        click(row(recommended, 0));
        Intent detail = nextStarted();
        assertStarted(QuestionDetailActivity.class, detail);
        // The row tap, the reply area and the avatar each start a screen with their own extra:
        // question id 4, the question title and user id 3.
        assertEquals(4, detail.getIntExtra("id", 0));
        click(row(recommended, 0).findViewById(R.id.mLinearReply));
        assertEquals("故宫要提前多久预约", nextStarted().getStringExtra("title"));
        click(row(recommended, 0).findViewById(R.id.mImageHead));
        assertEquals(3, nextStarted().getIntExtra("userId", 0));

        click(home, R.id.mTextLocal);
        assertEquals("全部", cityLabel().getText().toString());
        RecyclerView local = page(LocalQuestionsFragment.class).getMRecycleView();
        // Before a city is picked, the local page shows all 5 questions.
        assertEquals(5, rows(local));
        click(cityLabel());
        pickCity(home, "110105", "北京市朝阳区");
        // The label keeps only the first two characters of a longer name and adds "...", so
        // "北京市朝阳区" shows as "北京...".
        assertEquals("北京...", cityLabel().getText().toString());
        assertEquals("110105", QuestionFragment.Companion.getCityCode());
        // Picking the city stores its code in QuestionFragment's companion and reloads the local
        // list, which drops from 5 rows to 1.
        assertEquals(1, rows(local));
        click(row(local, 0).findViewById(R.id.mLinearPraise));
        // The praise count goes from 1 to 2 in the row without a reload.
        assertEquals("2", rowText(local, 0, R.id.mTextPraiseNum));
        // The vote is also checked through the API: the first recommended question on page 1 now
        // reports voted as 1, so the praise was sent to the server and not only drawn in the row.
        assertEquals(1, NetWorkHelper.Companion.instance().createApi(HomeApi.class).getRecommendQuestions(1).blockingFirst().getData().getData().get(0).getVoted());
        click(home, R.id.mTextUpdate);
        assertStarted(AskQuestionActivity.class, nextStarted());
    }

    /**
     * Detaching and reattaching QuestionFragment destroys and rebuilds its view. The test checks
     * that the pager comes back with both pages and that the recommended page still shows its 3
     * rows.
     */
    @Test
    public void questionTabKeepsItsTwoPagesWhenItsViewIsMadeAgain() {
        click(home, R.id.mLinearQuestion);
        QuestionFragment questions = fragment(home, QuestionFragment.class);
        home.getSupportFragmentManager().beginTransaction().detach(questions).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(questions).commitNow();
        idle();
        ViewPager pager = questions.requireView().findViewById(R.id.mViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());
        RecyclerView recommended = page(RecommendQuestionsFragment.class).getMRecycleView();
        assertTrue(recommended.isShown());
        assertEquals(3, rows(recommended));
    }

    /** A page of the question tab's pager, kept by the tab's own fragment manager. */
    private <F extends Fragment> F page(Class<F> type) {
        // Searches the question tab's child fragment manager, where the pager keeps its pages, and
        // returns the first fragment of the asked type.
        for (Fragment f : fragment(home, QuestionFragment.class).getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        // A missing page fails the test with the page's class name, not with a
        // NullPointerException later.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private android.widget.TextView cityLabel() {
        // Looks for mTextCity only inside the parent of the search bar. findViewById returns the
        // first match in tree order, so this ties the label to the question tab's header.
        return ((View) home.findViewById(R.id.mLinearToSearch).getParent()).findViewById(R.id.mTextCity);
    }
}
