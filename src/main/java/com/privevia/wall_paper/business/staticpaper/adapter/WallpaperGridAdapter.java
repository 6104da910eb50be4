/*
 * Grid adapter of wallpaper thumbnails with an optional footer row after the last item. View type
 * 1 is the footer and 2 is an item: getItemCount adds one slot when the footer is on,
 * getItemViewType marks that slot, and onCreateHolder inflates the matching layout. Item clicks go
 * to the registered listener with the position and paper. When a GridLayoutManager is attached,
 * the footer spans the full row.
 */
package com.privevia.wall_paper.business.staticpaper.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.BaseViewHolder;
import com.privevia.assemble.image.ImageUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.StaticPaperDO;

public class WallpaperGridAdapter extends BaseRecyclerAdapter {
    /**
     * Defaults to true, so the count includes the footer slot until setShowFooter(false) is
     * called.
     */
    private boolean showFooter =true;
    /**
     * Set only when the footer is bound; setFooterVisible does nothing before that.
     */
    private View footerView;
    private OnItemClickListener clickListener;
    @Override
    public int getLayoutId() {
        return R.layout.item_wallpager;

    }

    public int getFooterLayoutRes(){
        return R.layout.item_callshow_footer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to onCreateHolder, which picks the footer or item layout from the view type.
        return onCreateHolder(parent, viewType);
    }

    public WallpaperGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        if(showFooter){
            return super.getItemCount()+1;
        }
        return super.getItemCount();
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if(viewType==1){
            View view = inflater.inflate(getFooterLayoutRes(), parent, false);
            return new BaseViewHolder(view, 1);
        }
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(view, 2);
    }

    @Override
    public int getItemViewType(int position) {
        if(showFooter){
            // True only when position equals the data size, the slot after the last item; e.g.
            // with 6 papers, positions 0 to 5 are items and 6 is the footer, for a count of 7.
            if (position + 1 == getData().size() + 1) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        if(holder.getViewType()==2){//item
            // The adapter is declared raw, so each entry is cast back to StaticPaperDO.
            StaticPaperDO paper=(StaticPaperDO)getData().get(position);
            View container=holder.getView(R.id.rl_container);
            ImageView iv_wallpager=(ImageView)holder.getView(R.id.iv_wallpager);
            ImageUtil.getInstance().loadWithPlaceholder(context, paper.ico_url, iv_wallpager,R.drawable.bg_call_show_item);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onItemClick(container, position, paper);
                    }
                }
            });
        } else if(holder.getViewType()==1){//footer
            // Each bind stores the footer view and makes it visible again, undoing an earlier
            // setFooterVisible(false) for that holder.
            footerView=holder.getView(R.id.rl_container);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFooterVisible(boolean visible) {
        if(footerView!=null){
            footerView.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, StaticPaperDO staticPaperDO);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Applies only if a GridLayoutManager is already set when the adapter is attached; e.g.
        // with 3 spans, the footer takes 3 and each item takes 1.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //底部布局占满一整行，其余每项占1列
                    return getItemViewType(position) == 1 ? gridLayoutManager.getSpanCount():1;
                }
            });
        }
    }
}
