// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library) BaseItemDraggableAdapter, written for this app (no dragging: the tree never enables it).
package com.chad.library.adapter.base;

import androidx.annotation.Nullable;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(int layoutResId, @Nullable List<T> data) { super(layoutResId, data); }
}
