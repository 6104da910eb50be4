/*
 * Drives the personal page: a profile header, a permission hint row and rows that open other
 * screens. The view is inflated once and cached, and initViews wires every row to onClick, which
 * dispatches on the view id. The profile and the permission hint are read again in onResume, so
 * changes made on the login, permission or picker screens show when the user comes back. Tapping
 * the portrait opens the gallery picker for a logged-in user, and onActivityResult turns the
 * picked image into a local path handed to UserManager.
 */
package com.privevia.wall_paper.business.home.sort;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.utils.access.AccessPermissionUtil;
import com.privevia.assemble.base.H5WebviewActivity;
import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.utils.UriUtil;
import com.privevia.login.account.UserManager;
import com.privevia.login.ui.LoginActivity;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.pageskipping.MyDeskActivity;
import com.privevia.wall_paper.business.home.pageskipping.MyDynamicActivity;
import com.privevia.wall_paper.business.home.pageskipping.MyScreenActivity;
import com.privevia.wall_paper.business.home.pageskipping.MyStaticActivity;
import com.privevia.wall_paper.business.setting.SettingActivity;

public class MeFragment extends Fragment implements View.OnClickListener {

    View settingsView;
    private View privacyView;
    private View aboutView;
    private View rootView;
    private FrameLayout adContainer;
    private View screenView;
    private View deskView;
    View staticFavView;
    View dynamicFavView;
    private View permissionFixView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the root view is cached, initViews and its listener wiring run once per fragment
        // instance, not on each view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on permissionFixView, which initViews has already set in onCreateView before this
        // callback runs.
        refreshPermissionHint();
    }

    private void refreshPermissionHint() {
        boolean hasAccess = AccessPermissionUtil.isAllGranted(getContext());
        // The row is shown only while AccessPermissionUtil reports something not granted, and
        // hidden otherwise.
        if(! hasAccess){
            permissionFixView.setVisibility(View.VISIBLE);
        }else{
            permissionFixView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Runs first and looks up the portrait and name views itself, so they are ready before the
        // other rows are wired.
        refreshProfile();
        dynamicFavView = rootView.findViewById(R.id.ll_my_dynamicfav);
        staticFavView = rootView.findViewById(R.id.ll_my_staticfav);
        deskView = rootView.findViewById(R.id.ll_my_desk);
        screenView = rootView.findViewById(R.id.ll_my_screen);
        settingsView = rootView.findViewById(R.id.ll_setup);
        aboutView = rootView.findViewById(R.id.ll_about);
        privacyView = rootView.findViewById(R.id.ll_privacy);
        adContainer = (FrameLayout) rootView.findViewById(R.id.ad_layout);
        permissionFixView = rootView.findViewById(R.id.ll_permission_fix);
        permissionFixView.setOnClickListener(this);
        dynamicFavView.setOnClickListener(this);
        staticFavView.setOnClickListener(this);
        deskView.setOnClickListener(this);
        screenView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        privacyView.setOnClickListener(this);

    }


    /**
     * Finds its views again on each call and resets the header to display mode, with the edit
     * field hidden and the name text shown.
     */
    private void refreshProfile() {
        portraitView = (ImageView) rootView.findViewById(R.id.iv_portrait);
        portraitView.setOnClickListener(this);
        String headImgUrl = UserManager.getAvatarUrl();
        // An empty or null avatar URL falls back to the bundled default picture.
        if(!TextUtils.isEmpty(headImgUrl)) {
            ImageUtil.getInstance().load(getContext(), headImgUrl, portraitView);
        }else{
            portraitView.setImageResource(R.drawable.img_photo_default);
        }
        nameEditText = (EditText) rootView.findViewById(R.id.et_name);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nameEditText.setVisibility(View.GONE);
        nameView.setVisibility(View.VISIBLE);
        nameEditText.setText(nameView.getText().toString());
        nameView.setOnClickListener(this);
        String name = UserManager.getNickname();
        // Name fallback goes nickname, then account name, then the guest label; for example, no
        // nickname but account name "abc" shows "abc".
        if(TextUtils.isEmpty(name)) {
            name = UserManager.getAccountName();
        }
        if(TextUtils.isEmpty(name)){
            name = "游客";
        }
        nameView.setText(name);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Whenever the page becomes visible, it leaves edit mode. A pager can mark it visible
        // before its view exists; the view then starts out of edit mode anyway.
        if(isVisibleToUser && nameEditText != null){
            nameEditText.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes repeat work done at creation, so results from other screens, such as a
        // new login or fixed permissions, show on return.
        refreshProfile();
        refreshPermissionHint();
    }

    private EditText nameEditText;
    private TextView nameView;
    ImageView portraitView;

    @Override
    public void onClick(View view) {
        // Every listener set in initViews and refreshProfile routes here; ids not listed do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_portrait:
                pickImage();
                break;
            case R.id.tv_name:
                // A tap on the name opens login only when the user is logged out; for a logged-in
                // user it does nothing.
                loginIfNeeded();
                break;
            case R.id.ll_my_dynamicfav:
                MyDynamicActivity.launch(getContext());
                break;
            case R.id.ll_my_staticfav:
                MyStaticActivity.launch(getContext());
                break;
            case R.id.ll_my_screen:
                MyScreenActivity.launch(getContext());
                break;
            case R.id.ll_my_desk:
                MyDeskActivity.launch(getContext());
                break;
            case R.id.ll_setup:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.ll_permission_fix:
                PermissionAccessActivity.start(getContext());
                break;
            // The about and privacy rows open fixed web pages in the in-app web view.
            case R.id.ll_about:
                H5WebviewActivity.start(getContext(), "http://cms.example/index.php/Home/Index/page.html?id=32");
                break;
            case R.id.ll_privacy:
                H5WebviewActivity.start(getContext(), "http://cms.example/index.php/Home/Index/page.html?id=42");
                break;
            default:

                break;
        }
    }

    private void loginIfNeeded(){
        if(!UserManager.isLoggedIn()){
            LoginActivity.start(getContext());
        }
    }

    /**
     * Request code 0x81 (129) tags the gallery pick, so onActivityResult can tell this result
     * apart from others.
     */
    private final int pickRequestCode = 0x81;

    private void pickImage() {
        // A logged-out user is sent to login instead of the picker.
        if(UserManager.isLoggedIn()) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode);
        }else{
            loginIfNeeded();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == pickRequestCode){
            // A cancelled pick, or a result without data, is ignored and leaves the avatar as it
            // was.
            if(resultCode == Activity.RESULT_OK && data != null){
                uploadAvatar(data.getData());
            }
        }
    }

    private void uploadAvatar(Uri imgUri) {
        // Converts the picked content URI to a file path; refreshProfile then reloads the header
        // from whatever UserManager now reports.
        String localImgPath = UriUtil.getPath(getContext(), imgUri);
        UserManager.setAvatar(localImgPath);
        refreshProfile();
    }
}
