/*
 * Supplies the full-screen pages of a wallpaper detail ViewPager, one per WallpaperHolder in the
 * given list, and reuses page views instead of always inflating new ones. instantiateItem takes a
 * view from the queue that destroyItem fills, or inflates one and stores its widgets in a
 * DetailHolder set as the view's tag. bindView then sets the title and gives the page's
 * WallpaperHolder a weak reference to that holder. The returned view is itself the page key, so
 * isViewFromObject compares by identity.
 */
package com.privevia.wall_paper.business.wallpaper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.util.Logger;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.business.wallpaper.holder.WallpaperHolder;
import com.jaren.lib.view.LikeView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 墙纸详情viewpager的适配器
 */
public class DetailPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied; when null, getCount reports zero pages, so no position is
     * ever bound.
     */
    private final List<WallpaperHolder> pages;
    private final Context context;

    private View currentView;
    /**
     * Views removed by destroyItem wait here until instantiateItem reuses one; it grows by one per
     * destroyed page and shrinks by one per reuse.
     */
    private final LinkedList<View> recycledViews;
    public DetailPagerAdapter(Context context, List<WallpaperHolder> pages){
        this.context = context;
        this.pages = pages;
        recycledViews = new LinkedList<>();
    }

    @Override
    public int getCount() {
        if(pages == null){
            return 0;
        }
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug("instantiateItem " + position);
        View view = null;
        DetailHolder holder = null;
        // Inflate only when no destroyed page is waiting; a reused view already carries the
        // DetailHolder tag it got when it was first inflated.
        if (recycledViews.size() == 0){
            // 创建布局
            view = LayoutInflater.from(context).inflate(R.layout.item_pager_detail, null, false);

            // 控件绑定
            FrameLayout videoWrapper = (FrameLayout) view.findViewById(R.id.fl_video_wraper);
            ImageView backgroundView = (ImageView) view.findViewById(R.id.iv_background);
            LikeView likeView = (LikeView) view.findViewById(R.id.checked_likeView);
            ImageView backButton = (ImageView) view.findViewById(R.id.iv_back);
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            Button setButton = (Button) view.findViewById(R.id.btn_set);

            holder = new DetailHolder();
            holder.videoWrapper = videoWrapper;
            holder.likeView = likeView;
            holder.titleView = titleView;
            holder.backButton = backButton;
            holder.backgroundView = backgroundView;
            holder.setButton = setButton;

            view.setTag(holder);
        }else {
            view = recycledViews.removeFirst();
            holder = (DetailHolder)view.getTag();
        }

        bindView(holder, position);
        // Width and height are passed explicitly because the view was inflated without a parent,
        // so it has no layout params of its own.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    /**
     * 绑定视图数据
     * @param holder
     * @param position
     */
    private void bindView(DetailHolder holder, int position){
        // 数据绑定
        WallpaperHolder page = pages.get(position);
        WallPagerDO wallPagerDO = page.getWallPager();

        // The title shown is the wallpaper's tag field, and it is the only widget bindView sets.
        String title = wallPagerDO.tag;
        holder.titleView.setText(title);

        // 以弱引用将视图holder交给数据项
        page.setHolderRef(new WeakReference<DetailHolder>(holder));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Logger.debug("setPrimaryItem "+position);
        currentView = (View) object;
    }

    public WallpaperHolder getItem(int position){
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.debug("destroyItem "+position);
        View view = (View)object;
        container.removeView(view);
        // Queued rather than discarded; the next instantiateItem takes views from the front of
        // this queue and rebinds them.
        recycledViews.add(view);
    }

    /**
     * Caches one inflated page's widgets so a reused view needs no further findViewById lookups;
     * each page view holds one instance as its tag.
     */
    static public class DetailHolder{
        public FrameLayout videoWrapper; // 视频播放容器
        public LikeView likeView; // 点赞组件
        public TextView titleView; // 标题
        public ImageView backButton; // 返回按钮
        public ImageView backgroundView;
        public Button setButton;
    }
}
