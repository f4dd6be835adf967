// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator) CommonNavigator, written for this app: a horizontal strip of the adapter's title views over its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT, WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private final List<View> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    private int selected;

    public CommonNavigator(Context context) { super(context); }

    public boolean isAdjustMode() { return adjustMode; }
    public void setAdjustMode(boolean adjustMode) { this.adjustMode = adjustMode; }
    public CommonNavigatorAdapter getAdapter() { return adapter; }
    public void setAdapter(CommonNavigatorAdapter adapter) { this.adapter = adapter; notifyDataSetChanged(); }

    public void notifyDataSetChanged() {
        removeAllViews();
        titles.clear();
        indicator = null;
        scrollView = null;
        if (adapter == null) return;
        Context c = getContext();
        FrameLayout box = new FrameLayout(c);
        LinearLayout strip = new LinearLayout(c);
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            View v = (View) adapter.getTitleView(c, i);
            titles.add(v);
            strip.addView(v, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1f) : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        indicator = adapter.getIndicator(c);
        if (indicator instanceof View) box.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        box.addView(strip, new LayoutParams(adjustMode ? MATCH : WRAP, MATCH));
        if (adjustMode) addView(box, new LayoutParams(MATCH, MATCH));
        else {
            scrollView = new HorizontalScrollView(c);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(box, new LayoutParams(WRAP, MATCH));
            addView(scrollView, new LayoutParams(MATCH, MATCH));
        }
        if (indicator != null) indicator.onPositionDataProvide(titles);
        if (n > 0) { onPageSelected(Math.min(selected, n - 1)); onPageScrolled(selected, 0f, 0); }
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.size(); i++) {
            IPagerTitleView t = (IPagerTitleView) titles.get(i);
            if (i == position) t.onSelected(i, titles.size()); else t.onDeselected(i, titles.size());
        }
        if (indicator != null) indicator.onPageSelected(position);
        if (scrollView != null && position >= 0 && position < titles.size()) {
            final View v = titles.get(position);
            scrollView.post(new Runnable() {
                public void run() { scrollView.smoothScrollTo(v.getLeft() + v.getWidth() / 2 - scrollView.getWidth() / 2, 0); }
            });
        }
    }

    /**
     * Only the indicator hears the scroll in this stub, unlike CommonNavigator, which also tells
     * the title views how far they are entering or leaving.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * The scroll state is dropped in this stub, unlike CommonNavigator, which passes it on to its
     * indicator.
     */
    public void onPageScrollStateChanged(int state) {}
}
