/*
 * Pairs a local image record with a weak reference to the detail-page holder that last bound it.
 * LocalImageDetailAdapter sets this reference in bindData, so it is null until the first bind and
 * may be cleared once the view is collected.
 */
package com.privevia.wall_paper.business.localpaper.item;

import com.privevia.wall_paper.api.domain.LocalImageDO;
import com.privevia.wall_paper.business.localpaper.adapter.LocalImageDetailAdapter.ImageDetailHolder;

import java.lang.ref.WeakReference;

/**
 * 本地图片数据
 *
 */
public class LocalImageItem {
	public LocalImageDO image;
	/** ViewHolder引用 */
	public WeakReference<ImageDetailHolder> holderRef;

	public WeakReference<ImageDetailHolder> getHolderRef() {
		return holderRef;
	}

	public void setHolderRef(WeakReference<ImageDetailHolder> holderRef) {
		this.holderRef = holderRef;
	}
}
