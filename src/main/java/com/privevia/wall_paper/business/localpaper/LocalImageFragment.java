/*
 * Lists the images in the device's external MediaStore in a four-column grid. The view is inflated
 * once and kept in rootView. onViewCreated requests the storage permissions and, on grant, queries
 * MediaStore and hands the list to the adapter. A tap on a cell opens LocalImageDetailActivity
 * with the whole list and the tapped image, and the back button finishes the host activity.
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
import com.privevia.wall_paper.api.domain.LocalImageDO;
import com.privevia.wall_paper.business.localpaper.adapter.LocalImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalImageFragment extends Fragment {

    private View rootView;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private LocalImageAdapter adapter;
    private List<LocalImageDO> images;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so later calls return the same view and initViews wires the
        // listeners only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_local_image, container, false);

            initViews();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time a view is created, so permission is requested again and the query is
        // repeated each time.
        PermissionUtil.request(getActivity(), new PermissionCallback() {
            @Override
            public void onGranted() {
                // The images field is the same list the adapter receives and the click listener
                // indexes, so grid positions match list indices.
                images = queryImages();
                adapter.setData(images);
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
        adapter = new LocalImageAdapter(getContext());
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setClickListener(new LocalImageAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position is an index into the images field, which is the list last handed to the
                // adapter.
                LocalImageDetailActivity.start(getContext(), images, images.get(position));
            }
        });
    }

    /**
     * A null projection, selection and sort order fetch every column of every row in the
     * provider's default order. Returns null when the resolver gives no cursor, and otherwise a
     * list that may be empty.
     */
    public List<LocalImageDO> queryImages() {
        if (this != null) {
            ContentResolver cr = this.getContext().getContentResolver();
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, null);
            if (cursor == null) {
                return null;
            }
            List<LocalImageDO> images = new ArrayList<>();
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from
                // the result.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE));
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
                // Only TITLE and DATA are copied into each LocalImageDO; DATA becomes the file
                // path used for matching and display.
                LocalImageDO image = new LocalImageDO();
                image.title = title;
                image.imagePath = data;
                images.add(image);
            }

            cursor.close();

            return images;
        }
        return null;
    }

}
