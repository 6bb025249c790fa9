/*
 * Shows and edits the logged-in user's avatar and nickname. onCreate binds the four views through
 * ButterKnife and registers on the EventBus; initHeader and initContentView fill the header and
 * the current profile from LoginSession. Tapping the nickname opens a rename screen with request
 * code 1003. Tapping the avatar calls requestCameraPermission, and onCameraPermissionGranted opens
 * the gallery for one image. onActivityResult uploads that image on a worker thread and saves its
 * path through MembersInfoSet; on success it updates LoginSession and posts ModifyUserInfoEvent,
 * which onModifyUserInfoEvent uses to refresh the nickname text.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.BitmapUtils;
import hk.talvebex.hxsc.cache.ImageLoader;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.ModifyUserInfoEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.storage.OssManager;
import hk.talvebex.hxsc.storage.ResultCallback;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryConfigBuilder;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryLauncher;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryMode;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;
import hk.talvebex.hxsc.ui.view.RoundImage.PorterShapeImageView;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity2 {
    /**
     * Filled by UserInfoActivity$$ViewBinder when ButterKnife.bind runs in onCreate, and set back
     * to null by unbind in onDestroy.
     */
    @Bind(R.id.psiv_avatar)
    PorterShapeImageView psivAvatar;
    @Bind(R.id.ll_avatar)
    LinearLayout llAvatar;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.ll_nickname)
    LinearLayout llNickname;
    HeaderView headerView;

    /**
     * Builds a white header with the user info title; the left action behaves like the back key
     * and the right action does nothing.
     */
    @Override
    public final void initHeader() {
        headerView = new HeaderView(this);
        headerView.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        headerView.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));

        headerView.setTitleText(R.string.user_info_title);
        headerView.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        setHeaderLayout(headerView);
    }

    /**
     * Reads LoginSession.getInstance().user directly for both the avatar and the nickname, so that
     * user object must be non-null when this runs.
     */
    @Override
    public final void initContentView() {
        // The default avatar drawable is used as the placeholder while the stored avatar loads.
        MainApp.getInstance().loadImageWithPlaceholder(LoginSession.getInstance().user.getAvatar(), psivAvatar, R.mipmap.ic_default_avatar);
        psivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
            }
        });
        tvNickname.setText(LoginSession.getInstance().user.getNickname());
        llNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login instead; onCameraPermissionGranted repeats
                // the same check for the avatar path.
                if (!LoginSession.getInstance().loggedIn) {
                    ActivityNavigator.startActivity(UserInfoActivity.this, LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("nickName", LoginSession.getInstance().user.getNickname());
                    // onActivityResult below acts only on request code 1002, so a result for 1003
                    // reaches just the superclass call.
                    ActivityNavigator.startActivityForResult(activity, ModifyUserNickNameActivity.class, bundle, 1003);
                }
            }
        });
    }

    /**
     * Opens the gallery in avatar mode with the camera hidden and at most one image;
     * onActivityResult then reads only the first entry of the returned list.
     */
    @Override
    public void onCameraPermissionGranted() {
        if (!LoginSession.getInstance().loggedIn) {
            ActivityNavigator.startActivity(this, LoginActivity.class);
        } else {
            GalleryConfigBuilder builder = new GalleryConfigBuilder(this);
            builder.imageLoader = new ImageLoader();
            builder.showCamera = false;
            builder.singleMode = false;
            builder.maxCount = 1;
            builder.mode = GalleryMode.AVATAR;
            GalleryLauncher.launch(builder.build());
        }
    }

    /**
     * Acts only on request code 1002 together with result code 1000; every other result goes to
     * the superclass alone.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == 1000) {
            // If the extra is missing, the cast yields null and nothing further happens.
            ArrayList<GalleryImage> imagePaths = (ArrayList<GalleryImage>)data.getSerializableExtra("gallery_result_list_data");
            if (imagePaths != null) {
                final String localPath = imagePaths.get(0).path;
                final String imageUri = "file://" + localPath;
                // Shows a placeholder and opens a non-cancelable loading dialog on the main thread
                // before the worker starts; onFinish and onFailure later close it with
                // dismissLoadingDelayed.
                psivAvatar.setImageResource(R.drawable.default_image);
                this.showLoadingNotCancelable("头像上传中...");
                // Compress and upload off the main thread, then save the uploaded path to the profile
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Compresses the image into the cache first and uploads that copy under a
                        // folder keyed by user id, e.g. user id 42 gives Storage/Member/42.
                        OssManager.getInstance().upload(0, MessageFormat.format("Storage/Member/{0}", LoginSession.getInstance().user.getUserId()), new File(BitmapUtils.compressToCache(localPath)), new ResultCallback() {
                            @Override
                            public void onSuccess(final String remotePath, final String httpLink) {
                                // Moves to the UI thread before building the request and touching
                                // views or the session; onFailure does the same.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RequestConfig requestConfig = new RequestConfig();
                                        // Saves the upload as the user's Photo field, with a
                                        // leading slash added to remotePath, so a/b.jpg is sent as
                                        // /a/b.jpg.
                                        requestConfig.url = "https://api.example/api/MembersInfoSet";
                                        requestConfig.addJsonParam("UserId", LoginSession.getInstance().user.getUserId());
                                        requestConfig.addJsonParam("Type", "Photo");
                                        requestConfig.addJsonParam("Value", "/" + remotePath);
                                        HttpClient.getInstance().postAsync(requestConfig, new Callback() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onError(Exception exception) {
                                                // Skips feedback once the activity is finishing,
                                                // because the HTTP callback can outlive the screen.
                                                if (!UserInfoActivity.this.isFinishing()) {
                                                    ActivityNavigator.showToast(activity, "修改头像失败,请稍后再试!");
                                                }
                                            }

                                            @Override
                                            public void onResult(String result) {
                                                if (!UserInfoActivity.this.isFinishing()) {
                                                    try {
                                                        JSONObject json = new JSONObject(result);
                                                        // Code 1 means success. The session user takes the
                                                        // full httpLink as its avatar rather than
                                                        // remotePath, and is stored again through login.
                                                        // ModifyUserInfoEvent then lets subscribers, this
                                                        // activity included, refresh. Any other code shows
                                                        // the server's Message.
                                                        if (json.getInt("Code") == 1) {
                                                            LoginSession.getInstance().user.setAvatar(httpLink);
                                                            LoginSession.getInstance().login(getApplicationContext(), LoginSession.getInstance().user);
                                                            EventBus.getDefault().post(new ModifyUserInfoEvent());
                                                            ActivityNavigator.showToast(activity, "修改头像成功!");
                                                        } else {
                                                            ActivityNavigator.showToast(activity, json.getString("Message"));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // A malformed response body is reported with the
                                                        // same failure toast as a network error.
                                                        this.onError(e);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                // Closes the loading dialog whichever of onResult or
                                                // onError ran, unless the activity is finishing.
                                                if (!UserInfoActivity.this.isFinishing()) {
                                                    dismissLoadingDelayed();
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On upload failure, closes the dialog and puts back the
                                        // default avatar in place of the placeholder set before
                                        // the upload.
                                        dismissLoadingDelayed();
                                        ActivityNavigator.showToast(activity, "上传失败");
                                        psivAvatar.setImageResource(R.mipmap.ic_default_avatar);
                                    }
                                });
                            }
                        });
                        // Posted once upload returns, this loads the picked local file into the
                        // avatar view as a center-cropped preview.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(context).load(imageUri).centerCrop().placeholder(R.drawable.default_image).crossFade().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontAnimate().into(psivAvatar);
                            }
                        });
                    }
                }).start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the bound views exist; the EventBus
        // registration here is paired with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, so it can set the TextView directly; only the nickname is refreshed
     * here, and the avatar view is set by the upload flow itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserInfoEvent(ModifyUserInfoEvent event) {
        tvNickname.setText(LoginSession.getInstance().user.getNickname());
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registration and binding; after unbind the @Bind fields are null.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }
}
