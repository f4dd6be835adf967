/*
 * Gives adapter and popup tests a live Robolectric screen and small readers for what the rendered
 * views show. Each test gets a fresh Host from startHost; bind puts a RecyclerView on it and show
 * attaches an XPopup to its window. Both lay views out at a fixed size and drain the main looper,
 * so rows and popup contents exist before a test reads them. Child clicks from every list bound in
 * one test collect in clicks.
 */
package com.zx.ymy.adapters;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.zx.ymy.base.PlainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Hands parts their items on a plain screen and reads what their rows or popups show. */
@RunWith(RobolectricTestRunner.class)
public abstract class PartTestBase {
    /**
     * Robolectric builds this screen from its class, so it keeps a public constructor with no
     * arguments and passes the fixed title itself.
     */
    public static class Host extends PlainActivity {
        public Host() { super("宿主"); }
    }

    protected Host host;
    /** Child clicks the adapter reported, as "viewId@position". */
    protected final List<String> clicks = new ArrayList<>();

    @Before
    public void startHost() {
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Entities from lenient JSON, one per string. */
    protected static <T> List<T> items(Class<T> type, String... json) {
        List<T> list = new ArrayList<>();
        for (String j : json) list.add(new Gson().fromJson(j, type));
        return list;
    }

    /** A list on the screen showing the data through the adapter, its child clicks recorded. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected RecyclerView bind(BaseQuickAdapter adapter, List<?> data) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // Labels each click with the view's resource entry name, so a tap on mTvFix at position 1
        // is recorded as "mTvFix@1"; a view with no id resource would make the name lookup throw.
        adapter.setOnItemChildClickListener((a, v, p) -> clicks.add(v.getResources().getResourceEntryName(v.getId()) + "@" + p));
        list.setAdapter(adapter);
        // Data arrives after the adapter is attached, and the list is laid out and the looper
        // drained before returning, so every row already has a bound view holder.
        adapter.setNewData(data);
        host.setContentView(list);
        layout(list);
        idle();
        return list;
    }

    protected static void layout(View view) {
        // The tall exact height lets every row in these tests be laid out at once; a row outside
        // it would have no view holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    protected static View row(RecyclerView list, int position) {
        // Lays out again first, since data changed after bind, by new data or removals, is only
        // rebound on the next layout pass; a position with no laid-out row makes this throw.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    protected static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    protected static void tap(View view) {
        // performClick is true only when a click listener ran, so tapping a view that nothing
        // handles fails here.
        assertTrue("clickable: " + view, view.performClick());
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The resource an image view's picture was made from. */
    protected static int image(View root, int id) {
        return res(((ImageView) root.findViewById(id)).getDrawable());
    }

    protected static int background(View root, int id) {
        return res(root.findViewById(id).getBackground());
    }

    protected static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    protected static int backgroundColor(View root, int id) {
        return ((ColorDrawable) root.findViewById(id).getBackground()).getColor();
    }

    protected static int textColor(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    protected int color(int colorRes) {
        return ContextCompat.getColor(host, colorRes);
    }

    /** Shows the popup on the screen and lays the window out. */
    protected <P extends BasePopupView> P show(P popup) {
        new XPopup.Builder(host).asCustom(popup).show();
        idle();
        // Queued work runs before the decor view layout, so the popup is already in the window and
        // its inner lists get measured and bind their rows.
        layout(host.getWindow().getDecorView());
        return popup;
    }

    protected static boolean attached(View popup) {
        // Tests use this to check dismissal: a popup no longer in the window has no ViewGroup
        // parent.
        return popup.getParent() instanceof ViewGroup;
    }
}
