/*
 * Tests the settings screen against the test backend: logging out, deleting the account, the push
 * switch, the rebate row and clearing the cache. Each destructive action takes two clicks: the
 * first opens a confirmation, and its mTextSure button carries the action out. After that the test
 * checks both DataStoreUtil's stored login and the activity the screen started next.
 */
package com.zx.ymy.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.base.BaseResponse;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.LoginApi;
import com.zx.ymy.ui.LoginActivity;
import com.zx.ymy.ui.mine.set.SetActivity;
import com.zx.ymy.ui.mine.set.SetSecondRebateActivity;
import com.zx.ymy.util.DataStoreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SetActivityTest extends ScreenTestBase {

    /**
     * Pops the next activity the app started and checks its class, so each call consumes one
     * start.
     */
    private static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logOutAfterConfirmingClearsTheLoginAndOpensSignIn() {
        signIn("13800000002", "123456");
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.mButtonLoginOut);
        assertEquals("确认退出登录", text(set, R.id.mTextContent));
        click(set, R.id.mTextSure);
        assertFalse(DataStoreUtil.INSTANCE.hasToken());
        // Logging out drops both the token and the cached user profile.
        assertNull(DataStoreUtil.INSTANCE.getUserInfo());
        assertStarted(LoginActivity.class);
        assertTrue(set.isFinishing());
    }

    @Test
    public void deletingTheAccountRemovesItFromTheServer() {
        signIn("13800000004", "123456");
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.mLinearLogoutAccount);
        click(set, R.id.mTextSure);
        assertEquals("注销账号成功", latestToast());
        assertFalse(DataStoreUtil.INSTANCE.hasToken());
        // The sign-in screen is started only after 2000 ms of looper time, so it is not yet queued
        // when the toast shows.
        idleFor(2000);
        assertStarted(LoginActivity.class);
        // Logging in again with the deleted number now gets the unregistered-phone message, which
        // shows the server removed the account.
        BaseResponse<?> again = NetWorkHelper.Companion.instance().createApi(LoginApi.class).login("13800000004", "123456").blockingFirst();
        assertEquals("该手机号未注册", again.getMessage());
    }

    @Test
    public void pushSwitchIsKeptAndRebateRowFollowsTheRole() {
        signIn("13800000002", "123456");
        SetActivity set = launch(SetActivity.class);
        // The planner account's rebate shows as 10%; the general account later in this test gets
        // no rebate row at all.
        assertEquals("10%", text(set, R.id.mTextRebate));
        set.findViewById(R.id.mRbPushSwitchOff).performClick();
        assertFalse(DataStoreUtil.INSTANCE.getPushSwitch());
        assertFalse(((RadioButton) set.findViewById(R.id.mRbPushSwitchOn)).isChecked());
        click(set, R.id.mLinearRebate);
        assertStarted(SetSecondRebateActivity.class);
        // The push switch is read from DataStoreUtil with no user attached, so the general account
        // signed in afterwards still sees it off.
        signIn("13800000001", "123456");
        SetActivity general = launch(SetActivity.class);
        assertTrue(((RadioButton) general.findViewById(R.id.mRbPushSwitchOff)).isChecked());
        assertEquals(View.GONE, general.findViewById(R.id.mLinearRebate).getVisibility());
    }

    @Test
    public void clearCacheEmptiesTheCacheAndLinksOpenTheirPages() throws Exception {
        // This test needs no sign-in; the 4096-byte file gives the cache a non-zero size before
        // clearing.
        SetActivity set = launch(SetActivity.class);
        java.nio.file.Files.write(new java.io.File(set.getCacheDir(), "junk").toPath(), new byte[4096]);
        click(set, R.id.mLinearClearCache);
        click(set, R.id.mTextSure);
        // Clearing ends asynchronously, so the test waits for the success toast before checking
        // the dialog and the "0K" size.
        waitUntil(() -> "清除成功".equals(latestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0K", text(set, R.id.mTextClearCache));
        click(set, R.id.mLinearUserPrivacy);
        // The privacy link opens a page whose url extra is the backend's h5/privacy address.
        assertEquals(backend().url() + "h5/privacy", nextStarted().getStringExtra("url"));
    }
}
