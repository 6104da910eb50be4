/*
 * Binds local video records to recycler rows from the item_local_video layout. bindItem loads a
 * thumbnail for each videoPath into the row's ImageView and reports taps, with the position and
 * the view, to the listener set through setClickListener.
 */
package com.privevia.wall_paper.business.localpaper.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.BaseViewHolder;
import com.privevia.assemble.image.ImageUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.LocalVideoDO;

public class LocalVideoAdapter extends BaseRecyclerAdapter<LocalVideoDO> {

	public interface OnVideoClickListener {
		public void onItemClick(int pos, View v);
	}

	private OnVideoClickListener clickListener;

	public LocalVideoAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindItem(BaseViewHolder holder, final int position) {
		LocalVideoDO video = getData().get(position);
		final ImageView imageView = (ImageView) holder.getView(R.id.iv_localvideo);
		ImageUtil.getInstance().loadThumbnail(context, video.videoPath, imageView, -1, -1);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked on every tap. Taps made before any listener is set do nothing, and a
				// listener set later also applies to rows that are already bound.
				if (clickListener != null) {
					clickListener.onItemClick(position, imageView);
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_local_video;
	}

	public void setClickListener(OnVideoClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
