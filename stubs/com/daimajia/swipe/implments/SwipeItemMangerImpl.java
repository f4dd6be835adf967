// Stand-in for AndroidSwipeLayout (com.daimajia.swipe) item manager, written for this app: one row open at a time, kept by position across rebinds.
package com.daimajia.swipe.implments;

import android.view.View;
import android.view.ViewGroup;
import com.daimajia.swipe.SwipeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SwipeItemMangerImpl {
    private final Map<SwipeLayout, SwipeLayout.SwipeListener> shown = new HashMap<>();
    private int openPosition = -1;

    public void bindView(View target, final int position) {
        SwipeLayout layout = find(target);
        if (layout == null) return;
        removeShownLayouts(layout);
        if (position == openPosition) layout.open(false); else layout.close(false);
        SwipeLayout.SwipeListener l = new SwipeLayout.SwipeListener() {
            public void onOpen(SwipeLayout s) {
                openPosition = position;
                for (SwipeLayout o : new ArrayList<>(shown.keySet())) if (o != s) o.close(true);
            }
            public void onClose(SwipeLayout s) { if (openPosition == position) openPosition = -1; }
        };
        layout.addSwipeListener(l);
        shown.put(layout, l);
    }

    public void removeShownLayouts(SwipeLayout layout) {
        SwipeLayout.SwipeListener l = shown.remove(layout);
        if (l != null) layout.removeSwipeListener(l);
    }

    public void closeAllItems() {
        openPosition = -1;
        for (SwipeLayout s : new ArrayList<>(shown.keySet())) s.close(false);
    }

    private static SwipeLayout find(View v) {
        if (v instanceof SwipeLayout) return (SwipeLayout) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { SwipeLayout s = find(g.getChildAt(i)); if (s != null) return s; }
        }
        return null;
    }
}
