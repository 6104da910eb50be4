/*
 * Pages through local videos one page at a time, inflating item_local_video_detail views and
 * reusing the views that destroyItem removed. Each new view gets a VideoDetailHolder as its tag,
 * so a recycled view comes back with its widgets already looked up. bindData only sets the title
 * and stores a weak reference to the holder on the LocalVideoItem. The video container,
 * background, voice box and buttons are not touched here; they stay reachable through that
 * reference.
 */
package com.privevia.wall_paper.business.localpaper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.assemble.util.Logger;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.localpaper.item.LocalVideoItem;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 本地视频详情适配器
 *
 *
 */
public class LocalVideoDetailAdapter extends PagerAdapter {
	// 回收view对象
	private final LinkedList<View> recycledViews;
	private final Context context;
	private final List<LocalVideoItem> items;
	/**
	 * Replaced by the page that ViewPager reports as primary on each setPrimaryItem call.
	 */
	private View currentView;

	public LocalVideoDetailAdapter(Context context, List<LocalVideoItem> items) {
		this.context = context;
		this.items = items;
		recycledViews = new LinkedList<View>();
	}

	public int getCount() {
		// A null list yields zero pages instead of an exception.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.d("instantiateItem " + position);
		View itemView;
		VideoDetailHolder holder;
		// Reuse relies on each queued view still carrying the VideoDetailHolder tag it got when it
		// was first inflated.
		if (recycledViews.size() == 0) {
			// 填充布局
			itemView = LayoutInflater.from(context).inflate(R.layout.item_local_video_detail, null, false);
			FrameLayout videoWrap = (FrameLayout) itemView.findViewById(R.id.fl_video_wraper);
			ImageView backgroundImage = (ImageView) itemView.findViewById(R.id.iv_background);
			ImageView backBtn = (ImageView) itemView.findViewById(R.id.iv_back);
			TextView titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
			CheckBox voiceCheckBox = (CheckBox) itemView.findViewById(R.id.cb_voice);
			Button callershowBtn = (Button) itemView.findViewById(R.id.btn_set_callershow);
			Button wallpaperBtn = (Button) itemView.findViewById(R.id.btn_set_wallpaper);
			RelativeLayout loadFailLayout = (RelativeLayout)itemView.findViewById(R.id.rl_load_fail);
			holder = new VideoDetailHolder();
			holder.videoWrapper = videoWrap;
			holder.titleView = titleTextView;
			holder.backImage = backBtn;
			holder.voiceCheckBox = voiceCheckBox;
			holder.backgroundImage = backgroundImage;
			holder.callerShowButton = callershowBtn;
			holder.wallpaperButton = wallpaperBtn;
			holder.failLayout = loadFailLayout;
			itemView.setTag(holder);
		} else {
			// Recycled views are handed out in the order they were destroyed.
			itemView = recycledViews.removeFirst();
			holder = (VideoDetailHolder) itemView.getTag();
		}
		bindData(holder, position);
		// Explicit match-parent sizes are needed because the view was inflated with no parent and
		// has no layout params.
		container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return itemView;
	}

	private void bindData(final VideoDetailHolder holder, int position) {
		LocalVideoItem item = items.get(position);
		// The title is read straight from getVideo(), so an item with a null video throws here.
		String title = item.getVideo().title;

		holder.titleView.setText(title);
		
		// After a holder is reused, earlier items may still refer to this same holder. Only the
		// item bound last matches what the page displays.
		item.setHolderRef(new WeakReference<VideoDetailHolder>(holder));

		Logger.d("bindData");
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Logger.d("setPrimaryItem " + position);
		// The cast holds because instantiateItem always returns the page's root View.
		currentView = (View) object;
	}

	public LocalVideoItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Logger.d("destroyItem " + position);
		View view = (View) object;
		container.removeView(view);
		recycledViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by identity with the view that instantiateItem returned.
		return view == object;
	}

	/** view holder */
	public static class VideoDetailHolder {
		public FrameLayout videoWrapper; // 视频播放组件
		public ImageView backImage;
		public View failLayout;
		public CheckBox voiceCheckBox;
		public ImageView backgroundImage; // 背景图
		public TextView titleView; // 标题
		public Button callerShowButton;
		public Button wallpaperButton; // 设置壁纸
	}

}
