/*
 * Checks the sign-in form of LoginActivity against the test backend: a wrong password leaves no
 * token and toasts the server's message, the right one saves token and profile and finishes the
 * screen, and the register link starts RegisterActivity.
 */
package com.zx.ymy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.ui.LoginActivity;
import com.zx.ymy.ui.RegisterActivity;
import com.zx.ymy.util.DataStoreUtil;

import org.junit.Test;

public class LoginActivityTest extends ScreenTestBase {

    /**
     * Fills both fields on the same screen and taps login, so a failed attempt can be retried
     * without relaunching.
     */
    private static void signInWith(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.mEditPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.mEditPassword)).setText(password);
        click(login, R.id.mTextLogin);
    }

    @Test
    public void signInSavesTokenAndUserAndAFailureShowsTheServersMessage() {
        LoginActivity login = launch(LoginActivity.class);
        // Only the password differs between the two attempts.
        signInWith(login, "13800000002", "654321");
        assertEquals("密码错误", latestToast());
        assertFalse(DataStoreUtil.INSTANCE.hasToken());
        signInWith(login, "13800000002", "123456");
        assertTrue(DataStoreUtil.INSTANCE.hasToken());
        assertEquals("阿杰定制", DataStoreUtil.INSTANCE.getUserInfo().getNickname());
        assertTrue(login.isFinishing());
    }

    @Test
    public void linkOpensRegistration() {
        click(launch(LoginActivity.class), R.id.mTextRegister);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
