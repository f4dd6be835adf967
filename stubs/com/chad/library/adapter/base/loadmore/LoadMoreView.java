// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library) LoadMoreView, written for this app.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_FAIL = 3, STATUS_END = 4;
    private int status = STATUS_DEFAULT;

    public abstract int getLayoutId();
    protected abstract int getLoadingViewId();
    protected abstract int getLoadFailViewId();
    protected abstract int getLoadEndViewId();

    public void setLoadMoreStatus(int status) { this.status = status; }
    public int getLoadMoreStatus() { return status; }

    public View createView(ViewGroup parent) { return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false); }

    public void convert(BaseViewHolder holder) {
        show(holder, getLoadingViewId(), status == STATUS_LOADING);
        show(holder, getLoadFailViewId(), status == STATUS_FAIL);
        show(holder, getLoadEndViewId(), status == STATUS_END);
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        View v = id == 0 ? null : holder.getView(id);
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The footer used when the app sets none: built in code, no resources. */
    public static LoadMoreView simple() {
        final int[] ids = {View.generateViewId(), View.generateViewId(), View.generateViewId()};
        return new LoadMoreView() {
            public int getLayoutId() { return 0; }
            protected int getLoadingViewId() { return ids[0]; }
            protected int getLoadFailViewId() { return ids[1]; }
            protected int getLoadEndViewId() { return ids[2]; }
            @Override public View createView(ViewGroup parent) {
                FrameLayout box = new FrameLayout(parent.getContext());
                box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * parent.getResources().getDisplayMetrics().density)));
                String[] texts = {"正在加载中...", "加载失败，请点我重试", "没有更多数据"};
                for (int i = 0; i < 3; i++) {
                    TextView t = new TextView(parent.getContext());
                    t.setId(ids[i]);
                    t.setText(texts[i]);
                    t.setGravity(Gravity.CENTER);
                    t.setVisibility(View.GONE);
                    box.addView(t, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                return box;
            }
        };
    }
}
