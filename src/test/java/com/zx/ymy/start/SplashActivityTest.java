/*
 * Runs SplashActivity through the first launch (guide pager, terms, phone-state hint), returning
 * launches with their two-second delay, key presses that skip ahead, and the update offer with its
 * download and install. The first-run and agreement flags in DataStoreUtil choose the path, and
 * installedVersion rewrites the package's version code so the backend's release counts as newer.
 * Download tests poll with waitUntil rather than idling for a fixed period.
 */
package com.zx.ymy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.dialog.CenterSureAndDismissDialog;
import com.zx.ymy.dialog.CenterUserKnowDialog;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.ui.SplashActivity;
import com.zx.ymy.util.DataStoreUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class SplashActivityTest extends ScreenTestBase {

    /**
     * Robolectric reports this long version code for the app; with 99 the release offered as
     * V1.0.0 counts as newer.
     */
    private static void installedVersion(int code) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(code);
    }

    @Test
    public void firstRunShowsGuideAndTermsThenGoesHome() {
        SplashActivity splash = launch(SplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.mViewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The first-run flag is already cleared on this launch, so the guide shows once.
        assertFalse(DataStoreUtil.INSTANCE.getFirstIn());
        click(splash, R.id.mTextAgree);
        assertTrue(DataStoreUtil.INSTANCE.getAgreeIn());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button answers the hint; six simulated seconds then bring the pager to its
        // last page, index 3.
        idleFor(6000);
        assertEquals(3, pager.getCurrentItem());
        // FragmentPagerAdapter tags pages android:switcher:<pager id>:<position>, so this finds
        // the view of page 3.
        View page = splash.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":3").getView();
        click(page.findViewById(R.id.mTextEnter));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingTheTermsKeepsTheUserOut() {
        SplashActivity splash = launch(SplashActivity.class);
        click(splash, R.id.mTextRefuse);
        // Refusing finishes the screen within five simulated seconds without saving agreement or
        // starting anything.
        idleFor(5000);
        assertTrue(splash.isFinishing());
        assertFalse(DataStoreUtil.INSTANCE.getAgreeIn());
        assertNull(nextStarted());
    }

    @Test
    public void phoneStateConsentAsksForThePermission() {
        SplashActivity splash = launch(SplashActivity.class);
        click(splash, R.id.mTextAgree);
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) hint.findViewById(android.R.id.message)).getText().toString().contains("手机设备信息"));
        click(hint.getButton(DialogInterface.BUTTON_POSITIVE));
        String[] asked = HomeActivityTest.allowPermissionRequest();
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void returningUserGoesHomeAfterTwoSeconds() {
        DataStoreUtil.INSTANCE.saveFirstIn(false);
        DataStoreUtil.INSTANCE.saveAgreeIn(true);
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.mLinearSplash).getVisibility());
        // At 1900 ms nothing has started; 200 ms more passes the two-second mark and HomeActivity
        // starts.
        idleFor(1900);
        assertNull(nextStarted());
        idleFor(200);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersion() {
        SplashActivity same = launch(SplashActivity.class);
        // At the default version no update view is inflated, so findViewById returns null and the
        // terms stay shown.
        assertNull(same.findViewById(R.id.mTextVersion));
        assertTrue(same.findViewById(R.id.mTextAgree).isShown());
        installedVersion(99);
        SplashActivity older = launch(SplashActivity.class);
        assertEquals("发现新版本 V1.0.0", text(older, R.id.mTextVersion));
    }

    @Test
    public void confirmingTheUpdateDownloadsItAndAsksToInstall() throws Exception {
        installedVersion(99);
        Application app = RuntimeEnvironment.getApplication();
        // With unknown-source installs allowed the flow goes straight to the install intent.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        click(launch(SplashActivity.class), R.id.mTextSure);
        Intent[] install = new Intent[1];
        // The array carries the intent out of the lambda; once nextStarted returns one, it is kept
        // and the wait ends.
        waitUntil(() -> install[0] != null || (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is saved as ymy_update.apk under the app's external Downloads dir with exactly
        // the bytes the backend served.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ymy_update.apk");
        assertEquals("stand-in file ymy-1.0.0.apk\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void confirmingTheUpdateWithoutTheInstallPermissionAsksForIt() throws Exception {
        installedVersion(99);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        SplashActivity splash = launch(SplashActivity.class);
        click(splash, R.id.mTextSure);
        // Without that permission a dialog asking to enable it in settings appears instead of the
        // install intent.
        waitUntil(() -> popup(splash) instanceof CenterSureAndDismissDialog);
        assertEquals("安装应用需要打开安装未知来源应用权限，请去设置中开启权限", ((android.widget.TextView) popup(splash).findViewById(R.id.mTextContent)).getText().toString());
    }

    /**
     * A full volume-up press, down then up.
     */
    private static void pressKey(SplashActivity splash) {
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
    }

    @Test
    public void keysOnALaterLaunchOpenHomeOnceAndNotBeforeTheTerms() {
        DataStoreUtil.INSTANCE.saveFirstIn(false);
        SplashActivity notAgreed = launch(SplashActivity.class);
        // Without agreement a key press starts nothing within 2.1 seconds and the terms dialog is
        // shown instead.
        pressKey(notAgreed);
        idleFor(2100);
        assertNull(nextStarted());
        assertTrue(popup(notAgreed) instanceof CenterUserKnowDialog);
        DataStoreUtil.INSTANCE.saveAgreeIn(true);
        SplashActivity agreed = launch(SplashActivity.class);
        // Two presses plus the timer must start HomeActivity once; the null that follows proves no
        // second start.
        pressKey(agreed);
        pressKey(agreed);
        idleFor(2100);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void aFailedUpdateDownloadClosesTheProgressAndGoesOn() throws Exception {
        installedVersion(99);
        SplashActivity splash = launch(SplashActivity.class);
        // Stopping the backend before the tap makes the download fail.
        backend().stop();
        click(splash, R.id.mTextSure);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog must be closed by the time the failure dialog appears.
        waitUntil(() -> popup(splash) instanceof CenterUserKnowDialog);
        assertFalse(progress.isShowing());
    }
}
