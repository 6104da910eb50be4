package com.privevia.assemble.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one list, each item inflated from {@link #getLayoutId()} and filled
 * in by {@link #bindItem}. Subclasses with more view types override {@link #onCreateHolder}; the
 * footer hooks do nothing here and are overridden by adapters that show a footer.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    private List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** The layout of one item. */
    public abstract int getLayoutId();

    /** Fills in the holder of the item at position. */
    public abstract void bindItem(BaseViewHolder holder, int position);

    /** Makes the holder of a new item view; the holder keeps viewType. */
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(getLayoutId(), parent, false), viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** The list shown, the same object that was last passed to setData. */
    public List<T> getData() {
        return data;
    }

    /** Shows list (kept, not copied) and refreshes the views. */
    public void setData(List<T> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    /** Shows or hides a bound footer; no footer here. */
    public void setFooterVisible(boolean visible) {
    }

    /** Turns the footer position on or off; no footer here. */
    public void setShowFooter(boolean showFooter) {
    }
}
