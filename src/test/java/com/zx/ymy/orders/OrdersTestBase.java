package com.zx.ymy.orders;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.entity.OrderItemData;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.OrderApi;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Helpers for the order, wallet, question and shop screens: opening screens, list rows, popups. */
abstract class OrdersTestBase extends ScreenTestBase {
    static final String BUYER = "13800000001", PLANNER = "13800000002", PWD = "123456";

    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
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
    static <T extends Activity> T follow(Intent started) {
        assertNotNull("a screen was started", started);
        try {
            return launch((Class<T>) Class.forName(started.getComponent().getClassName()), started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String startedClass(Intent started) {
        assertNotNull("a screen was started", started);
        return started.getComponent() == null ? started.getAction() : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Data rows (no empty view or load-more footer). */
    static int rows(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    static String emptyText(RecyclerView list) {
        View empty = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView();
        return ((TextView) empty.findViewById(com.zx.ymy.R.id.mTextEmpty)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The popup on top of the screen, or null. */
    static BasePopupView popup(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int n = decor.getChildCount() - 1; n >= 0; n--)
            if (decor.getChildAt(n) instanceof BasePopupView) return (BasePopupView) decor.getChildAt(n);
        return null;
    }

    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no view with text " + text);
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return (F) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Answers the picture picker the screen opened with one new local image. */
    static void pickImage(Activity activity) throws IOException {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("voucher", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'}); }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        idle();
        try { Thread.sleep(800); } catch (InterruptedException e) { throw new AssertionError(e); } // the picker ignores an open within 800 ms of the last
    }

    static OrderItemData order(int id) {
        return NetWorkHelper.Companion.instance().createApi(OrderApi.class).getOrderDetail(id).blockingFirst().getData();
    }
}
