/*
 * Lists the videos in the device's external MediaStore in a four-column grid. The view is inflated
 * once from fragment_mine_local and kept in rootView. onViewCreated requests the storage
 * permissions and, on grant, queries MediaStore and gives the list to the adapter. A tap opens
 * LocalVideoDetailActivity with the whole list and the tapped video, and the back button finishes
 * the host activity.
 */
package com.privevia.wall_paper.business.localpaper;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privevia.assemble.permission.PermissionCallback;
import com.privevia.assemble.permission.PermissionUtil;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.LocalVideoDO;
import com.privevia.wall_paper.business.localpaper.adapter.LocalVideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoFragment extends Fragment {
    private View rootView;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private LocalVideoAdapter adapter;
    private List<LocalVideoDO> videos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching rootView means repeated onCreateView calls reuse the view, and initViews wires
        // the listeners only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_local, container, false);

            initViews();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repeated each time a view is created, so every new view re-requests permission and
        // re-queries the videos.
        PermissionUtil.request(getActivity(), new PermissionCallback() {
            @Override
            public void onGranted() {
                // The videos field is the list shared with the adapter and the click listener, so
                // grid positions index it directly.
                videos = queryVideos();
                adapter.setData(videos);
            }

            @Override
            public void onDenied() {
                ToastUtil.show("请打开存储权限");
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});

    }

    private void initViews() {
        backButton = rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        recyclerView = rootView.findViewById(R.id.layout_recyclerview);
        adapter = new LocalVideoAdapter(getContext());
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setClickListener(new LocalVideoAdapter.OnVideoClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position indexes the videos field, which is the list last handed to the adapter.
                LocalVideoDetailActivity.start(getContext(), videos, videos.get(position));
            }
        });
    }

    /**
     * A null projection, selection and sort order return all columns of every video row in default
     * order. Returns null when the resolver yields no cursor, and otherwise a list that may be
     * empty.
     */
    public List<LocalVideoDO> queryVideos() {
        if (this != null) {
            ContentResolver cr = this.getContext().getContentResolver();
            Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, null);
            if (cursor == null) {
                return null;
            }
            List<LocalVideoDO> videos = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Each getColumnIndexOrThrow throws IllegalArgumentException if the column is
                // missing from the cursor.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ARTIST));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE));
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                // Only TITLE and DATA reach the LocalVideoDO. DATA becomes videoPath, which the
                // detail screen plays and uses to find the starting page.
                LocalVideoDO video = new LocalVideoDO();
                video.title = title;
                video.videoPath = data;
                videos.add(video);
            }

            cursor.close();

            return videos;
        }
        return null;
    }

}
