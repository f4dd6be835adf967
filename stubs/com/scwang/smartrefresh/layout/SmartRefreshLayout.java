// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) SmartRefreshLayout, written for this app: wraps one child; pulling it down from its top (or autoRefresh) refreshes until finishRefresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener listener;
    private RefreshState state = RefreshState.None;
    private final ProgressBar header;
    private final int slop, headerHeight;
    private float downY;
    private boolean pulling;

    public SmartRefreshLayout(Context context) { this(context, null); }
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(headerHeight / 2, headerHeight / 2, android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP));
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != header) return getChildAt(i);
        return null;
    }

    private void pull(float dy) {
        View c = content();
        if (c != null) c.setTranslationY(dy);
        header.setTranslationY(dy / 2 - headerHeight / 4f);
        header.setVisibility(dy > 0 ? VISIBLE : GONE);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { this.listener = listener; return this; }

    /**
     * The header jumps open and the listener is called within this call in this stub, unlike
     * SmartRefreshLayout, which animates the header open before it calls the listener.
     */
    @Override public boolean autoRefresh() {
        if (state == RefreshState.Refreshing) return false;
        state = RefreshState.Refreshing;
        pull(headerHeight);
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    /**
     * The header and content snap back at once in this stub, unlike SmartRefreshLayout, which
     * animates the header closed.
     */
    @Override public RefreshLayout finishRefresh() {
        state = RefreshState.None;
        pull(0);
        return this;
    }

    @Override public RefreshState getState() { return state; }

    @Override public boolean onInterceptTouchEvent(MotionEvent e) {
        View c = content();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) { downY = e.getY(); pulling = false; }
        else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None && c != null
                && e.getY() - downY > slop && !c.canScrollVertically(-1)) pulling = true;
        return pulling;
    }

    @Override public boolean onTouchEvent(MotionEvent e) {
        if (!pulling) return super.onTouchEvent(e);
        float dy = Math.max(0, (e.getY() - downY) / 2);
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) pull(Math.min(dy, headerHeight * 2));
        else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            if (dy >= headerHeight && e.getActionMasked() == MotionEvent.ACTION_UP) autoRefresh(); else pull(0);
        }
        return true;
    }
}
