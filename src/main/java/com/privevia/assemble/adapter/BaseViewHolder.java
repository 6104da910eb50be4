package com.privevia.assemble.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * The holder of {@link BaseRecyclerAdapter}: keeps the view type it was made for and finds the
 * item's child views by id, each looked up once.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final int viewType;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    /** The child view with this id, or null. */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
