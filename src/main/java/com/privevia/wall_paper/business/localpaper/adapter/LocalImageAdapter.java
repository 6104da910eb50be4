/*
 * Binds a list of local image records to recycler rows built from the item_local_image layout. For
 * each position, bindItem loads the record's imagePath into the row's ImageView and attaches a tap
 * handler, which reports the position and the view to the listener set through setClickListener.
 */
package com.privevia.wall_paper.business.localpaper.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.BaseViewHolder;
import com.privevia.assemble.image.ImageUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.LocalImageDO;

public class LocalImageAdapter extends BaseRecyclerAdapter<LocalImageDO> {

	public interface OnImageClickListener {
		public void onItemClick(int pos, View v);
	}

	private OnImageClickListener clickListener;

	public LocalImageAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindItem(BaseViewHolder holder, final int position) {
		LocalImageDO image = getData().get(position);
		final ImageView imageView = (ImageView) holder.getView(R.id.iv_localimage);
		ImageUtil.getInstance().loadImage(context, image.imagePath, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read when the tap happens, not when the row is bound. A listener
				// set after rows are bound still receives their taps, and with no listener set,
				// taps do nothing.
				if (clickListener != null) {
					clickListener.onItemClick(position, imageView);
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_local_image;
	}

	public void setClickListener(OnImageClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
