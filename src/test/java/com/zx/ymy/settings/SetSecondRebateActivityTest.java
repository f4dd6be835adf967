/*
 * Tests the planner's rebate-rate screen. The EditText mEditRebate holds the percentage and
 * mTextSave sends it. The value shown on reopening comes from the profile the app reloads.
 */
package com.zx.ymy.settings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.ui.mine.set.SetSecondRebateActivity;
import com.zx.ymy.util.DataStoreUtil;

import org.junit.Test;

public class SetSecondRebateActivityTest extends ScreenTestBase {

    private static EditText rate(SetSecondRebateActivity screen) {
        return screen.findViewById(R.id.mEditRebate);
    }

    @Test
    public void savedRateShowsAfterTheProfileReloads() {
        signIn("13800000002", "123456");
        SetSecondRebateActivity screen = launch(SetSecondRebateActivity.class);
        assertEquals("10", rate(screen).getText().toString());
        rate(screen).setText("30");
        click(screen, R.id.mTextSave);
        assertEquals("设置成功", latestToast());
        // Reopening home on the first tab and then tapping the Mine tab makes the app fetch the
        // profile again, which is where the saved 30 comes from.
        HomeActivity.Companion.setPosition(0);
        click(launch(HomeActivity.class), R.id.mLinearMine);
        assertEquals("30", rate(launch(SetSecondRebateActivity.class)).getText().toString());
    }

    @Test
    public void rateOver100IsRevertedAndEmptyIsRefused() {
        signIn("13800000002", "123456");
        SetSecondRebateActivity screen = launch(SetSecondRebateActivity.class);
        rate(screen).setText("100");
        // Typing 101 over a valid 100 shows the range toast and puts back 100, the last accepted
        // value.
        rate(screen).setText("101");
        assertEquals("请设置返佣比例在0%-100%范围内", latestToast());
        assertEquals("100", rate(screen).getText().toString());
        // An empty rate is refused on save, with its own message.
        rate(screen).setText("");
        click(screen, R.id.mTextSave);
        assertEquals("请设置分佣比例", latestToast());
    }

    @Test
    public void aFailureAnswerShowsTheServersMessage() {
        signIn("13800000002", "123456");
        SetSecondRebateActivity screen = launch(SetSecondRebateActivity.class);
        // Replacing the token after the screen is open makes the save fail on the server, and the
        // screen shows the server's message as a toast.
        DataStoreUtil.INSTANCE.saveToken("expired");
        rate(screen).setText("20");
        click(screen, R.id.mTextSave);
        assertEquals("登录已失效，请重新登录", latestToast());
    }
}
