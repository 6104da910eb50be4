/*
 * Pairs a local video record with a weak reference to the VideoDetailHolder of the detail page
 * that last bound it. The reference is set in bindData, so it is null before the first bind.
 */
package com.privevia.wall_paper.business.localpaper.item;

import com.privevia.wall_paper.api.domain.LocalVideoDO;
import com.privevia.wall_paper.business.localpaper.adapter.LocalVideoDetailAdapter.VideoDetailHolder;

import java.lang.ref.WeakReference;

/**
 * 本地视频数据
 *
 */
public class LocalVideoItem {
	public LocalVideoDO video;
	/** 视图层引用 */
	public WeakReference<VideoDetailHolder > holderRef;

	/**
	 * Callers must check both the returned reference and its get() result for null, since the
	 * holder can be garbage-collected along with its page.
	 */
	public WeakReference<VideoDetailHolder> getHolderRef() {
		return holderRef;
	}

	public void setVideo(LocalVideoDO video) {
		this.video = video;
	}

	public void setHolderRef(WeakReference<VideoDetailHolder> holderRef) {
		this.holderRef = holderRef;
	}

	public LocalVideoDO getVideo() {
		return video;
	}
	
}
