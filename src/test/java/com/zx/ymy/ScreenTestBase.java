/*
 * Base for Robolectric screen tests. Before each test it restarts a local BackendServer, makes
 * RxJava io work run on the calling thread and wipes one preferences file. Helpers launch
 * activities, click views and idle the main looper. They also read back texts, list rows, popups,
 * fragments, toasts and started intents. The server field is static and shared by the tests of one
 * class, and the class-level cleanup stops it.
 */
package com.zx.ymy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BasePopupView;

import com.blankj.utilcode.util.SPUtils;
import com.zx.ymy.entity.LoginData;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.LoginApi;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.util.DataStoreUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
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
        // Work subscribed on Schedulers.io() now runs on the subscribing thread, so a request has
        // finished by the time the looper is idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The true flag commits at once, so values an earlier test stored in this file are gone
        // before the next launch.
        SPUtils.getInstance("YMY_sharePreference").clear(true);
        DataStoreUtil.INSTANCE.saveChangeEnvironment(backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // Restores RxJava's default schedulers so later test classes get real io threads again.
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

    /** The home screen, signed in as phone (password 123456), on the tab that the view tabId opens. */
    protected static HomeActivity home(String phone, int tabId) {
        signIn(phone, "123456");
        // The position lives in a companion object, so a value left by an earlier test would
        // otherwise carry into this launch.
        HomeActivity.Companion.setPosition(0);
        HomeActivity home = launch(HomeActivity.class);
        click(home, tabId);
        return home;
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, and then pending
        // main-looper work is run.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the looper clock by millis and runs the posts that fall due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(View view) {
        // performClick returns false when the view has no click listener, so a dead button fails
        // here with the view named.
        assertTrue("clickable: " + view, view.performClick());
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a screen with extras given as key, value pairs. */
    protected static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Keys sit at even indexes with their values after them, e.g. open(S.class, "id", 4,
        // "edit", true) puts int id 4 and boolean edit true. Any other value type is put as
        // Serializable.
        for (int n = 0; n < extras.length; n += 2) {
            String key = (String) extras[n];
            Object value = extras[n + 1];
            if (value instanceof Integer) intent.putExtra(key, (int) value);
            else if (value instanceof Boolean) intent.putExtra(key, (boolean) value);
            else if (value instanceof Double) intent.putExtra(key, (double) value);
            else if (value instanceof String) intent.putExtra(key, (String) value);
            else intent.putExtra(key, (Serializable) value);
        }
        return launch(screen, intent);
    }

    /** Launches the screen an intent started, as the app would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent started) {
        assertNotNull("a screen was started", started);
        try {
            // The activity class is resolved from the intent's component name, and the same intent
            // is passed on, so its extras reach the new screen. An unknown class becomes an
            // AssertionError.
            return launch((Class<T>) Class.forName(started.getComponent().getClassName()), started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void assertStarted(Class<?> screen, Intent started) {
        assertNotNull("a screen was started", started);
        // Compares class names because the intent's component carries a name, not a Class.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /** Data rows (no empty view or load-more footer). */
    protected static int rows(RecyclerView list) {
        // Counts the adapter's data list, so the empty view, headers and footers are never
        // counted.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    protected static String emptyText(RecyclerView list) {
        // Needs an empty view that holds a TextView with id mTextEmpty.
        return ((TextView) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView().findViewById(R.id.mTextEmpty)).getText().toString();
    }

    /** The popup on top of the screen, or null. */
    protected static BasePopupView popup(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Walks the decor children from last to first, so a popup on top is found before any below
        // it.
        for (int n = decor.getChildCount() - 1; n >= 0; n--)
            if (decor.getChildAt(n) instanceof BasePopupView) return (BasePopupView) decor.getChildAt(n);
        return null;
    }

    protected static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings regardless of case, so only an exact match is
        // returned; every match is cast to TextView.
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no view with text " + text);
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        // Searches only the activity's own support fragment manager, not child fragments; the
        // first fragment of the type wins.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return (F) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row at position of a list, laid out if it is not yet. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // If the list was never laid out, no holder exists. Measuring it at exactly 1080 by 6000
        // px binds the rows that fit in that height.
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the app started, or null. */
    protected static Intent nextStarted() {
        // Each call takes the next recorded start off the queue, so a second call returns the one
        // after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** For the few waits on real threads (downloads, delayed posts). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling and a 10 ms sleep, five seconds or more, before the final
        // check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
