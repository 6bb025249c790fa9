/*
 * Shows the device's photos in a grid grouped into folders, lets the user pick images or take a
 * new photo with the camera, and returns the picks to the caller. onCreate reads the pending
 * GalleryConfig, builds the grid adapter over the shared photos list and selectedMap, and starts
 * loadFolders. loadFolders loads the folders on a background thread, fills photos on the UI thread
 * and then posts a reload message to the handler. Grid taps, the folder popup, the review screen
 * and the camera result all change photos or selectedMap, and each change ends in
 * refreshSelectionUi or notifyDataSetChanged so the grid and bottom bar stay in step. Depending on
 * mode, photos begins with a camera item, or with a camera and a video item, and these occupy the
 * first grid positions.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.BitmapUtils;
import hk.talvebex.hxsc.ui.base.BaseActivity;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;
import hk.talvebex.hxsc.ui.view.MyGallery.model.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MyPhotoSelectActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    /**
     * finishWithResult passes this code to setResult, and the same value is also used as the
     * message code for a newly taken photo handled in onMessage.
     */
    private final int selectResultCode = 1000;
    /**
     * This message code is posted about 100 ms after loadFolders fills photos. onMessage then
     * refreshes the bottom bar and grid and enables the grid again.
     */
    private final int reloadMessageCode = 1002;

    private TextView selectCountView;
    private RelativeLayout bottomBar;
    /**
     * Selected images are keyed by file path, so selecting the same path again removes it.
     * Insertion order is kept, so the done button returns images in the order they were picked.
     * The grid adapter is given this same map instance.
     */
    LinkedHashMap<String, GalleryImage> selectedMap = new LinkedHashMap<>();
    private TextView doneButton;
    private TextView cancelButton;
    private TextView reviewButton;
    private GridView gridView;
    TextView emptyView;
    private LinearLayout titleLayout;

    List<PhotoFolder> folders;

    PhotoGridAdapter adapter;

    /**
     * This stays CAMERA unless config.mode is non-zero. It decides which leading items photos gets
     * and how grid positions map to images.
     */
    int mode = GalleryMode.CAMERA;
    /**
     * This takes the value of config.singleMode. When true, grid taps go through the GIF rules in
     * the item listener; when false, a tap goes straight to toggleSelection.
     */
    boolean multiSelect = false;

    /**
     * Holds the parent directory of the folder chosen in the popup. It is null for folder 0, or
     * when the chosen folder has no cover path. Because it is static it is reset in both onCreate
     * and onDestroy.
     */
    protected static String currentFolderPath;

    private FolderPopup folderPopup;
    int currentFolderIndex = 0;

    List<GalleryImage> photos;

    ActivityHandler galleryHandler;

    /**
     * These defaults are used only until onCreate reads the real display metrics.
     */
    protected int screenWidth = 720;
    protected int screenHeight = 1280;

    Uri cameraUri;
    GalleryConfig config;

    /**
     * Holds the path the camera was told to write to. It is saved to and restored from instance
     * state, so onActivityResult can still find the file if the activity was recreated while the
     * camera app was open.
     */
    static String cameraFilePath = "";

    /**
     * Set when a photo is taken with showCamera off and showVideo on. The next onResume then
     * reloads all folders once.
     */
    private boolean pendingReload = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", cameraFilePath);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Any trim level, however mild, clears the image loader's cache.
        if (config.imageLoader != null) {
            config.imageLoader.clearCache();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraFilePath = savedInstanceState.getString("path");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingReload) {
            // The flag is cleared before loading, so a later resume does not reload a second time.
            pendingReload = false;
            loadFolders();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (galleryHandler != null) {
            // Queued messages, such as the delayed reload or the taken-photo message, are dropped
            // so none are handled after destruction.
            galleryHandler.removeCallbacksAndMessages(null);
            if (galleryHandler.activityRef != null) {
                galleryHandler.activityRef.clear();
            }
        }
        if (currentFolderPath != null) {
            // Being static, this path would outlive the instance if it were not reset here.
            currentFolderPath = null;
        }
        if (selectedMap != null) {
            selectedMap.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gf_activity_photo_select);
        try {
            // The config comes from a static field on GalleryLauncher. Without it the screen has
            // nothing to work with, so it closes at once.
            config = GalleryLauncher.pendingConfig;
            if (GalleryLauncher.pendingConfig == null) {
                finish();
                return;
            }
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            screenWidth = metric.widthPixels; // 屏幕宽度
            screenHeight = metric.heightPixels; // 屏幕高度
            // The handler must exist before loadFolders runs, because its worker posts the reload
            // message to it.
            galleryHandler = new ActivityHandler(this);
            currentFolderPath = null;
            // initView must run before initPhotos and refreshSelectionUi, since both use the views
            // it looks up.
            initView();
            // A mode of 0 keeps the CAMERA default.
            if (config.mode != 0) {
                mode = config.mode;
            }
            // With singleMode true, GIFs stay in the lists and the click rules limit them. With it
            // false, loadFolders and folder switching remove every path containing .gif.
            multiSelect = config.singleMode;

            // Both lists are created before initPhotos because the adapter is built over these
            // exact instances. Later contents are shown through notifyDataSetChanged.
            folders = new ArrayList<>();
            photos = new ArrayList<>();

            initPhotos();
            refreshSelectionUi();

            loadFolders();
            // With showCamera off, the bottom bar is hidden. A tap then replaces the selection in
            // toggleSelection and, unless showVideo is set, finishes at once.
            if (!config.showCamera) {
                doneButton.setVisibility(View.GONE);
                selectCountView.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ActivityNavigator.showToast(activity, "初始化相册失败，请重试");
            finish();
        }
    }

    /**
     * 即使添加照片了。 这里也要更新UI 仅更新UI即可
     */
    private void refreshSelectionUi() {
        // Review and done are wired only when at least one image is selected and showCamera is on.
        // Otherwise both click listeners are removed, so taps on them have no effect.
        if (selectedMap.size() > 0 && config.showCamera) {
            selectCountView.setVisibility(View.VISIBLE);
            selectCountView.setText(selectedMap.size() + "");
            reviewButton.setTextColor(ContextCompat.getColor(this, R.color.black_pure));
            reviewButton.setEnabled(true);
            doneButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            doneButton.setEnabled(true);
            doneButton.setOnClickListener(this);
            // A fresh review listener is attached on every refresh. It sends selectedMap as JSON
            // and uses request code 1004, whose result onActivityResult handles.
            reviewButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyPhotoSelectActivity.this, MyPhotoReviewActivity.class);
                    intent.putExtra("select_map", new Gson().toJson(selectedMap));
                    startActivityForResult(intent, 1004);
                }
            });
        } else {
            selectCountView.setVisibility(View.GONE);
            doneButton.setTextColor(ContextCompat.getColor(this, R.color.deeper_color));
            reviewButton.setTextColor(ContextCompat.getColor(this, R.color.deeper_color));
            reviewButton.setEnabled(false);
            doneButton.setEnabled(true);
            reviewButton.setOnClickListener(null);
            doneButton.setOnClickListener(null);
        }
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gv_photo_list);
        emptyView = (TextView) findViewById(R.id.tv_empty_view);
        doneButton = (TextView) findViewById(R.id.doneTv_main);
        selectCountView = (TextView) findViewById(R.id.selectCount);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        reviewButton = (TextView) findViewById(R.id.tv_review);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        titleLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initPhotos() {
        // The adapter shares photos and selectedMap with this activity and also gets the screen
        // width.
        adapter = new PhotoGridAdapter(this, photos, selectedMap, screenWidth, config);
        gridView.setAdapter(adapter);
        gridView.setEmptyView(emptyView);
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In CAMERA_AND_VIDEO, position 0 is the camera item and position 1 is the video
                // item, so real photos start at position 2.
                if (mode == GalleryMode.CAMERA_AND_VIDEO) {
                    if (position == 0) {
                        // The camera is refused only when the selection size equals maxCount
                        // exactly.
                        if (selectedMap.size() == config.maxCount) {
                            showToast(getString(R.string.select_max_tips));
                        } else {
                            openCamera();
                        }
                    } else if (position == 1) {
                        // The video tile is refused while any image is selected. Otherwise it just
                        // closes the screen, and only when a result callback is configured, with
                        // no result set here.
                        if (selectedMap.size() > 0) {
                            showToast("您已选择图片，不能同时选择视频哟~~");
                        } else if (config.resultCallback != null) {
                            finish();
                        }
                    } else {
                        GalleryImage photo = photos.get(position);
                        if (multiSelect)
                        {
                            // If maxCount is below columnCount, every GIF is refused. Otherwise a
                            // GIF is refused once anything is selected, and a GIF tapped with an
                            // empty selection is returned alone. For example, with maxCount 9,
                            // columnCount 4 and nothing selected, tapping a.gif calls
                            // finishWithResult with only that image. The suffix test is
                            // case-sensitive, so .GIF is handled as a still image.
                            if (config.maxCount < config.columnCount) {
                                if (photo.path.endsWith(".gif")) {
                                    Toast.makeText(activity, "动图只能选择一张,选择相片后不能选择动图哟", Toast.LENGTH_SHORT).show();
                                } else {
                                    toggleSelection(view, photo);
                                }
                            } else {
                                if (selectedMap.size() > 0) {
                                    if (photo.path.endsWith(".gif")) {
                                        Toast.makeText(activity, "动图只能选择一张,选择相片后不能选择动图哟", Toast.LENGTH_SHORT).show();
                                    } else {
                                        toggleSelection(view, photo);
                                    }
                                } else {
                                    if (photo.path.endsWith(".gif")) {
                                        ArrayList<GalleryImage> list = new ArrayList<>();
                                        list.add(photo);
                                        finishWithResult(list);
                                    } else {
                                        toggleSelection(view, photo);
                                    }
                                }
                            }
                        } else {
                            toggleSelection(view, photo);
                        }
                    }
                }


                // PHOTO_ONLY has no leading items, so the position indexes photos directly and the
                // same GIF rules apply.
                if (mode == GalleryMode.PHOTO_ONLY) {
                    GalleryImage photo = photos.get(position);
                    if (multiSelect)
                    {
                        if (config.maxCount < config.columnCount) {
                            if (photo.path.endsWith(".gif")) {
                                Toast.makeText(activity, "动图只能选择一张,选择相片后不能选择动图哟", Toast.LENGTH_SHORT).show();
                            } else {
                                toggleSelection(view, photo);
                            }
                        } else {
                            if (selectedMap.size() > 0) {
                                if (photo.path.endsWith(".gif")) {
                                    Toast.makeText(activity, "动图只能选择一张,选择相片后不能选择动图哟", Toast.LENGTH_SHORT).show();
                                } else {
                                    toggleSelection(view, photo);
                                }
                            } else {
                                if (photo.path.endsWith(".gif")) {
                                    ArrayList<GalleryImage> list = new ArrayList<>();
                                    list.add(photo);
                                    finishWithResult(list);
                                } else {
                                    toggleSelection(view, photo);
                                }
                            }
                        }
                    } else {
                        toggleSelection(view, photo);
                    }
                }

                // CAMERA reserves only position 0 for the camera item, so photos begin at position
                // 1.
                if (mode == GalleryMode.CAMERA) {
                    if (position == 0) {
                        if (selectedMap.size() == config.maxCount) {
                            showToast(getString(R.string.select_max_tips));
                        } else {
                            openCamera();
                        }
                    } else {
                        GalleryImage photo = photos.get(position);
                        if (multiSelect)
                        {
                            if (config.maxCount < config.columnCount) {
                                if (photo.path.endsWith(".gif")) {
                                    Toast.makeText(activity, "动图只能选择一张,选择相片后不能选择动图哟", Toast.LENGTH_SHORT).show();
                                } else {
                                    toggleSelection(view, photo);
                                }
                            } else {
                                if (selectedMap.size() > 0) {
                                    if (photo.path.endsWith(".gif")) {
                                        Toast.makeText(activity, "动图只能选择一张,选择相片后不能选择动图哟", Toast.LENGTH_SHORT).show();
                                    } else {
                                        toggleSelection(view, photo);
                                    }
                                } else {
                                    if (photo.path.endsWith(".gif")) {
                                        ArrayList<GalleryImage> list = new ArrayList<>();
                                        list.add(photo);
                                        finishWithResult(list);
                                    } else {
                                        toggleSelection(view, photo);
                                    }
                                }
                            }
                        } else {
                            toggleSelection(view, photo);
                        }
                    }
                }

            }

            @SuppressLint("InlinedApi")
            private void openCamera() {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 使用指定文件保存图片
                        File myCaptureFile = null;
                        //判断sd卡是否存在
                        String status = Environment.getExternalStorageState();
                        // The capture file goes in a tempImage directory at the external storage
                        // root. It is named after System.currentTimeMillis with a .JPEG suffix,
                        // and the directory is created if it is missing.
                        String path = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
                        if (Environment.MEDIA_MOUNTED.equals(status)) {//如果状态不是mounted，无法读写
                            File file = new File(path);

                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            myCaptureFile = new File(path + System.currentTimeMillis() + ".JPEG");
                        }
                        if (myCaptureFile != null) {
                            // The path must be recorded before launching, because onActivityResult
                            // reads cameraFilePath to find the photo.
                            cameraFilePath = myCaptureFile.getPath();
                        } else {
                            return;
                        }
                        // The camera app receives a file URI through EXTRA_OUTPUT. Request code
                        // 119 routes its result back to onActivityResult.
                        cameraUri = Uri.fromFile(myCaptureFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        startActivityForResult(intent, 119);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String noSDTip = getResources().getString(R.string.sd_card_does_not_exist);
                    ActivityNavigator.showToast(activity, noSDTip);
                }
            }
        });
    }

    private void toggleSelection(View view, GalleryImage photo) {

        // Without showCamera, the selection holds at most one image: a tap replaces it, and unless
        // showVideo is set the screen returns that image immediately.
        if (!config.showCamera) {
            selectedMap.clear();
            selectedMap.put(photo.path, photo);
            if (!config.showVideo) {
                ArrayList<GalleryImage> list = new ArrayList<>();
                list.add(photo);
                finishWithResult(list);
            }
            return;
        }

        // isExist records whether the path was already selected before this tap. After the map
        // changes, it decides whether the overlay is shown or hidden.
        boolean isExist = true;
        if ((selectedMap.get(photo.path) == null)) {// 未选中
            // The early return above means showCamera is true here. A new pick is refused once the
            // size equals maxCount, and nothing changes.
            if (config.showCamera && selectedMap.size() == config.maxCount) {
                showToast("亲爱哒，不能再添加更多照片了~~");
                return;
            }
            isExist = false;
            selectedMap.put(photo.path, photo);
        } else {
            selectedMap.remove(photo.path);
        }

        refreshSelectionUi();  //这个是对于下面的已选择底部条 做记录

        // When the tapped cell carries a PhotoItemHolder tag, only its overlay is toggled.
        // Otherwise the whole grid is redrawn from selectedMap.
        PhotoItemHolder tag = (PhotoItemHolder) view.getTag();
        if (tag != null) {
            if (!isExist) {
                tag.selectBg.setVisibility(View.VISIBLE);
            } else {
                tag.selectBg.setVisibility(View.GONE);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.ll_title) {
            if (this.isFinishing()) {
                return;
            }
            // A new popup is built on every title tap from the current folders and index. Its
            // listener is assigned right after showUp, before the user can tap a row.
            folderPopup = new FolderPopup(MyPhotoSelectActivity.this, folders, config, currentFolderIndex);
            folderPopup.showUp(titleLayout, currentFolderIndex);
            folderPopup.folderListener = new OnItemSelectListener() {
                @Override
                public void onSelected(int index) {
                    currentFolderIndex = index;
                    photos.clear();
                    PhotoFolder folder = folders.get(index);
                    if (folder.images != null) {
                        // When singleMode is false, GIF paths are removed from the folder's own
                        // image list, so they are also gone on later switches. The i-- step
                        // re-checks the index that the removal shifted the next entry into.
                        if (!config.singleMode) {
                            for (int i = 0; i < folder.images.size(); i++) {
                                if (folder.images.get(i).path.contains(".gif")) {
                                    folder.images.remove(i);
                                    i--;
                                }
                            }
                        }
                        photos.addAll(folder.images);
                    }
                    if (mode == GalleryMode.CAMERA_AND_VIDEO) {
                        // Video and then camera are both inserted at index 0, so the final order
                        // is camera, video, photos.
                        photos.add(0, createVideoItem());
                        photos.add(0, createCameraItem());
                    }
                    if (mode == GalleryMode.PHOTO_ONLY) {
                        // no extra items in this mode
                    }
                    if (mode == GalleryMode.CAMERA) {
                        photos.add(0, createCameraItem());
                    }

                    adapter.notifyDataSetChanged();
                    GalleryImage cover = folder.cover;
                    // For example, a cover at /sdcard/DCIM/a.jpg sets the path to /sdcard/DCIM.
                    // Folder 0 and folders without a cover path reset it to null.
                    if (index != 0 && cover != null && !TextUtils.isEmpty(cover.path)) {
                        File file = new File(cover.path);
                        currentFolderPath = file.getParent();
                    } else {
                        currentFolderPath = null;
                    }
                    if (photos.size() == 0) {
                        emptyView.setText("没有图片");
                    }
                }
            };
        }
        if (id == R.id.tv_cancle) {
            finish();
        }
        if (id == R.id.doneTv_main) {
            // 读取已选图片
            ArrayList<GalleryImage> list = new ArrayList<>();
            // Entries come out in the map's insertion order, so the result follows the order of
            // selection.
            for (Map.Entry<String, GalleryImage> entry : selectedMap.entrySet()) {
                list.add(entry.getValue());
            }
            finishWithResult(list);
        }
    }

    private void finishWithResult(ArrayList<GalleryImage> list) {
        // The launching intent is reused as the result when there is one, so its existing extras
        // go back along with the list.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("gallery_result_list_data", list);
        // The result code is 1000, not RESULT_OK, so callers must check for that value.
        setResult(selectResultCode, intent);
        finish();
    }

    private void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the marker item for the camera tile. Only isCamera and a fixed path are set.
     */
    static GalleryImage createCameraItem() {
        GalleryImage image = new GalleryImage();
        image.isCamera = true;
        image.path = "camara";
        return image;
    }

    /**
     * Builds the marker item for the video tile. Only isVideo and a fixed path are set.
     */
    static GalleryImage createVideoItem() {
        GalleryImage image = new GalleryImage();
        image.isVideo = true;
        image.path = "video";
        return image;
    }

    private void loadFolders() {
        // The grid stays disabled, with a waiting text in the empty view, until the reload message
        // enables it again.
        emptyView.setText("请稍等");
        gridView.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Folders are queried off the UI thread. Everything that touches folders, photos
                // or views then runs back on the UI thread.
                final List<PhotoFolder> list = MediaFolderLoader.loadFolders(MyPhotoSelectActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        folders.clear();
                        folders.addAll(list);
                        photos.clear();
                        // Only the first folder fills the grid. If the loader returns no folders,
                        // photos stays empty and no camera or video items are added.
                        if (list.size() > 0 && (list.get(0)).images != null) {
                            if (!config.singleMode) {
                                // As in folder switching, GIF paths are removed in place from the
                                // first folder's list when singleMode is false.
                                for (int i = 0; i < (list.get(0)).images.size(); i++) {
                                    if ((list.get(0)).images.get(i).path.contains(".gif")) {
                                        (list.get(0)).images.remove(i);
                                        i--;
                                    }
                                }
                            }
                            photos.addAll((list.get(0)).images);

                            if (mode == GalleryMode.CAMERA_AND_VIDEO) {
                                photos.add(0, createVideoItem());
                                photos.add(0, createCameraItem());
                            }
                            if (mode == GalleryMode.PHOTO_ONLY) {
                                // no extra items in this mode
                            }
                            if (mode == GalleryMode.CAMERA) {
                                photos.add(0, createCameraItem());
                            }
                        }
                        // The reload message is posted even when nothing was loaded, so the grid
                        // is enabled again in every case.
                        galleryHandler.sendEmptyMessageDelayed(reloadMessageCode, 100);
                    }
                });
            }
        }.start();
    }

    /**
     * Grid taps are handled by the listener set in initPhotos, and this interface method has an
     * empty body.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public final void onMessage(Message mes) {
        // Messages that arrive after finish() are ignored.
        if (isFinishing()) {
            return;
        }
        // A taken photo goes right after the mode's leading items: index 2 in CAMERA_AND_VIDEO,
        // index 1 in CAMERA and index 0 in PHOTO_ONLY.
        if (mes.what == selectResultCode) {
            GalleryImage image = (GalleryImage) mes.obj;
            if (mode == GalleryMode.CAMERA_AND_VIDEO) {
                photos.add(2, image);
            }
            if (mode == GalleryMode.PHOTO_ONLY) {
                photos.add(0, image);
            }
            if (mode == GalleryMode.CAMERA) {
                photos.add(1, image);
            }
            adapter.notifyDataSetChanged();
            // 更新文件夹
            List<GalleryImage> images = folders.get(0).images;
            if (images == null) {
                images = new ArrayList<>();
            }
            images.add(0, image);
            folders.get(0).images = images;
            refreshSelectionUi();
        } else if (mes.what == reloadMessageCode) {
            refreshSelectionUi();
            adapter.notifyDataSetChanged();
            // If folder 0 has no images, the empty view switches to the no-images text before the
            // grid is enabled again.
            if (folders.get(0).images == null || folders.get(0).images.size() == 0) {
                emptyView.setText("没有图片");
            }
            gridView.setEnabled(true);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the review screen confirms, its final list is returned to the caller as received.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            ArrayList<GalleryImage> list = (ArrayList<GalleryImage>) data.getSerializableExtra("final_select");
            finishWithResult(list);
        }

        if (requestCode == 119 && resultCode == RESULT_OK) {
            // cameraFilePath may have been restored from saved state if the activity was recreated
            // while the camera was open.
            final File file = new File(cameraFilePath);
            if (file.exists()) {
                GalleryImage image = new GalleryImage();
                Random r = new Random();
                // nextInt(99999) gives 0 to 99998. Taking it modulo 90000 gives 0 to 89999, and
                // adding 10000 gives an id from 10000 to 99999. For example, 95000 becomes 5000
                // and then 15000.
                image.id = r.nextInt(99999) % 90000 + 10000;
                image.path = cameraFilePath;
                image.isTaken = true;
                try {
                    //判断拍摄成功的暂存文件是否已被删除
                    String takenPath = image.path;
                    File takenFile = new File(takenPath);
                    if (takenFile.exists()) {
                        // The return value of getImageUri is not used. Any exception is swallowed
                        // so the taken photo is still added.
                        BitmapUtils.getImageUri(MyPhotoSelectActivity.this, takenFile);
                    }
                } catch (Exception e) {
                }
                Message message = galleryHandler.obtainMessage();
                message.obj = image;
                message.what = selectResultCode;
                // With showCamera off and showVideo on, nothing is posted and onResume reloads all
                // folders instead. With both off, the photo is returned at once; the message is
                // still posted, but onMessage ignores it because the activity is finishing.
                if (!config.showCamera) {
                    if (config.showVideo) {
                        pendingReload = true;
                    } else {
                        ArrayList<GalleryImage> list = new ArrayList<>();
                        list.add(image);
                        finishWithResult(list);
                        galleryHandler.sendMessageDelayed(message, 100);
                    }
                } else {
                    // The photo is selected before the message is sent, so the refreshSelectionUi
                    // call in onMessage already counts it.
                    selectedMap.put(image.path, image);
                    galleryHandler.sendMessageDelayed(message, 1);
                }
            } else {
                ActivityNavigator.showToast(activity, "相机拍摄获取图片失败再试一次...");
            }
        }
    }
}
