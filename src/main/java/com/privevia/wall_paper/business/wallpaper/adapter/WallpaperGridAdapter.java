/*
 * Feeds a RecyclerView grid of wallpaper thumbnails and, when enabled, one extra footer row after
 * them. View type 2 is a wallpaper cell, with its image loaded from the item's img field. View
 * type 1 is the footer, which sits just past the last data item and spans every grid column. A tap
 * on a cell goes to the registered OnItemClickListener with the cell's container, position and
 * item.
 */
package com.privevia.wall_paper.business.wallpaper.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.BaseViewHolder;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.WallPagerDO;

/**
 * 墙纸九宫格列表的适配器
 */
public class WallpaperGridAdapter extends BaseRecyclerAdapter {
    private OnItemClickListener itemClickListener;
    private View footerView;
    /**
     * Defaults to true, so getItemCount reports one row more than the data holds until
     * setShowFooter(false) is called.
     */
    private boolean footerEnabled = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  onCreateHolder(parent, viewType);
    }

    public WallpaperGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        if(footerEnabled){
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = null;
        // Type 1 gets the footer layout; any other type gets the wallpaper cell layout and is
        // tagged as type 2, which bindItem checks.
        if (viewType == 1) {
            View view = inflater.inflate(getFooterLayoutId(), parent, false);
            vh = new BaseViewHolder(view, 1);
        } else {
            View view = inflater.inflate(getLayoutId(), parent, false);
            vh = new BaseViewHolder(view, 2);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position equal to the data size: with 9 wallpapers and the footer on,
        // positions 0 to 8 are type 2 and position 9 is type 1.
        return footerEnabled && (position + 1 == getData().size() + 1) ? 1 : 2;
    }


    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        if (holder.getViewType() == 2) {
            final WallPagerDO wallPager = (WallPagerDO) getData().get(position);
            final View container = holder.getView(R.id.rl_container);
            final ImageView wallpaperView = (ImageView) holder.getView(R.id.iv_wallpager);
            ImageUtil.getInstance().loadImage(context, wallPager.img, wallpaperView, R.drawable.bg_call_show_item);
            // The listener is read at click time, so one registered after binding still gets
            // clicks; position is the value captured when this cell was bound.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(container, position, wallPager);
                    }
                }
            });
        } else if (holder.getViewType() == 1) {
            // Keeps the last bound footer so setFooterVisible can toggle it; each bind makes it
            // visible again.
            footerView = holder.getView(R.id.rl_container);
            footerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setFooterVisible(boolean visible) {
        // Does nothing until a footer row has been bound, because footerView is null before then.
        if (footerView != null) {
            footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setShowFooter(boolean enabled){
        // Only changes what getItemCount and getItemViewType report; the RecyclerView is not
        // notified here.
        this.footerEnabled = enabled;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, WallPagerDO wallPager);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only for a GridLayoutManager and reads the span count on each
        // call, so the footer fills the whole row whatever the column count.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 如果是footer 占满
                    return getItemViewType(position) == 1 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wallpager;
    }

    public int getFooterLayoutId() {
        return R.layout.item_callshow_footer;
    }

}
