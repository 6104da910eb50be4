/*
 * Full-screen horizontal pager over a list of static wallpapers passed in the launch Intent,
 * opening at the entry that matches the chosen paper. Each page selection stores the index and
 * paper, then showPage fills the visible child view: an ad container for ad entries, or the image,
 * title, favorite toggle and set-wallpaper button for real papers. The adapter binds nothing, so
 * all page content comes from showPage. setWallpaper acts on the last selected paper. Back presses
 * go through exitWithAd, which may play a reward video before the screen finishes.
 */
package com.privevia.wall_paper.business.staticpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.advertisement.tt.AdCallback;
import com.privevia.advertisement.tt.RewardParams;
import com.privevia.advertisement.tt.TtAdLoader;
import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.BaseViewHolder;
import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.permission.PermissionCallback;
import com.privevia.assemble.util.Logger;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.business.wallpaper.SetWallPaperDialogActivity;
import com.privevia.wall_paper.business.wallpaper.gesture.DoubleTapTouchListener;
import com.privevia.wall_paper.cache.FavStaticWallObject;
import com.privevia.wall_paper.reward.RewardVideoSwitch;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.jaren.lib.view.LikeView;

import java.util.ArrayList;
import java.util.List;

public class StaticPaperBrowserActivity extends BaseActivity {

    /**
     * List read from the Intent and handed to the adapter; findCurrentIndex searches it for the
     * launched paper.
     */
    private ArrayList<StaticPaperDO> paperList;
    /**
     * Starts as the launched paper, is replaced on every page selection, and is the paper that
     * setWallpaper passes on.
     */
    private StaticPaperDO currentPaper;
    /**
     * Stays 0 when findCurrentIndex finds no match, so the pager then opens at the first entry.
     */
    private int currentPosition;

    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    private PaperDetailAdapter adapter;

    /**
     * list must really be an ArrayList of Parcelable items and paper must be Parcelable, or the
     * casts throw ClassCastException. Both keys are read back in loadIntentExtras.
     */
    public static void launch(Context context,List<StaticPaperDO> list, StaticPaperDO paper){
        Intent intent = new Intent(context, StaticPaperBrowserActivity.class);
        intent.putParcelableArrayListExtra("extra_domain_list",(ArrayList<? extends Parcelable>) list);
        intent.putExtra("extra_domain", (Parcelable) paper);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_paper_browser);
        loadIntentExtras(getIntent());
        findCurrentIndex();
        initViews();
    }
    
    /**
     * Reads back the two keys written by launch.
     */
    private void loadIntentExtras(Intent intent){
        currentPaper= intent.getParcelableExtra("extra_domain");
        paperList=intent.getParcelableArrayListExtra("extra_domain_list");
        if(currentPaper == null){
            return;
        }
    }

    /**
     * The first entry whose down_url and is_ad both match wins; an ad entry and a normal entry
     * that share a url are kept apart, e.g. with [A normal, A ad] and an ad A passed in, the index
     * is 1.
     */
    private void findCurrentIndex() {
        for (int i=0;i<paperList.size();i++){
            if(currentPaper.down_url.equals(paperList.get(i).down_url)
                    && (paperList.get(i).is_ad==currentPaper.is_ad)){
                currentPosition=i;
                break;
            }
        }
    }

    private void initViews() {
        recyclerView=findViewById(R.id.layout_recyclerview);
        // Pages move horizontally, one full-screen wallpaper per page.
        layoutManager=new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
        adapter=new PaperDetailAdapter(this);

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                Logger.log("onInitComplete");
                // Renders the first page by running the selection logic for the launched index,
                // since no user swipe has selected it yet.
                onPageSelected(currentPosition,false);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.log("onInitComplete isNext:"+isNext+",position:"+position);

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                currentPosition=position;//save the index
                Logger.log("onInitComplete position:"+position+",isBottom:"+isBottom);
                // Reads from the adapter's data, which is the same paperList handed over by
                // setData below.
                currentPaper=adapter.getData().get(position);
                showPage(currentPaper);
            }

        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Requests the launched paper's index before the data arrives below.
        layoutManager.scrollToPosition(currentPosition);//set the current

        adapter.setData(paperList);
    }

    //根据paper 展示页面
    private void showPage(StaticPaperDO paperDO) {
        //initiate the ui
        View itemView = recyclerView.getChildAt(0);
        // No child exists before the first layout; the page is then not rendered.
        if (itemView == null){
            Logger.log("onPageRelease ItemView == null");
            return;
        }
        RelativeLayout rl_content=(RelativeLayout)itemView.findViewById(R.id.rl_content);
        FrameLayout fl_ad_layout=(FrameLayout)itemView.findViewById(R.id.fl_ad_layout);

        //ad or pic
        if(paperDO.is_ad){
            rl_content.setVisibility(View.GONE);
            fl_ad_layout.setVisibility(View.VISIBLE);
            // show ad
            new TtAdLoader(this)
                    .withCodeId("YOUR_DRAW_AD_CODE_ID")
                    .withContainer(fl_ad_layout)
                    .loadDrawFeedAd();
            Logger.log("ad show");
        } else{
            rl_content.setVisibility(View.VISIBLE);
            fl_ad_layout.setVisibility(View.GONE);

            ImageView ivBakground=(ImageView)itemView.findViewById(R.id.iv_background);
            ImageUtil.getInstance().load(this,paperDO.img_url,ivBakground);
            TextView tvTitle=(TextView) itemView.findViewById(R.id.tv_title);
            tvTitle.setText(paperDO.name);

            itemView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            LikeView likeView=(LikeView)itemView.findViewById(R.id.checked_likeView);
            // For a favorite, the view is reset to unchecked and then toggled, so it ends checked
            // through toggle; any other paper ends unchecked.
            if(FavStaticWallObject.getFavStaticWallObject().isFavorite(paperDO)){
                likeView.setChecked(false);
                likeView.toggle();
            } else{
                likeView.setChecked(false);
            }
            // A double tap flips the like state and the stored favorite together: adding is
            // silent, removing shows a toast. A swipe closes the browser.
            rl_content.setOnTouchListener(new DoubleTapTouchListener(new DoubleTapTouchListener.GestureCallback() {
                @Override
                public void onDoubleTap() {
                    if(!likeView.isChecked()){
                        likeView.setChecked(true);
                        FavStaticWallObject.addItem(paperDO);
                    }else{
                        likeView.setChecked(false);
                        FavStaticWallObject.removeItem(paperDO);
                        ToastUtil.showShort("已取消收藏");
                    }
                }

                @Override
                public void onSwipe() {
                    finish();
                    ToastUtil.showShort("上下滑动返回");
                }
            }));

            itemView.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setWallpaper();
                }
            });

        }
    }

    /**
     * Opens the set-wallpaper dialog for currentPaper only after the permission is granted; a
     * denial only shows a message.
     */
    private void setWallpaper() {
        permissionHelper.request(new PermissionCallback() {
            @Override
            public void onGranted() {
                SetWallPaperDialogActivity.launch(StaticPaperBrowserActivity.this.activity,currentPaper);
                overridePendingTransition(R.anim.from_bottom_to_top,R.anim.bottom_silent);
            }

            @Override
            public void onDenied() {
                ToastUtil.showLong("设置壁纸需要存储权限，请手动赋予");
            }
        });
    }

    /**
     * bindItem is left empty: each page only inflates the layout, and its views are filled later
     * by showPage for the selected page.
     */
    public static class PaperDetailAdapter extends BaseRecyclerAdapter<StaticPaperDO> {
        public PaperDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_static_pager_detail;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {

        }
    }

    /**
     * Back is routed through exitWithAd, so it may show a reward video before closing.
     */
    @Override
    public void onBackPressed() {
        exitWithAd();
    }

    void exitWithAd(){
        // With the switch on, the screen finishes only from the ad's onComplete callback; with it
        // off, it finishes at once.
        if(RewardVideoSwitch.isBrowserExitRewardEnabled()){
            new TtAdLoader(this)
                    .withCodeId("YOUR_REWARD_AD_CODE_ID")
                    .loadRewardVideoAd(new RewardParams("壁纸浏览关闭"), new AdCallback() {
                        @Override
                        public void onComplete() {
                            finish();
                        }
                    });

        }else{
            finish();
        }
    }

}
