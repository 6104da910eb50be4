/*
 * Pages through local images one full-screen page at a time and reuses page views. instantiateItem
 * takes a view from the recycled queue or inflates a new one, storing an ImageDetailHolder as its
 * tag. bindData then sets the title and background image and stores a weak reference to that
 * holder on the LocalImageItem, so the page's widgets can be reached through the item. destroyItem
 * detaches a page and returns its view to the queue for the next instantiateItem.
 */
package com.privevia.wall_paper.business.localpaper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.assemble.util.Logger;
import com.privevia.assemble.image.ImageUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.LocalImageDO;
import com.privevia.wall_paper.business.localpaper.item.LocalImageItem;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 本地图片详情适配器
 *
 */
public class LocalImageDetailAdapter extends PagerAdapter {
	/**
	 * Holds views removed by destroyItem, which instantiateItem hands out again first-in
	 * first-out. The queue shrinks only when a view is reused.
	 */
	private final LinkedList<View> recycledViews;
	private final Context context;
	private final List<LocalImageItem> items;
	private View currentView;

	public LocalImageDetailAdapter(Context context, List<LocalImageItem> items) {
		this.context = context;
		this.items = items;
		recycledViews = new LinkedList<View>();
	}

	public int getCount() {
		// A null list yields zero pages instead of an exception.
		return items == null ? 0 : items.size();
	}

	public Object instantiateItem(ViewGroup container, int position) {
		Logger.d("instantiateItem " + position);
		View itemView;
		ImageDetailHolder holder;
		// Reuse depends on every queued view carrying the ImageDetailHolder that was set as its
		// tag when it was first inflated.
		if (recycledViews.size() == 0) {
			// 填充布局
			itemView = LayoutInflater.from(context).inflate(R.layout.item_local_image_detail, null, false);
			ImageView backgroundImage = (ImageView) itemView.findViewById(R.id.iv_background);
			ImageView backBtn = (ImageView) itemView.findViewById(R.id.iv_back);
			TextView titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
			Button wallpaperBtn = (Button) itemView.findViewById(R.id.btn_set_wallpaper);
			RelativeLayout loadFailLayout = (RelativeLayout)itemView.findViewById(R.id.rl_load_fail);
			holder = new ImageDetailHolder();
			holder.titleView = titleTextView;
			holder.backImage = backBtn;
			holder.backgroundImage = backgroundImage;
			holder.wallpaperButton = wallpaperBtn;
			holder.failLayout = loadFailLayout;
			itemView.setTag(holder);
		} else {
			itemView = recycledViews.removeFirst();
			holder = (ImageDetailHolder) itemView.getTag();
		}
		bindData(holder, position);
		// The view was inflated without a parent and so has no layout params of its own, which is
		// why explicit match-parent sizes are passed here.
		container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return itemView;
	}

	private void bindData(final ImageDetailHolder holder, int position) {
		LocalImageItem item = items.get(position);
		LocalImageDO wallPaper = item.image;
		String title = wallPaper.title;
		String url = wallPaper.imagePath;

		holder.titleView.setText(title);
		// 设置封面图
		ImageUtil.getInstance().loadBackground(context, url, holder.backgroundImage, -1);
		// Holders are reused, so over time several items can point at the same holder. Only the
		// item bound most recently matches what the page now shows.
		item.setHolderRef(new WeakReference<ImageDetailHolder>(holder));
		Logger.d("bindData");
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Logger.d("setPrimaryItem " + position);
		currentView = (View) object;
	}

	public LocalImageItem getItem(int position) {
		return items.get(position);
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		Logger.d("destroyItem " + position);
		View view = (View) object;
		container.removeView(view);
		recycledViews.add(view);
	}

	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, because instantiateItem returns the view itself.
		return view == object;
	}

	public static class ImageDetailHolder {
		public TextView titleView;
		public ImageView backImage;
		public ImageView backgroundImage;
		public Button wallpaperButton;
		public View failLayout;
	}
}
