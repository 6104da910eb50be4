/*
 * Shows the current lock-screen wallpaper record in the wallpaper pager and lets the user delete
 * it or mute its video. The layout is inflated once and cached. onViewCreated plays the record as
 * a looping video with sound or loads it as an image, and hides every control when there is no
 * record. The pager keeps this tab alive while it is hidden, so playback follows
 * setUserVisibleHint as well as onPause and onResume. onDestroy releases the player.
 */
package com.privevia.wall_paper.business.mime;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.assemble.views.dialog.CommonDialog;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.wallpaper.apply.WallpaperRecordManager;
import com.privevia.wall_paper.database.entity.WallpaperRecord;
import com.privevia.wall_paper.player.IjkVideoView;

public class LockScreenFragment extends Fragment {

	private View rootView;
	private TextView titleView;
	private WallpaperRecord wallpaper;
	private IjkVideoView videoView;
	private Button deleteButton;
	private CheckBox voiceCheckBox;
	private ImageView paperImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root view is cached, so the checkbox and delete listeners are attached only once
		// even when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_screen, container,
					false);
			initViews();
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Read again on each view creation, so the page always reflects the record as it is at
		// that moment.
		wallpaper = WallpaperRecordManager.getInstance().getScreenPaper();
		if (wallpaper != null) {
			// A fileType of "2" takes the video branch; any other value, including null, is shown
			// as an image.
			if ("2".equals(wallpaper.fileType)) {
				videoView.setVisibility(View.VISIBLE);
				videoView.playVideo(wallpaper.filePath);
				// Starts unmuted, and the voice checkbox toggles away from this state.
				videoView.setMute(false);
				videoView.setLooping(true);
			} else {
				paperImage.setVisibility(View.VISIBLE);
				// An image record has no sound to control, so the voice checkbox is hidden.
				voiceCheckBox.setVisibility(View.GONE);
				ImageUtil.getInstance().loadImage(getContext(), wallpaper.filePath, paperImage);
			}
		} else {
			paperImage.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			voiceCheckBox.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		paperImage = rootView.findViewById(R.id.iv_paper);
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
		voiceCheckBox = rootView.findViewById(R.id.cb_voice);
		voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Mute is flipped on every change, whatever isChecked is. The box and the mute
				// state stay in step only because they change together from their starting states.
				videoView.toggleMute();
			}
		});
	}

	private void showDeleteDialog() {

		CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
		builder.setCancelable(true).setMessage("确定要删除锁屏壁纸吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only the stored record is cleared. The player is then released, and all
						// controls are hidden so the page shows its empty state.
						WallpaperRecordManager.getInstance().clearScreenPaper();
						voiceCheckBox.setVisibility(View.GONE);
						videoView.setVisibility(View.GONE);
						videoView.release();
						deleteButton.setVisibility(View.GONE);
						titleView.setVisibility(View.GONE);
						paperImage.setVisibility(View.GONE);
						voiceCheckBox.setVisibility(View.GONE);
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
		// The null check covers a pause that comes before onCreateView has looked up the player.
		if (videoView != null)
			videoView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A tab the pager keeps hidden stays paused until setUserVisibleHint shows it.
		if (videoView != null && getUserVisibleHint())
			videoView.resume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released only when the fragment is destroyed, which matches the root view cached for the
		// fragment's lifetime.
		if (videoView != null)
			videoView.release();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager calls this when the tab is shown or hidden, possibly before the view exists,
		// which is why both branches check for null. Showing the tab resumes playback and hiding
		// it pauses playback.
		if (isVisibleToUser) {

			if (videoView != null)
				videoView.resume();
		} else {
			if (videoView != null)
				videoView.pause();
		}
	}
}
