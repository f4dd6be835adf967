/*
 * Drives HomeActivity under Robolectric through its bottom tabs, the sign-in gate, the location
 * hint and permission grant, recreation and the back key. The tab position, destroy flag, location
 * name and city code are static companion state that outlives a single activity, so freshProcess
 * resets them before every test. Tests choose the location result by setting the amap.location
 * system property, and restoreLocation writes back the value read when the test instance was made.
 * allowPermissionRequest plays the user's part at the permission prompt and is also called from
 * SplashActivityTest.
 */
package com.zx.ymy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.ui.LoginActivity;
import com.zx.ymy.ui.mainFragment.HomeFragment;
import com.zx.ymy.ui.mainFragment.QuestionFragment;
import com.zx.ymy.util.DataStoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends ScreenTestBase {

    /** The system's permission request the app started: the user allows it. Returns what was asked. */
    @SuppressWarnings("unchecked")
    static String[] allowPermissionRequest() {
        // The last started intent names the activity that makes the request; building it with
        // setup runs its lifecycle, and Robolectric records the requestPermissions call on its
        // shadow.
        Intent request = nextStarted();
        try {
            // The cast is unchecked since forName returns a wildcard class; an unknown class name
            // becomes the AssertionError below and fails the test.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(request.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, request).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // Granting on the application shadow first makes later permission checks pass; the int
            // array is all zeros, which is PERMISSION_GRANTED, with one entry per requested
            // permission as onRequestPermissionsResult expects.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            idle();
            return asked.requestedPermissions;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void freshProcess() {
        // 全部 is the name a fresh start keeps when no fix arrives, as
        // aFailedFixKeepsTheCityAndIsReportedOnce expects.
        HomeActivity.Companion.setPosition(0);
        HomeActivity.Companion.setDestroy(false);
        HomeActivity.Companion.setLocationName("全部");
        HomeFragment.Companion.setCityCode("");
    }

    /**
     * A new instance is made per test, so this holds the value from before the test; an unset
     * property is kept as an empty string.
     */
    private final String location = System.getProperty("amap.location", "");

    @After
    public void restoreLocation() {
        System.setProperty("amap.location", location);
    }

    private static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tabsThatNeedATokenOpenSignInWithoutOne() {
        HomeActivity home = launch(HomeActivity.class);
        // Each gated tab starts LoginActivity and keeps position 0; the question tab needs no
        // token and moves position to 3.
        for (int tab : new int[]{R.id.mLinearCustom, R.id.mLinearRelease, R.id.mLinearMine}) {
            click(home, tab);
            assertStarted(LoginActivity.class);
            assertEquals(0, HomeActivity.Companion.getPosition());
        }
        click(home, R.id.mLinearQuestion);
        assertEquals(3, HomeActivity.Companion.getPosition());
        assertTrue(home.findViewById(R.id.mTextLocal).isShown());
    }

    @Test
    public void withATokenTheTabsOpenAndSigningOutFallsBackToHome() {
        signIn("13800000001", "123456");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        HomeActivity home = controller.get();
        click(home, R.id.mLinearCustom);
        assertTrue(home.findViewById(R.id.mEditAddress).isShown());
        click(home, R.id.mLinearMine);
        assertEquals(4, HomeActivity.Companion.getPosition());
        // With the login cleared, the pause and resume cycle must fall back to position 0 and the
        // home tab with its city label.
        DataStoreUtil.INSTANCE.clearLoginStatus();
        controller.pause().resume();
        assertEquals(0, HomeActivity.Companion.getPosition());
        assertTrue(home.findViewById(R.id.mTextCity).isShown());
    }

    @Test
    public void turntableButtonOpensTheActivityPageWithTheToken() {
        signIn("13800000002", "123456");
        HomeActivity home = launch(HomeActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.mImageIntegral).getVisibility());
        click(home, R.id.mLinearMine);
        click(home, R.id.mImageIntegral);
        Intent web = nextStarted();
        assertEquals("幸运大转盘", web.getStringExtra("title"));
        // The expected url is the backend base url, then turntable?id=7&token=, then the token
        // signIn stored.
        assertEquals(backend().url() + "turntable?id=7&token=" + DataStoreUtil.INSTANCE.getToken(), web.getStringExtra("url"));
    }

    @Test
    public void locationHintThenOneFixSetsTheCityAndItsFeed() {
        // Comma-separated fix with latitude and longitude first; the third field is expected to
        // become the location name and the fifth the city code.
        System.setProperty("amap.location", "30.259,120.152,杭州市,0571,330106,西湖");
        DataStoreUtil.INSTANCE.saveAgreeIn(true);
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView feed = fragment(home, HomeFragment.class).getMRecycleView();
        // 5 rows before any fix; after the fix the feed reloads for the city and holds 2.
        assertEquals(5, rows(feed));
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) hint.findViewById(android.R.id.message)).getText().toString().contains("位置信息"));
        click(hint.getButton(DialogInterface.BUTTON_POSITIVE));
        allowPermissionRequest();
        assertEquals("杭州市", HomeActivity.Companion.getLocationName());
        assertEquals("330106", HomeFragment.Companion.getCityCode());
        assertEquals("杭州市", text(home, R.id.mTextCity));
        assertEquals(2, rows(feed));
        assertEquals("灵隐寺的晨钟", rowText(feed, 0, R.id.mTextTitle));
        assertTrue(DataStoreUtil.INSTANCE.getPermissionLocationDisplay());
    }

    @Test
    public void aFailedFixKeepsTheCityAndIsReportedOnce() {
        System.setProperty("amap.location", "");
        DataStoreUtil.INSTANCE.saveAgreeIn(true);
        launch(HomeActivity.class);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        allowPermissionRequest();
        // Ten simulated seconds let any retry run, so a toast count of exactly 1 shows the failure
        // is reported once.
        idleFor(10000);
        assertEquals("全部", HomeActivity.Companion.getLocationName());
        assertEquals("定位失败", latestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aFreshStartAfterARecreationOpensOnTheHomeTab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        click(controller.get(), R.id.mLinearQuestion);
        // A recreation keeps the question tab; after a full destroy, a new launch opens on the
        // home fragment instead.
        controller.recreate();
        idle();
        assertTrue(fragment(controller.get(), QuestionFragment.class).isVisible());
        controller.pause().stop().destroy();
        HomeActivity fresh = launch(HomeActivity.class);
        assertTrue(fragment(fresh, HomeFragment.class).isVisible());
    }

    @Test
    public void backMovesTheAppToTheBackground() {
        HomeActivity home = launch(HomeActivity.class);
        // true means the key was consumed, and the activity is not finishing, so back leaves the
        // screen alive instead of closing it.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(home.isFinishing());
    }
}
