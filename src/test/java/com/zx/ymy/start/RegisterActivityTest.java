/*
 * Fills RegisterActivity the way a user would: phone, requested SMS code, code, and matching
 * passwords, then submits with the agreement ticked or with an invite code. smsCode gets the
 * issued code by calling the code endpoint through the app's own network client, and
 * registersANewUser proves the account exists by signing in with it.
 */
package com.zx.ymy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.LoginApi;
import com.zx.ymy.ui.RegisterActivity;

import org.junit.Test;

import java.util.Map;

public class RegisterActivityTest extends ScreenTestBase {

    static final String PHONE = "13900000009";

    /** The code the stand-in texts to the phone, as the user reads it (a fresh one replaces the first). */
    static String smsCode(int type, String phone) {
        // blockingFirst waits for the reply, and its data is read as a map holding a code entry.
        return (String) ((Map<?, ?>) NetWorkHelper.Companion.instance().createApi(LoginApi.class)
                .getPhoneCode(type, phone).blockingFirst().getData()).get("code");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private RegisterActivity filledIn() {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.mEditPhone, PHONE);
        click(register, R.id.mTextGetCode);
        assertEquals("发送成功", latestToast());
        // A successful send disables the get-code button.
        assertFalse(register.findViewById(R.id.mTextGetCode).isEnabled());
        type(register, R.id.mEditCode, smsCode(1, PHONE));
        type(register, R.id.mEditPassword, "abc123");
        type(register, R.id.mEditSurePassword, "abc123");
        return register;
    }

    @Test
    public void registersANewUser() {
        RegisterActivity register = filledIn();
        click(register, R.id.mImageSelect);
        click(register, R.id.mTextFinish);
        assertTrue(register.isFinishing());
        // signIn with the new password can only succeed if registration created the account.
        signIn(PHONE, "abc123");
    }

    @Test
    public void agreementIsRequiredAlsoWithAnInviteCode() {
        RegisterActivity register = filledIn();
        click(register, R.id.mImageInvite);
        click(register, R.id.mTextFinish);
        // The order of these toasts shows the invite check runs before the agreement check.
        assertEquals("请输入邀请码", latestToast());
        type(register, R.id.mEditInvite, "YMY0001");
        click(register, R.id.mTextFinish);
        assertEquals("请阅读并同意用户协议", latestToast());
        assertFalse(register.isFinishing());
    }
}
