/*
 * Runs the app under Robolectric as a device would, without assertions. start brings up the
 * backend, points the app's environment at it, optionally signs in and copies a video, then opens
 * the launcher intent. runUntilQuiet advances real time in STEP slices: it opens each activity the
 * app starts and, through answer, handles permission hints, agreement popups and the last guide
 * page. It stops once nothing happens for QUIET ms or LIMIT ms have passed. Each opened activity
 * joins screens, and snapshot draws it with its shown dialogs into numbered PNG files under out.
 */
package com.zx.ymy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.core.BasePopupView;
import com.zx.ymy.R;
import com.zx.ymy.entity.LoginData;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.LoginApi;
import com.zx.ymy.ui.HomeActivity;
import com.zx.ymy.util.DataStoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The app's start command (not a test): the backend stand-in, then the launcher activity as Android
 * starts it, on through the screens the app opens by itself, with real threads and real time.
 * Prints each screen and saves its picture. -Dapp.screen=<class> [-Dapp.extras=k=v,...] opens one
 * more screen afterwards as `am start` would; -Dapp.user=phone:password signs in first;
 * -Dapp.out=<dir> (default target/screens) is where the pictures go; -Dapp.video=<file> puts a video on
 * the device (its DCIM folder).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStartRun {

    /**
     * Milliseconds: each loop step sleeps and advances the looper by 50, a run ends after 6 s
     * without any action, and 90 s is the hard cap for one run.
     */
    private static final long STEP = 50, QUIET = 6000, LIMIT = 90_000;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities in opening order; top walks it backwards to find the newest one that is not
     * finishing.
     */
    private final List<Activity> screens = new ArrayList<>();
    private final File out = new File(System.getProperty("app.out", "target/screens"));
    /**
     * Counter for the two-digit prefix of picture names, so the files sort in capture order.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            // This has to come before anything reaches the network, so that the sign-in and every
            // screen talk to this backend.
            DataStoreUtil.INSTANCE.saveChangeEnvironment(backend.url());
            say("backend stand-in at " + backend.url() + "; app environment set to it");
            say("application: " + app.getClass().getName());
            String user = System.getProperty("app.user", "");
            // The limit of 2 keeps any colon inside the password; with no colon at all, the
            // password is sent as empty.
            if (!user.isEmpty()) signIn(user.split(":", 2));
            String video = System.getProperty("app.video", "");
            if (!video.isEmpty()) {
                // Only the file name is kept, so the video lands directly in the public DCIM
                // folder under its own name.
                File onDevice = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), new File(video).getName());
                Files.copy(new File(video).toPath(), onDevice.toPath());
                say("video on the device: " + onDevice);
            }
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            say("launcher intent: " + launch);
            open(launch);
            // The extra screen opens only after the launch flow has settled, so it stacks on
            // whatever the app reached by itself.
            runUntilQuiet();
            String screen = System.getProperty("app.screen", "");
            if (!screen.isEmpty()) {
                // NEW_TASK matches how am start launches an activity from outside any other
                // activity.
                Intent intent = new Intent().setClassName(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                putExtras(intent, System.getProperty("app.extras", ""));
                say("am start " + intent + " " + intent.getExtras());
                open(intent);
                runUntilQuiet();
            }
            // Final pictures are taken only of activities still alive, each with the "end" suffix.
            for (Activity a : screens) if (!a.isFinishing()) snapshot(a, "end");
        } finally {
            // Stops the backend even when a step throws.
            backend.stop();
        }
    }

    private void signIn(String[] phonePassword) {
        // An array with only the phone sends an empty password.
        LoginData login = NetWorkHelper.Companion.instance().createApi(LoginApi.class)
                .login(phonePassword[0], phonePassword.length > 1 ? phonePassword[1] : "").blockingFirst().getData();
        DataStoreUtil.INSTANCE.saveToken(login.getToken());
        DataStoreUtil.INSTANCE.saveUserInfo(login.getUser());
        say("signed in as " + phonePassword[0] + " (" + login.getUser().getNickname() + ")");
    }

    /** Lets real time pass, answering what a first-run user answers, until nothing new happens for QUIET ms. */
    private void runUntilQuiet() throws Exception {
        // quietSince moves forward on every action, so the loop ends QUIET ms after the last
        // action, or at end whatever happens. For example, actions at 0 s and 4 s stop it at about
        // 10 s.
        long quietSince = System.currentTimeMillis(), end = quietSince + LIMIT;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < QUIET) {
            pump(STEP);
            // A started activity takes priority; only when none is queued is the front popup or
            // page answered.
            Intent next = shadowOf(app).getNextStartedActivity();
            boolean acted = next != null ? open(next) : answer(top());
            if (acted) quietSince = System.currentTimeMillis();
        }
    }

    private void pump(long millis) throws InterruptedException {
        // The real sleep lets background threads such as network calls progress, and idleFor then
        // runs the main-looper work due in that span, so both clocks move together.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Activity top() {
        // Null when every activity is finishing or none is open; answer still checks dialogs first
        // in that case.
        for (int i = screens.size() - 1; i >= 0; i--) if (!screens.get(i).isFinishing()) return screens.get(i);
        return null;
    }

    private boolean open(Intent intent) throws Exception {
        Class<?> cls = null;
        try {
            // An intent without a component, or one naming a class not on the classpath, leaves
            // cls null.
            if (intent.getComponent() != null) cls = Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException ignored) {
        }
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            // Such intents count as an action but open nothing. Permission-request intents are
            // left unprinted, because the permission step below handles them.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) say("the system would handle: " + intent);
            return true;
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
        pump(STEP);
        // Checked after one step, so a request made while the activity starts up is seen.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            say("system permission request " + String.join(", ", request.requestedPermissions) + ": the user allows it");
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A fresh int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as allowed.
            int[] granted = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            // This return comes before screens.add, so the activity is neither pictured nor seen
            // by top.
            return true;
        }
        screens.add(activity);
        // A further second lets the screen load data and lay out before its title is read and its
        // picture taken.
        pump(1000);
        say("screen " + (screens.size()) + ": " + cls.getName() + " \"" + title(activity) + "\"");
        snapshot(activity, "");
        return true;
    }

    /** Answers the popup or page in front as a first-run user would; true when it did something. */
    private boolean answer(Activity activity) throws Exception {
        // All shown dialogs are scanned, not just those of the given activity, so a hint is
        // answered even when activity is null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Any showing AlertDialog with a positive button is taken as a permission hint and
            // agreed to.
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                snapshot(activity, "hint");
                say("permission hint \"" + text(d.getWindow().getDecorView(), android.R.id.message) + "\": the user taps 同意");
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return true;
            }
        }
        if (activity == null) return false;
        // Only a shown XPopup view inside this activity's window counts, and find returns the
        // first one in breadth-first order.
        BasePopupView popup = find(activity.getWindow().getDecorView(), BasePopupView.class);
        if (popup != null) {
            String name = popup.getClass().getSimpleName();
            View agree = popup.findViewById(R.id.mTextAgree), sure = popup.findViewById(R.id.mTextSure);
            if (agree == null && sure == null) return false; // one that asks for input (MakePlanDialog) stays open
            snapshot(activity, name);
            // mTextAgree marks the terms popup and wins over mTextSure when both are present.
            if (agree != null) say("first run: the terms dialog shows; the user agrees (" + name + " 同意)");
            else say(name + " shows \"" + text(popup, R.id.mTextContent) + "\": the user confirms");
            (agree != null ? agree : sure).performClick();
            return true;
        }
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        // Acts only on the last pager page, for example page 3 of 3 when getCurrentItem() is 2;
        // earlier pages fall through to false.
        if (pager != null && pager.isShown() && pager.getAdapter() != null && pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            for (View v : all(pager)) {
                if (v.getId() == R.id.mTextEnter && v.isShown()) {
                    // The extra second lets the last page settle before its picture is taken.
                    pump(1000);
                    snapshot(activity, "guide");
                    say("guide page " + pager.getAdapter().getCount() + " of " + pager.getAdapter().getCount() + ": the user taps " + ((TextView) v).getText());
                    v.performClick();
                    return true;
                }
            }
        }
        // Nothing was answered, so the caller leaves its quiet timer running.
        return false;
    }

    private void snapshot(Activity activity, String what) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // An activity that was never laid out has zero width and is skipped, since
        // Bitmap.createBitmap rejects a zero size.
        if (decor.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas); // a first pass lets scrolling views (ViewPager) reach the positions they animate to
        // Painting white over the first pass hides it, leaving only the second, settled drawing.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View dv = d.getWindow() == null ? null : d.getWindow().getDecorView();
            // Dialogs that are not showing, not laid out or owned by another activity are left
            // out; dialogs with no owner activity are drawn on every picture.
            if (!d.isShowing() || dv == null || dv.getWidth() == 0 || d.getOwnerActivity() != null && d.getOwnerActivity() != activity) continue;
            // Each dialog first dims what is already drawn with half-transparent black, as the
            // platform does behind a dialog.
            canvas.drawColor(0x80000000);
            boolean bottom = (d.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            canvas.save();
            // Bottom-gravity dialogs sit flush with the bitmap's lower edge, and all others are
            // centred. For example, in a 720×1440 bitmap a centred 600×400 dialog is drawn at (60,
            // 520), and a bottom one at (60, 1040).
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, bottom ? bitmap.getHeight() - dv.getHeight() : (bitmap.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        out.mkdirs();
        // For example, the third picture, taken by the guide step on HomeActivity, is named
        // 03-HomeActivity-guide.png; an empty what drops the suffix.
        File file = new File(out, String.format("%02d-%s%s.png", ++shots, activity.getClass().getSimpleName(), what.isEmpty() ? "" : "-" + what));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        say("  picture: " + file.getPath());
    }

    private static String title(Activity activity) {
        // A shown mTextTitle view anywhere in the window wins; otherwise HomeActivity gets its tab
        // label and any other activity its window title.
        for (View v : all(activity.getWindow().getDecorView()))
            if (v.getId() == R.id.mTextTitle && v.isShown()) return ((TextView) v).getText().toString();
        // The companion's position indexes the five tab labels in the listed order, so position 2
        // reads mTextRelease.
        if (activity instanceof HomeActivity)
            return activity.getTitle() + ", tab " + ((TextView) activity.findViewById(new int[]{R.id.mTextHome, R.id.mTextCustom,
                    R.id.mTextRelease, R.id.mTextQuestion, R.id.mTextMine}[HomeActivity.Companion.getPosition()])).getText();
        return String.valueOf(activity.getTitle());
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Newlines are flattened so each message prints on one log line; a missing or non-text
        // view gives "".
        return v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
    }

    /**
     * Breadth-first walk: the list grows while it is iterated, so appended children are visited in
     * turn, with root first.
     */
    private static List<View> all(View root) {
        List<View> list = new ArrayList<>();
        list.add(root);
        for (int i = 0; i < list.size(); i++)
            if (list.get(i) instanceof ViewGroup)
                for (int j = 0; j < ((ViewGroup) list.get(i)).getChildCount(); j++) list.add(((ViewGroup) list.get(i)).getChildAt(j));
        return list;
    }

    private static <T> T find(View root, Class<T> type) {
        for (View v : all(root)) if (type.isInstance(v) && v.isShown()) return type.cast(v);
        return null;
    }

    /** k=v pairs as `am start` --ei/--ez/--es would give them: whole numbers as int, true/false as boolean, s:v as string. */
    private static void putExtras(Intent intent, String extras) {
        // For example, "n=12,on=true,t=s:12,big=1234567890" gives int 12, boolean true, string
        // "12" and string "1234567890", because at most nine digits always fit an int. An empty
        // property yields one pair with no '=', and that pair is skipped.
        for (String pair : extras.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            String v = kv[1];
            if (v.startsWith("s:")) intent.putExtra(kv[0], v.substring(2));
            else if (v.matches("-?\\d{1,9}")) intent.putExtra(kv[0], Integer.parseInt(v));
            else if (v.equals("true") || v.equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(v));
            else intent.putExtra(kv[0], v);
        }
    }

    private static void say(String line) {
        // Each line is prefixed with [start] so it can be picked out from other output.
        System.out.println("[start] " + line);
    }
}
