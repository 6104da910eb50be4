/*
 * Builds the category page: two grids of category tiles plus two entries for local images and
 * local videos. Each grid is filled from three parallel arrays holding icons, tags and URL
 * patterns. Tapping a tile opens StaticSortActivity or DynamicSortActivity with that tile's URL
 * and tag. initViews creates both adapters while the view is inflated. onViewCreated then fills
 * them, so the adapters must exist before the lists are loaded.
 */
package com.privevia.wall_paper.business.home.sort;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.adapter.BaseViewHolder;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.model.ItemInfo;
import com.privevia.wall_paper.business.home.pageskipping.DynamicSortActivity;
import com.privevia.wall_paper.business.home.pageskipping.StaticSortActivity;
import com.privevia.wall_paper.business.localpaper.LocalImageActivity;
import com.privevia.wall_paper.business.localpaper.MineLocalVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class SortFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView staticRecycler;
    private RecyclerView dynamicRecycler;

    private SortAdapter staticAdapter;
    private SortAdapter dynamicAdapter;

    /**
     * Index i of staticIcons, staticTags and staticUrls together make tile i. The arrays hold 21
     * entries each, and index 0 is the favourites tile.
     */
    private int[] staticIcons = {R.drawable.img_static_collect, R.drawable.img_static_wuyu, R.drawable.img_static_shijue,
            R.drawable.img_static_meinv, R.drawable.img_static_mingxing, R.drawable.img_static_nanren,
            R.drawable.img_static_biaoqing, R.drawable.img_static_chengshi, R.drawable.img_static_dongman,
            R.drawable.img_static_dongwu, R.drawable.img_static_fengjing, R.drawable.img_static_jixie,
            R.drawable.img_static_katong, R.drawable.img_static_linglei, R.drawable.img_static_pinpai,
            R.drawable.img_static_qinggan, R.drawable.img_static_wenzi, R.drawable.img_static_yingshi,
            R.drawable.img_static_yishu, R.drawable.img_static_youxi, R.drawable.img_static_yundong};

    private String[] staticTags = {"#收藏", "#物语", "#视觉", "#美女", "#明星", "#男人", "#表情", "#城市", "#动漫", "#动物", "#风景", "#机械",
            "#卡通", "#另类", "#品牌", "#情感", "#文字", "#影视", "#艺术", "#游戏", "#运动"};

    // "fav" opens the local favourites instead of a remote category
    private String[] staticUrls = {"fav", "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/wuyu/wuyu%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/shijue/shijue%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/meinv/meinv%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/mingxing/mingxing%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/nanren/nanren%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/biaoqing/biaoqing%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/chengshi/chengshi%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/dongman/dongman%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/dongwu/dongwu%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/fengjing/fengjing%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/jixie/jixie%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/katong/katong%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/linglei/linglei%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/pinpai/pinpai%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/qinggan/qinggan%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/wenzi/wenzi%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/yingshi/yingshi%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/yishu/yishu%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/youxi/youxi%s.json",
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/yundong/yundong%s.json"};


    /**
     * Parallel to dynamicTags and dynamicUrls, with 9 entries each. Index 0 is the favourites
     * tile, whose URL is "fav".
     */
    private int[] dynamicIcons = {R.drawable.img_dynamic_collect, R.drawable.img_dynamic_fengjing, R.drawable.img_dynamic_meinv,
            R.drawable.img_dynamic_katong, R.drawable.img_dynamic_mengchong, R.drawable.img_dynamic_gaoxiao,
            R.drawable.img_dynamic_xuanku, R.drawable.img_dynamic_chaoliu, R.drawable.img_dynamic_youxi};

    private String[] dynamicTags = {"#收藏", "#风景", "#美女", "#卡通", "#萌宠",
            "#搞笑", "#炫酷", "#潮流", "#游戏"};

    private String[] dynamicUrls = {"fav", "http://cdn.example/AppData/CallerShow_V2/json_encrypt/fengjing/fengjing%s.json",
            "http://cdn.example/AppData/CallerShow_V2/json_encrypt/xiaojiejie/xiaojiejie%s.json",
            "http://cdn.example/AppData/CallerShow_V2/json_encrypt/donghua/donghua%s.json",
            "http://cdn.example/AppData/CallerShow_V2/json_encrypt/mengchong/mengchong%s.json",
            "http://cdn.example/AppData/CallerShow_V2/json_encrypt/gaoxiao/gaoxiao%s.json",
            "http://cdn.example/AppData/CallerShow_V2/json_encrypt/3d/3d%s.json",
            "http://cdn.example/AppData/CallerShow_V2/json_encrypt/dianyin/dianyin%s.json",
            "http://cdn.example/AppData/CallerShow_V2/json_encrypt/youxi/youxi%s.json",
    };

    /**
     * Binds ItemInfo tiles into item_sort_static rows and forwards taps to one optional listener.
     * The static and dynamic grids both use it.
     */
    public static class SortAdapter extends BaseRecyclerAdapter<ItemInfo> {

        private ItemClickListener itemClickListener;

        public SortAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_sort_static;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            // A null item leaves the icon and text as they were, which may be a recycled row's old
            // content.
            final ItemInfo item = getData().get(position);
            final ImageView iconImage = (ImageView) holder.getView(R.id.iv_icon);
            final TextView text = (TextView) holder.getView(R.id.tv_text);
            if (item != null) {
                iconImage.setImageResource(item.iconResId);
                text.setText(item.title);
            }
            final View itemView = holder.getView(R.id.rl_item);
            // A fresh listener is set on each bind, so a recycled row reports its current item,
            // not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setOnItemClickListener has been called.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, item);
                    }
                }
            });
        }

        public void setOnItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public interface ItemClickListener {

            void onItemClick(View view, ItemInfo model);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again if the view is recreated, so initViews
        // and its adapters run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sort, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation; each loader clears its list first, so rebuilding never
        // duplicates tiles.
        loadStaticItems();
        loadDynamicItems();
    }

    private void loadDynamicItems() {
        dynamicItems.clear();
        // Loops over the icon count and indexes tags and URLs with the same i. Either of those
        // arrays being shorter would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < dynamicIcons.length; i++) {
            ItemInfo item = new ItemInfo();
            item.iconResId = dynamicIcons[i];
            item.title = dynamicTags[i];
            item.url = dynamicUrls[i];
            dynamicItems.add(item);
        }
        dynamicAdapter.setData(dynamicItems);
    }

    /**
     * Backing lists handed to the adapters; they are reused across reloads instead of replaced.
     */
    List<ItemInfo> staticItems = new ArrayList<>();
    List<ItemInfo> dynamicItems = new ArrayList<>();

    private void loadStaticItems() {
        staticItems.clear();
        for (int i = 0; i < staticIcons.length; i++) {
            ItemInfo item = new ItemInfo();
            item.iconResId = staticIcons[i];
            item.title = staticTags[i];
            item.url = staticUrls[i];
            staticItems.add(item);
        }
        staticAdapter.setData(staticItems);
    }

    private View localImageLayout;
    private View localVideoLayout;

    private void initViews() {
        localImageLayout = rootView.findViewById(R.id.rl_local_image);
        localVideoLayout = rootView.findViewById(R.id.rl_local_video);
        localImageLayout.setOnClickListener(this);
        localVideoLayout.setOnClickListener(this);
        staticRecycler = rootView.findViewById(R.id.recyclerview_static);
        // Three columns, so the 21 static tiles fill 7 full rows.
        staticRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        staticAdapter = new SortAdapter(getContext());
        staticRecycler.setAdapter(staticAdapter);
        // The tile's url, which may be "fav", and its tag are passed unchanged as the sort
        // screen's URL pattern and title.
        staticAdapter.setOnItemClickListener(new SortAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, ItemInfo model) {
                StaticSortActivity.launch(getContext(), model.url, model.title);
            }
        });

        dynamicRecycler = rootView.findViewById(R.id.recyclerview_dynamic);
        // Two columns, so the 9 dynamic tiles make 5 rows, the last holding a single tile.
        dynamicRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        dynamicAdapter = new SortAdapter(getContext());
        dynamicRecycler.setAdapter(dynamicAdapter);
        dynamicAdapter.setOnItemClickListener(new SortAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, ItemInfo model) {
                DynamicSortActivity.launch(getContext(), model.url, model.title);
            }
        });

    }


    /**
     * Serves only the two local entries registered in initViews; any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (R.id.rl_local_image == v.getId()) {
            LocalImageActivity.start(getContext());
        } else if (R.id.rl_local_video == v.getId()) {
            MineLocalVideoActivity.start(getContext());
        }
    }
}
