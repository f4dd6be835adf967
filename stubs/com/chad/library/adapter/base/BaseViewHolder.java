// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library) BaseViewHolder, written for this app.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(@NonNull View view) { super(view); }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View v = views.get(viewId);
        if (v == null) { v = itemView.findViewById(viewId); views.put(viewId, v); }
        return (V) v;
    }

    public View getConvertView() { return itemView; }

    public BaseViewHolder setText(int viewId, CharSequence value) { ((TextView) getView(viewId)).setText(value); return this; }
    public BaseViewHolder setTextColor(int viewId, int color) { ((TextView) getView(viewId)).setTextColor(color); return this; }
    public BaseViewHolder setImageResource(int viewId, int resId) { ((ImageView) getView(viewId)).setImageResource(resId); return this; }
    public BaseViewHolder setBackgroundRes(int viewId, int resId) { getView(viewId).setBackgroundResource(resId); return this; }
    public BaseViewHolder setBackgroundColor(int viewId, int color) { getView(viewId).setBackgroundColor(color); return this; }
    public BaseViewHolder setGone(int viewId, boolean visible) { getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE); return this; }
    public BaseViewHolder setVisible(int viewId, boolean visible) { getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE); return this; }
    public BaseViewHolder setChecked(int viewId, boolean checked) { ((Checkable) getView(viewId)).setChecked(checked); return this; }
    public BaseViewHolder setEnabled(int viewId, boolean enable) { getView(viewId).setEnabled(enable); return this; }

    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            View v = getView(id);
            if (v == null) continue;
            v.setClickable(true);
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int p = getAdapterPosition();
                    if (adapter == null || p == RecyclerView.NO_POSITION || adapter.getOnItemChildClickListener() == null) return;
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, view, p - adapter.getHeaderLayoutCount());
                }
            });
        }
        return this;
    }
}
