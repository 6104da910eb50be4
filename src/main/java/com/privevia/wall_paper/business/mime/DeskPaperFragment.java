/*
 * Shows the current desktop wallpaper record as one page of the wallpaper pager and lets the user
 * delete it. The layout is inflated once and cached, so initViews looks up the widgets and hides
 * the image and the video a single time. onViewCreated then reads the record from
 * WallpaperRecordManager and shows either a muted looping video or an image, or hides everything
 * when there is no record. Confirming the delete dialog clears the record, resets the wallpaper
 * and releases the player. The lifecycle callbacks pause, resume and release that same player.
 */
package com.privevia.wall_paper.business.mime;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.assemble.views.dialog.CommonDialog;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.wallpaper.apply.WallpaperRecordManager;
import com.privevia.wall_paper.database.entity.WallpaperRecord;
import com.privevia.wall_paper.player.IjkVideoView;

public class DeskPaperFragment extends Fragment {

	private View rootView;
	private TextView titleView;
	private WallpaperRecord wallpaper;
	private IjkVideoView videoView;
	private Button deleteButton;
	private ImageView paperImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root view is cached for the fragment's lifetime, so a recreated view returns the
		// same widgets and the delete listener is attached only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_desk_paper,
					container, false);
			initViews();
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs on every view creation, so coming back to this page reloads the record and starts
		// playback again from its file path.
		wallpaper = WallpaperRecordManager.getInstance().getDeskPaper();
		if (wallpaper != null) {
			// A fileType of "2" takes the video branch; any other value, including null, is loaded
			// as an image.
			if ("2".equals(wallpaper.fileType)) {
				videoView.setVisibility(View.VISIBLE);
				videoView.playVideo(wallpaper.filePath);
				// Muted here, while the lock-screen page plays its video with sound.
				videoView.setMute(true);
				videoView.setLooping(true);
			} else {
				paperImage.setVisibility(View.VISIBLE);
				ImageUtil.getInstance().loadImage(getContext(), wallpaper.filePath, paperImage);
			}
		} else {
			// With no record, every widget is hidden, including the title and the delete button.
			paperImage.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}

	}

	private void initViews() {
		paperImage = rootView.findViewById(R.id.iv_paper);
		// Both media views start hidden, so only the one chosen in onViewCreated becomes visible.
		paperImage.setVisibility(View.GONE);
		videoView = rootView.findViewById(R.id.ijkVideoView);
		videoView.setVisibility(View.GONE);
		titleView = rootView.findViewById(R.id.tv_title);
		deleteButton = rootView.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
	}

	private void showDeleteDialog() {
		CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
		builder.setCancelable(true).setMessage("确定要删除桌面壁纸吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The stored record is cleared before resetWallpaper runs with the hosting
						// activity. The player is then hidden and released, because the page no
						// longer shows it.
						WallpaperRecordManager.getInstance().clearDeskPaper();
						WallpaperRecordManager.getInstance().resetWallpaper(
								getActivity());
						videoView.setVisibility(View.GONE);
						videoView.release();
						titleView.setVisibility(View.GONE);
						deleteButton.setVisibility(View.GONE);
						paperImage.setVisibility(View.GONE);
						ToastUtil.show("删除成功");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The null checks cover lifecycle calls that arrive before onCreateView has looked up the
		// player.
		if (videoView != null)
			videoView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoView != null)
			videoView.resume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is released only when the fragment itself is destroyed, not just its view,
		// which matches the cached root view.
		if (videoView != null)
			videoView.release();
	}
}
