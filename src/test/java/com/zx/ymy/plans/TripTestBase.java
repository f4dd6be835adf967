package com.zx.ymy.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BasePopupView;
import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Helpers for the tour, hotel search, plan and release screens: opening screens, list rows, popups. */
public abstract class TripTestBase extends ScreenTestBase {
    protected static final String GENERAL = "13800000001", PLANNER = "13800000002", AGENCY = "13800000003",
            HOTEL = "13800000004", LIN = "13800000005", PWD = "123456";

    protected static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int n = 0; n < extras.length; n += 2) {
            Object v = extras[n + 1];
            if (v instanceof Integer) intent.putExtra((String) extras[n], (int) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[n], (boolean) v);
            else intent.putExtra((String) extras[n], (String) v);
        }
        return launch(screen, intent);
    }

    /** Launches the screen an intent started, as the app would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent started) {
        assertNotNull("a screen was started", started);
        try {
            return launch((Class<T>) Class.forName(started.getComponent().getClassName()), started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void assertStarted(Class<?> screen, Intent started) {
        assertNotNull("a screen was started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    protected static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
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

    protected static String emptyText(RecyclerView list) {
        return ((TextView) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView().findViewById(R.id.mTextEmpty)).getText().toString();
    }

    /** The popup on top of the screen, or null. */
    protected static BasePopupView popup(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int n = decor.getChildCount() - 1; n >= 0; n--)
            if (decor.getChildAt(n) instanceof BasePopupView) return (BasePopupView) decor.getChildAt(n);
        return null;
    }

    protected static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no view with text " + text);
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return (F) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.mRecycleView);
    }
}
