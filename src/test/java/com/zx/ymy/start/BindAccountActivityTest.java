/*
 * Tests binding a phone number to a third-party login. The screen gets the platform type, uid and
 * name as extras, asks the backend for an SMS code, and binds only once the agreement box is
 * ticked. The second test drives the get-code area with raw touch events and checks that a new
 * code is sent only after the countdown.
 */
package com.zx.ymy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.LoginApi;
import com.zx.ymy.ui.BindAccountActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BindAccountActivityTest extends ScreenTestBase {

    @Test
    public void bindsAPhoneToTheThirdPartyAccountOnceAgreed() {
        String phone = "13900000008";
        BindAccountActivity bind = launch(BindAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class)
                .putExtra("type", 2).putExtra("uid", "wx-1").putExtra("name", "微信用户"));
        RegisterActivityTest.type(bind, R.id.mEditPhone, phone);
        click(bind, R.id.mLinearGetCode);
        assertEquals("发送成功", latestToast());
        RegisterActivityTest.type(bind, R.id.mEditCode, RegisterActivityTest.smsCode(6, phone));
        click(bind, R.id.mTextBind);
        // Binding is refused with the agreement toast until the box is ticked.
        assertEquals("请先阅读并同意相关协议", latestToast());
        ((CheckBox) bind.findViewById(R.id.mCBTextAgreement)).setChecked(true);
        click(bind, R.id.mTextBind);
        assertTrue(bind.isFinishing());
        // Requesting a code of type 1 for the same number now answers that the phone is
        // registered, which shows the bind created the account on the server.
        assertEquals("该手机号已注册", NetWorkHelper.Companion.instance().createApi(LoginApi.class).getPhoneCode(1, phone).blockingFirst().getMessage());
    }

    /** A finger's tap, which a disabled view takes without a click. */
    private static void tap(View view) {
        // Both events share one timestamp and the point (1, 1) in view coordinates, with no
        // movement between down and up.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void theGetCodeAreaSendsAgainOnlyAfterTheCountdown() {
        BindAccountActivity bind = launch(BindAccountActivity.class);
        RegisterActivityTest.type(bind, R.id.mEditPhone, "13900000008");
        tap(bind.findViewById(R.id.mLinearGetCode));
        assertEquals("发送成功", latestToast());
        // The toast count after the first send is the baseline; each later send would add one.
        int sent = ShadowToast.shownToastCount();
        idleFor(10000);
        // 10 s in, the countdown is still running, so this tap sends nothing and the count stays
        // the same.
        tap(bind.findViewById(R.id.mLinearGetCode));
        assertEquals(sent, ShadowToast.shownToastCount());
        idleFor(50000);
        // After 60 s of looper time in all, the label reads 重新获取 (get again) and the next tap
        // sends a new code.
        assertEquals("重新获取", text(bind, R.id.mTextGetCode));
        tap(bind.findViewById(R.id.mLinearGetCode));
        assertEquals(sent + 1, ShadowToast.shownToastCount());
    }
}
