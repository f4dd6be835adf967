package com.zx.ymy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zx.ymy.entity.LoginData;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.LoginApi;
import com.zx.ymy.util.DataStoreUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Screens under test talk to the backend stand-in, started afresh from its data file for each
 * test; the app's environment setting points at it. Requests run on the calling
 * thread, so idling the main looper after an action finishes what it started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    private static BackendServer backend;

    @Before
    public void pointAppAtBackend() throws IOException {
        if (backend != null) backend.stop();
        backend = BackendServer.start(0);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        SPUtils.getInstance("YMY_sharePreference").clear(true);
        DataStoreUtil.INSTANCE.saveChangeEnvironment(backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        RxJavaPlugins.reset();
        if (backend != null) backend.stop();
        backend = null;
    }

    protected static BackendServer backend() {
        return backend;
    }

    /** What the sign-in screen keeps after a good sign-in: the token and the user. */
    protected static void signIn(String phone, String password) {
        LoginData login = NetWorkHelper.Companion.instance().createApi(LoginApi.class)
                .login(phone, password).blockingFirst().getData();
        DataStoreUtil.INSTANCE.saveToken(login.getToken());
        DataStoreUtil.INSTANCE.saveUserInfo(login.getUser());
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(View view) {
        assertTrue("clickable: " + view, view.performClick());
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** For the few waits on real threads (downloads, delayed posts). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
