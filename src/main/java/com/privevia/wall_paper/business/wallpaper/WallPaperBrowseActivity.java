/*
 * Shows a horizontal pager of video wallpapers, one page at a time, starting at the item the
 * caller picked and looping the selected page's video. launch sends the full list plus the chosen
 * item; onCreate finds that item's index and scrolls there before attaching the data. The adapter
 * only inflates pages, and the pager listener fills in the visible page through bindPage when it
 * is selected and releases a page's player when it leaves. Items flagged as ads show an ad
 * container instead of the video. Double tap toggles the favourite, the set button opens
 * SetWallPaperDialogActivity after a permission request, and back may first show a reward video.
 */
package com.privevia.wall_paper.business.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.advertisement.tt.AdCallback;
import com.privevia.advertisement.tt.RewardParams;
import com.privevia.advertisement.tt.TtAdLoader;
import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.BaseViewHolder;
import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.permission.PermissionCallback;
import com.privevia.assemble.utils.FileUtil;
import com.privevia.assemble.util.Logger;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.base.StoragePaths;
import com.privevia.wall_paper.business.wallpaper.gesture.DoubleTapTouchListener;
import com.privevia.wall_paper.cache.FavWallObject;
import com.privevia.wall_paper.player.IjkVideoView;
import com.privevia.wall_paper.reward.RewardVideoSwitch;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.jaren.lib.view.LikeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallPaperBrowseActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    private BrowseAdapter adapter;
    private WallPagerDO currentWallPaper;

    private ArrayList<WallPagerDO> wallPapers;
    /**
     * Stays 0 when locateCurrentPosition finds no match, so the pager then opens on the first
     * item.
     */
    private int currentPosition = 0;

    public static void launch(Context context, List<WallPagerDO> list, WallPagerDO domain) {
        Intent starter = new Intent(context, WallPaperBrowseActivity.class);
        starter.putParcelableArrayListExtra(
                "extra_domain_list"
                , (ArrayList<WallPagerDO>) list);
        starter.putExtra("extra_domain", (Parcelable) domain);
        context.startActivity(starter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_videos_page_browse);
        loadFromIntent(getIntent());
        locateCurrentPosition();
        setupRecycler();

    }

    /**
     * Expects both extras to be present. An item matches only if both its video URL and its ad
     * flag are equal, and the first match wins, so an ad and a normal item sharing a URL are told
     * apart.
     */
    private void locateCurrentPosition() {
        for (int i = 0; i < wallPapers.size(); i++) {
            if (currentWallPaper.view_video.equals(wallPapers.get(i).view_video) && wallPapers.get(i).is_ad == currentWallPaper.is_ad) {
                currentPosition = i;
                break;
            }

        }
    }

    private void loadFromIntent(Intent intent) {
        currentWallPaper = intent.getParcelableExtra("extra_domain");
        wallPapers = intent.getParcelableArrayListExtra("extra_domain_list");
        if (currentWallPaper == null) {
            return;
        }
    }

    private void setupRecycler() {
        recyclerView = findViewById(R.id.layout_recyclerview);
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.HORIZONTAL);
        adapter = new BrowseAdapter(this);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Logger.d("onInitComplete");
                // No selection event fires for the starting page, so it is bound here once layout
                // completes.
                onPageSelected(currentPosition, false);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.d("onInitComplete isNext:" + isNext + ",position:" + position);
                // The argument is a child index among the attached views, not an adapter position:
                // moving forward, the outgoing page is child 0; moving back, it is child 1.
                releasePage(isNext ? 0 : 1);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                currentPosition = position;
                Logger.d("onInitComplete position:" + position + ",isBottom:" + isBottom);
                // Keeps currentWallPaper in step with the visible page; bindPage, the favourite
                // toggle and the set button all read it.
                currentWallPaper = adapter.getData().get(position);
                bindPage(currentWallPaper);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.scrollToPosition(currentPosition);
        adapter.setData(wallPapers);


    }

    private void bindPage(final WallPagerDO domain) {
        if (domain == null) {
            return;
        }
        // Treats child 0 as the selected page; if nothing has been laid out yet there is no child
        // and binding is skipped.
        View itemView = recyclerView.getChildAt(0);
        if (itemView == null) {
            Logger.d("onPageRelease itemView == null");
            return;
        }


        RelativeLayout rlContent = itemView.findViewById(R.id.rl_content);
        FrameLayout flAdLayout = itemView.findViewById(R.id.fl_ad_layout);
        // 是广告


        if (domain.isAd()) {
            // Ad pages hide the video content and load a draw-feed ad into the container again
            // each time they are selected.
            rlContent.setVisibility(View.GONE);
            flAdLayout.setVisibility(View.VISIBLE);
            new TtAdLoader(this)
                    .withCodeId("YOUR_DRAW_AD_CODE_ID")
                    .withContainer(flAdLayout)
                    .loadDrawFeedAd();
            Logger.d("ad show");
        }
        // 非广告
        else {
            rlContent.setVisibility(View.VISIBLE);
            flAdLayout.setVisibility(View.GONE);
            FrameLayout flVideoWraper = itemView.findViewById(R.id.fl_video_wraper);


            final IjkVideoView video = itemView.findViewById(R.id.ijkVideoView);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setText(domain.tag);
            itemView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            final LikeView likeView = itemView.findViewById(R.id.checked_likeView);
            // Reads currentWallPaper, which onPageSelected set to this same domain just before
            // calling bindPage; for a favourite the view is reset and then toggled, so it ends up
            // checked.
            if (FavWallObject.getFavWallObject().isFavorite(currentWallPaper)) {
                likeView.setChecked(false);
                likeView.toggle();
            } else {
                likeView.setChecked(false);
            }

            String fileUrl = domain.view_video;
            String fileName = FileUtil.getFileNameFromUrl(fileUrl);
            // Same cache rule as the dialog screen: play the copy from the wallpaper directory if
            // there is one, otherwise stream the URL; a player that is already playing is resumed
            // instead of restarted.
            if (FileUtil.exists(StoragePaths.WALLPAPER_DIR, fileName)) {
                // 缓存文件
                File file = new File(StoragePaths.WALLPAPER_DIR, fileName);
                Logger.d("已存在视频");
                if (!video.isPlaying()) {
                    video.playVideo(file.getAbsolutePath());
                } else {
                    video.resume();
                }

            } else {


                if (!video.isPlaying()) {
                    video.playVideo(fileUrl);
                } else {
                    video.resume();
                }
            }


            video.setLooping(true);
            // 添加双击手势
            rlContent.setOnTouchListener(new DoubleTapTouchListener(
                    // 回调
                    new DoubleTapTouchListener.GestureCallback() {
                        @Override
                        public void onDoubleTap() {
                            // The like view's checked state decides whether this adds or removes
                            // the favourite, and the view is flipped first so both stay in step.
                            if (!likeView.isChecked()) {
                                likeView.setChecked(true);
                                FavWallObject.addItem(currentWallPaper);
                            } else {
                                likeView.setChecked(false);
                                FavWallObject.removeItem(currentWallPaper);
                                ToastUtil.showShort("已取消收藏");
                            }

                        }

                        @Override
                        public void onSwipe() {
                            finish();
                            ToastUtil.showShort("上下滑动返回");
                        }
                    }
            ));
            Button button = itemView.findViewById(R.id.btn_set);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSetWallPaper();
                }
            });
        }

    }

    private void requestSetWallPaper() {
        // The grant callback reads currentWallPaper when it runs, so it launches the dialog for
        // whichever page is showing then, and uses a slide-up transition.
        permissionHelper.request(new PermissionCallback() {
            @Override
            public void onGranted() {
                SetWallPaperDialogActivity.launch(WallPaperBrowseActivity.this.context, currentWallPaper);
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.bottom_silent);
            }

            @Override
            public void onDenied() {
                ToastUtil.showLong("设置壁纸需要存储权限，请手动赋予");
            }
        });
    }


    /**
     * Does nothing if no child is attached at that index.
     */
    private void releasePage(int i) {
        View itemView = recyclerView.getChildAt(i);
        if (itemView == null) {
            Logger.d("onPageRelease itemView == null");
            return;
        }
        final IjkVideoView video = itemView.findViewById(R.id.ijkVideoView);
        video.release();
    }

    private void pauseVideo() {
        // Child 0 is taken as the page on screen, so only its player is paused here and resumed in
        // resumeVideo.
        View itemView = recyclerView.getChildAt(0);
        if (itemView == null) {
            Logger.d("pauseVideo itemView == null");
            return;
        }
        final IjkVideoView video = itemView.findViewById(R.id.ijkVideoView);
        video.pause();
    }

    private void resumeVideo() {
        View itemView = recyclerView.getChildAt(0);
        if (itemView == null) {
            Logger.d("resumeVideo itemView == null");
            return;
        }
        final IjkVideoView video = itemView.findViewById(R.id.ijkVideoView);
        video.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players of both attached children and detaches the listener, so no more
        // page events reach this finished activity.
        releasePage(1);
        releasePage(0);
        if (layoutManager != null) {
            layoutManager.setOnViewPagerListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through exitWithAd, which may delay finishing until an ad completes.
        exitWithAd();
    }

    /**
     * 尝试打开激励视频，关闭后退出
     */
    void exitWithAd() {
        // When the switch is on, finishing waits for the ad callback's onComplete; when it is off,
        // the activity finishes at once.
        if (RewardVideoSwitch.isBrowserExitRewardEnabled()) {
            // 加载激励视频广告
            new TtAdLoader(this)
                    .withCodeId("YOUR_REWARD_AD_CODE_ID")
                    .loadRewardVideoAd(
                            new RewardParams("壁纸浏览关闭"),
                            new AdCallback() {
                                @Override
                                public void onComplete() {
                                    finish();
                                }
                            });
        } else {
            finish();
        }


    }

    /**
     * bindItem binds nothing. A page's content is filled in by bindPage only when that page is
     * selected.
     */
    public static class BrowseAdapter extends BaseRecyclerAdapter<WallPagerDO> {

        public BrowseAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_pager_detail;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {

        }
    }


}
