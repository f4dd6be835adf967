// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library) BaseQuickAdapter, written for this app.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int LOADING_VIEW = 0x00000222, EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener { void onItemClick(BaseQuickAdapter adapter, View view, int position); }
    public interface OnItemChildClickListener { void onItemChildClick(BaseQuickAdapter adapter, View view, int position); }
    public interface RequestLoadMoreListener { void onLoadMoreRequested(); }

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable, mNextLoadEnable, mLoading;
    private LoadMoreView mLoadMoreView = LoadMoreView.simple();
    private FrameLayout mEmptyLayout;
    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private MultiTypeDelegate<T> mMultiTypeDelegate;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }
    public BaseQuickAdapter(@Nullable List<T> data) { this(0, data); }
    public BaseQuickAdapter(int layoutResId) { this(layoutResId, null); }

    protected abstract void convert(K helper, T item);

    @NonNull public List<T> getData() { return mData; }

    @SuppressWarnings("unchecked")
    public void setNewData(@Nullable List<? extends T> data) {
        mData = data == null ? new ArrayList<T>() : (List<T>) data;
        if (mLoadMoreListener != null) { mNextLoadEnable = true; mLoadMoreEnable = true; mLoading = false; mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT); }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        if (mData.size() == 1) notifyDataSetChanged(); else notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
    }

    public void addData(@Nullable Collection<? extends T> items) {
        if (items == null || items.isEmpty()) return;
        boolean wasEmpty = mData.isEmpty();
        mData.addAll(items);
        if (wasEmpty) notifyDataSetChanged(); else notifyItemRangeInserted(mData.size() - items.size() + getHeaderLayoutCount(), items.size());
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) { notifyDataSetChanged(); return; }
        int p = position + getHeaderLayoutCount();
        notifyItemRemoved(p);
        notifyItemRangeChanged(p, mData.size() - position);
    }

    @Nullable public T getItem(int position) { return position >= 0 && position < mData.size() ? mData.get(position) : null; }

    public void setOnItemClickListener(@Nullable OnItemClickListener l) { mOnItemClickListener = l; }
    public final OnItemClickListener getOnItemClickListener() { return mOnItemClickListener; }
    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener l) { mOnItemChildClickListener = l; }
    @Nullable public final OnItemChildClickListener getOnItemChildClickListener() { return mOnItemChildClickListener; }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) mEmptyLayout = new FrameLayout(emptyView.getContext());
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams vlp = emptyView.getLayoutParams();
        if (vlp != null) { lp.width = vlp.width; lp.height = vlp.height; }
        if (mEmptyLayout.getParent() == null) mEmptyLayout.setLayoutParams(lp);
        mEmptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        mEmptyLayout.addView(emptyView);
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }
    public View getEmptyView() { return mEmptyView; }
    private boolean showEmpty() { return mEmptyView != null && mData.isEmpty(); }

    /**
     * Always 0 in this stub because there are no header views, unlike the library, which counts
     * added headers; every adapter position therefore maps straight onto mData.
     */
    public int getHeaderLayoutCount() { return 0; }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = mNextLoadEnable = true;
        mLoading = false;
        if (mRecyclerView == null) mRecyclerView = recyclerView;
    }
    public void setEnableLoadMore(boolean enable) {
        int old = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        if (old != getLoadMoreViewCount()) notifyDataSetChanged();
    }
    public boolean isLoading() { return mLoading; }
    public void setLoadMoreView(LoadMoreView view) { mLoadMoreView = view; }
    public void loadMoreComplete() { setLoadState(true, LoadMoreView.STATUS_DEFAULT); }
    public void loadMoreEnd() { setLoadState(false, LoadMoreView.STATUS_END); }
    /** The footer shows the failure and asks again when tapped. */
    public void loadMoreFail() { setLoadState(false, LoadMoreView.STATUS_FAIL); }
    private void setLoadState(boolean next, int status) {
        mLoading = false;
        mNextLoadEnable = next;
        mLoadMoreView.setLoadMoreStatus(status);
        if (getLoadMoreViewCount() > 0) notifyItemChanged(getLoadMoreViewPosition());
    }
    private int getLoadMoreViewCount() { return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0; }
    public int getLoadMoreViewPosition() { return getHeaderLayoutCount() + mData.size(); }

    @Nullable public View getViewByPosition(int position, int viewId) {
        if (mRecyclerView == null) return null;
        RecyclerView.ViewHolder h = mRecyclerView.findViewHolderForLayoutPosition(position);
        return h instanceof BaseViewHolder ? ((BaseViewHolder) h).getView(viewId) : null;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() { return mMultiTypeDelegate; }
    public void setMultiTypeDelegate(MultiTypeDelegate<T> delegate) { mMultiTypeDelegate = delegate; }

    /**
     * Only records the view here; the library also makes the empty and load-more rows span a full
     * row under a GridLayoutManager, which this stub does not do.
     */
    @Override public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) { mRecyclerView = recyclerView; }

    @Override public int getItemCount() { return showEmpty() ? 1 : getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount(); }

    @Override public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY_VIEW;
        int p = position - getHeaderLayoutCount();
        return p < mData.size() ? getDefItemViewType(p) : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return mMultiTypeDelegate != null ? mMultiTypeDelegate.getDefItemViewType(mData, position) : 0;
    }

    protected int getLayoutIdByType(int viewType) {
        return mMultiTypeDelegate != null ? mMultiTypeDelegate.getLayoutId(viewType) : mLayoutResId;
    }

    @NonNull @Override @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY_VIEW) {
            if (mEmptyLayout.getParent() instanceof ViewGroup) ((ViewGroup) mEmptyLayout.getParent()).removeView(mEmptyLayout);
            view = mEmptyLayout;
        } else if (viewType == LOADING_VIEW) {
            view = mLoadMoreView.createView(parent);
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutIdByType(viewType), parent, false);
        }
        // Always a plain BaseViewHolder cast to K, whereas the library builds an instance of the
        // adapter's own holder subclass by reflection, so a K subclass with extra members is never
        // created here.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override public void onBindViewHolder(@NonNull final K holder, int position) {
        int type = holder.getItemViewType();
        if (type == EMPTY_VIEW) return;
        if (type == LOADING_VIEW) {
            mLoadMoreView.convert(holder);
            holder.itemView.setOnClickListener(mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_FAIL ? null : new View.OnClickListener() {
                public void onClick(View v) { loadMoreComplete(); }
            });
            if (mLoadMoreEnable && mNextLoadEnable && !mLoading && mLoadMoreListener != null) {
                mLoading = true;
                mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                mLoadMoreView.convert(holder);
                final RequestLoadMoreListener l = mLoadMoreListener;
                holder.itemView.post(new Runnable() { public void run() { l.onLoadMoreRequested(); } });
            }
            return;
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int p = holder.getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION && mOnItemClickListener != null) mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, p - getHeaderLayoutCount());
                }
            });
        }
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }
}
