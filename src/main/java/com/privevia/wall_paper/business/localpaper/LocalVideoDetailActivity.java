/*
 * Plays local videos in a swipeable pager and opens on the one that was tapped. The extras are
 * read back into one LocalVideoItem per video. After 200 ms the pager jumps to the chosen video,
 * and each page selection goes through showPage. showPage releases the previous page's player,
 * then showVideo puts a new looping IjkVideoView into the page's wrapper and wires its controls.
 * The lifecycle callbacks pause, resume and finally release that player, and onDestroy also clears
 * any pending handler work. The wallpaper button passes the current video's path and title to
 * SetWallPaperDialogActivity once permission is granted.
 */
package com.privevia.wall_paper.business.localpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.permission.PermissionCallback;
import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.util.Logger;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.LocalVideoDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.business.localpaper.adapter.LocalVideoDetailAdapter;
import com.privevia.wall_paper.business.localpaper.item.LocalVideoItem;
import com.privevia.wall_paper.business.wallpaper.SetWallPaperDialogActivity;
import com.privevia.wall_paper.business.wallpaper.gesture.DoubleTapTouchListener;
import com.privevia.wall_paper.player.IjkVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频详情页
 */
public class LocalVideoDetailActivity extends BaseActivity {

    /**
     * videos must be an ArrayList at runtime because of the cast, and the keys must match the ones
     * readIntent uses.
     */
    public static void start(Context context, List<LocalVideoDO> videos, LocalVideoDO video) {
        Intent intent = new Intent(context, LocalVideoDetailActivity.class);
        intent.putParcelableArrayListExtra("extra_local_video_list", (ArrayList<? extends Parcelable>) videos);
        intent.putExtra("extra_local_video", video);
        context.startActivity(intent);
    }

    /**
     * Carries both the delayed first jump and the 500 ms showVideo retries on the UI thread.
     */
    private Handler handler = new Handler();
    private ViewPager viewPager;
    private LocalVideoDetailAdapter adapter;
    /**
     * Starts as the tapped video and is replaced on each page selection, so setAsWallpaper uses
     * the page on screen.
     */
    private LocalVideoDO video;
    private List<LocalVideoDO> videos;
    private int currentIndex;
    /**
     * Still points at the previous page when showPage calls releaseVideo, which is what lets the
     * old wrapper be emptied.
     */
    private LocalVideoItem currentPageItem;
    /**
     * The player of the most recently shown page; a new instance is created on every showVideo
     * call.
     */
    private IjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_detail);

        readIntent(getIntent());
        setupViews();
    }


    private void readIntent(Intent intent) {
        video = intent.getParcelableExtra("extra_local_video");
        videos = intent.getParcelableArrayListExtra("extra_local_video_list");
        if (video == null) {
            return;
        }
    }


    private void setupViews() {
        viewPager = findViewById(R.id.viewPager);
        // Page items keep the order of videos, so a pager position is also an index into videos.
        adapter = new LocalVideoDetailAdapter(this, buildPageItems());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.log("setPrimaryItem onPageSelected：" + position);
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The jump to the chosen video is deferred by 200 ms instead of running inside onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToCurrentVideo();
            }
        }, 200L);
    }


    /**
     * Matches by videoPath because the extras are rebuilt as new objects when read back. Example:
     * a match at index 2 sets currentIndex to 2, and setCurrentItem(2) then triggers
     * onPageSelected(2). Without a match the pager stays on page 0.
     */
    private void scrollToCurrentVideo() {
        currentIndex = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (video.videoPath.equals(videos.get(i).videoPath)) {
                currentIndex = i;
                break;
            }
        }

        viewPager.setCurrentItem(currentIndex);

        // ViewPager does not call onPageSelected for the item that is already current, so page 0
        // has to be shown directly.
        if (currentIndex == 0) {
            showPage(currentIndex);
        }

    }

    private void showPage(int position) {
        // Null only on the first call, when there is no earlier player to release.
        if (currentPageItem != null) {
            releaseVideo();
        }
        currentPageItem = adapter.getItem(position);
        video = currentPageItem.getVideo();
        showVideo();
    }

    private void showVideo() {
        Logger.log("showVideo");
        // Reads currentPageItem each time it runs, so a retry works on whichever page is current
        // at that moment.
        WeakReference<LocalVideoDetailAdapter.VideoDetailHolder> viewHolderWeakReference = currentPageItem.getHolderRef();
        if (viewHolderWeakReference != null) {
            LocalVideoDetailAdapter.VideoDetailHolder holder = viewHolderWeakReference.get();

            // header
            ImageView backImage = holder.backImage;
            CheckBox voiceCheckBox = holder.voiceCheckBox;
            if (backImage != null) {
                backImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
            // content
            TextView titleView = holder.titleView;
            FrameLayout videoWrapper = holder.videoWrapper;
            // A fresh player for every showing. removeAllViews first clears the wrapper, so only
            // this player sits in it.
            videoView = new IjkVideoView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoWrapper.removeAllViews();
            videoWrapper.addView(videoView, params);

            String videoPath = currentPageItem.video.videoPath;
            videoView.playVideo(videoPath);
            // Looping is set after playVideo; the video repeats until the page is left.
            videoView.setLooping(true);
            if (voiceCheckBox != null) {
                // Every change of the box calls toggleMute() on the current player, without looking at the
                // new checked state isChecked.
                voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The listener captures the field rather than a local variable, so it
                        // always toggles whichever player is current.
                        videoView.toggleMute();
                    }
                });
            }
            View.OnTouchListener gestureListener = new DoubleTapTouchListener(new DoubleTapTouchListener.GestureCallback() {
                @Override
                public void onDoubleTap() {
                }

                @Override
                public void onSwipe() {
                    finish();
                    ToastUtil.showTip("上下滑动返回");
                }
            });
            // The swipe listener is on the wrapper, not on the player view inside it. A swipe
            // closes the screen and shows a tip.
            videoWrapper.setOnTouchListener(gestureListener);

            // footer
            Button callerShowButton = holder.callerShowButton;
            if (callerShowButton != null) {
                callerShowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
            Button wallpaperButton = holder.wallpaperButton;
            if (wallpaperButton != null) {
                wallpaperButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAsWallpaper();
                    }
                });
            }
        } else {
            Logger.log("showVideo viewHolderWeakReference is null after 500ms showVideo");
            // Retries every 500 ms for as long as getHolderRef stays null; onDestroy removes any
            // retry still pending.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVideo();
                }
            }, 500L);
        }
    }

    private void setAsWallpaper() {
        permissionHelper.request(new PermissionCallback() {
            @Override
            public void onGranted() {
                WallPagerDO wpdo = new WallPagerDO();
                // The video path goes into view_video and the title into tag. video is read at
                // grant time, so it is the page on screen at that moment.
                wpdo.view_video = video.videoPath;
                wpdo.tag = video.title;
                SetWallPaperDialogActivity.launch(activity, wpdo);
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.bottom_silent);
            }

            @Override
            public void onDenied() {
                ToastUtil.show("设置壁纸需要存储权限，请手动赋予");
            }
        });
    }

    /**
     * Works on currentPageItem's holder, so it must run before currentPageItem is replaced, as
     * showPage does. release() is called on the most recent player.
     */
    void releaseVideo() {
        WeakReference<LocalVideoDetailAdapter.VideoDetailHolder> viewHolderWeakReference = currentPageItem.getHolderRef();
        if (viewHolderWeakReference != null) {
            LocalVideoDetailAdapter.VideoDetailHolder holder = viewHolderWeakReference.get();
            FrameLayout videoWrapper = holder.videoWrapper;
            // Empties the old page's wrapper so the released player is no longer attached.
            videoWrapper.removeAllViews();
        }
        if (videoView != null)
            videoView.release();
    }

    @Override
    protected void onResume() {
        Logger.log("onResume");
        super.onResume();
        // videoView is null until the first showVideo completes, so early lifecycle calls skip the
        // player.
        if (videoView != null) {
            videoView.resume();
            Logger.log("mIjkVideoView.resume()");
        }
    }

    @Override
    protected void onPause() {
        Logger.log("onPause");
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            Logger.log("mIjkVideoView.pause()");
        }
    }

    @Override
    protected void onStop() {
        Logger.log("onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.log("onDestroy");
        super.onDestroy();
        // The delayed jump and the retries of showVideo must not run on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            // Same release() call that releaseVideo makes when leaving a page.
            videoView.release();
            Logger.log("mIjkVideoView.stop()");
        }
    }

    /**
     * An empty videos list gives a pager with no pages.
     */
    private List<LocalVideoItem> buildPageItems() {
        List<LocalVideoItem> pageItems = new ArrayList<>();
        for (LocalVideoDO video : videos) {
            LocalVideoItem localVideoItem = new LocalVideoItem();
            localVideoItem.setVideo(video);
            pageItems.add(localVideoItem);
        }
        return pageItems;
    }

}
