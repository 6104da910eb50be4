/*
 * Shows local images in a swipeable pager and opens on the one that was tapped. start packs the
 * list and the chosen image into the intent, and onCreate reads them back and builds one
 * LocalImageItem per image for LocalImageDetailAdapter. After a 200 ms delay the pager jumps to
 * the chosen image. Every page selection then goes through showPage, which makes that page current
 * and wires its holder's back, swipe and wallpaper controls. The wallpaper button asks for
 * permission through the inherited permissionHelper, then opens SetWallPaperDialogActivity for the
 * image on screen.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.permission.PermissionCallback;
import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.util.Logger;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.LocalImageDO;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.business.localpaper.adapter.LocalImageDetailAdapter;
import com.privevia.wall_paper.business.localpaper.item.LocalImageItem;
import com.privevia.wall_paper.business.wallpaper.SetWallPaperDialogActivity;
import com.privevia.wall_paper.business.wallpaper.gesture.DoubleTapTouchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片详情页
 */
public class LocalImageDetailActivity extends BaseActivity {

    /**
     * images must be an ArrayList at runtime because of the cast, and the two extra keys must
     * match the ones readIntent uses.
     */
    public static void start(Context context, List<LocalImageDO> images, LocalImageDO image) {
        Intent intent = new Intent(context, LocalImageDetailActivity.class);
        intent.putParcelableArrayListExtra("extra_local_image_list", (ArrayList<? extends Parcelable>) images);
        intent.putExtra("extra_local_image", image);
        context.startActivity(intent);
    }

    /**
     * Created on the main thread, so the delayed jump posted in setupViews runs on the UI thread.
     */
    private Handler handler = new Handler();
    private ViewPager viewPager;
    private LocalImageDetailAdapter adapter;
    /**
     * Starts as the tapped image and is replaced by showPage on each selection, so setAsWallpaper
     * always uses the page on screen.
     */
    private LocalImageDO image;
    private List<LocalImageDO> images;
    private int currentIndex;
    /**
     * The item of the page last passed to showPage; showImage reads its holder reference.
     */
    private LocalImageItem currentPageItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_image_detail);

        readIntent(getIntent());
        setupViews();
    }


    private void readIntent(Intent intent) {
        image = intent.getParcelableExtra("extra_local_image");
        images = intent.getParcelableArrayListExtra("extra_local_image_list");
        if (image == null) {
            return;
        }
    }


    private void setupViews() {
        viewPager = findViewById(R.id.viewPager);
        // Page items keep the order of images, so a pager position is also an index into images.
        adapter = new LocalImageDetailAdapter(this, buildPageItems());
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
        // The jump to the chosen image is deferred by 200 ms instead of running inside onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToCurrentImage();
            }
        }, 200L);
    }


    /**
     * Matches by imagePath rather than by object identity, because the extras are rebuilt as new
     * objects when read back. Example: if image's path equals that of images[3], currentIndex
     * becomes 3 and setCurrentItem(3) fires onPageSelected(3). If no path matches, the pager stays
     * on page 0.
     */
    private void scrollToCurrentImage() {
        currentIndex = 0;
        for (int i = 0; i < images.size(); i++) {
            if (image.imagePath.equals(images.get(i).imagePath)) {
                currentIndex = i;
                break;
            }
        }
        viewPager.setCurrentItem(currentIndex);
        // ViewPager does not call onPageSelected when the requested item is already current, so
        // page 0 has to be shown by hand.
        if (currentIndex == 0) {
            showPage(currentIndex);
        }
    }

    /**
     * Every page change updates both currentPageItem and image before the controls are wired.
     */
    private void showPage(int position) {
        currentPageItem = adapter.getItem(position);
        image = currentPageItem.image;

        showImage();
    }

    /**
     * When getHolderRef returns null, nothing is wired for this page and no retry is scheduled.
     */
    private void showImage() {
        Logger.log("showVideo");
        WeakReference<LocalImageDetailAdapter.ImageDetailHolder> viewHolderWeakReference = currentPageItem.getHolderRef();
        if (viewHolderWeakReference != null) {
            LocalImageDetailAdapter.ImageDetailHolder holder = viewHolderWeakReference.get();

            // header
            ImageView backImage = holder.backImage;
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
            String titleViewText = currentPageItem.image.imagePath;
            // A double tap does nothing here; a swipe closes the screen and shows a tip.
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
            holder.backgroundImage.setOnTouchListener(gestureListener);

            // footer
            Button wallpaperButton = holder.wallpaperButton;
            if (wallpaperButton != null) {
                wallpaperButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAsWallpaper();
                    }
                });
            }
        }
    }

    /**
     * image is read when permission is granted, not when the button is clicked, so a page change
     * in between changes which image is used.
     */
    private void setAsWallpaper() {
        // permissionHelper and activity are inherited fields.
        permissionHelper.request(new PermissionCallback() {
            @Override
            public void onGranted() {
                StaticPaperDO spdo = new StaticPaperDO();
                // A local file path serves as both the download and the display URL, and the image
                // title serves as the name.
                spdo.down_url = image.imagePath;
                spdo.img_url = image.imagePath;
                spdo.name = image.title;
                SetWallPaperDialogActivity.launch(activity, spdo);
                // Called right after the launch so that the new screen slides in from the bottom.
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.bottom_silent);
            }


            @Override
            public void onDenied() {
                ToastUtil.show("设置壁纸需要存储权限，请手动赋予");
            }
        });
    }

    @Override
    protected void onResume() {
        Logger.log("onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.log("onPause");
        super.onPause();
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
    }

    /**
     * An empty images list gives a pager with no pages.
     */
    private List<LocalImageItem> buildPageItems() {
        List<LocalImageItem> pageItems = new ArrayList<>();
        for (LocalImageDO image : images) {
            LocalImageItem localImageItem = new LocalImageItem();
            localImageItem.image = image;
            pageItems.add(localImageItem);
        }
        return pageItems;
    }

}
