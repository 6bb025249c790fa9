/*
 * Shows one picture in a zoomable PhotoView, loaded with Glide from the path passed to
 * newInstance, and lets a long press save it to the picture folder. initViewContent reads the
 * path, shows the thumbnail layout, starts the load and wires the tap, long-press and error
 * handlers; onComplete starts the load again. Saving first needs write access to storage,
 * requested with code 103. It then downloads the path through OssManager into a file name that
 * does not clash with existing files, showing a loading dialog meanwhile.
 */
package hk.talvebex.hxsc.ui.base;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.BitmapUtils;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.storage.OssManager;
import hk.talvebex.hxsc.storage.ProgressCallback;

import java.io.File;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图
 */
public class PictureFragment extends BaseFragment2 {
    @Bind(R.id.iv_show_photo)
    PhotoView ivShowPhoto;
    @Bind(R.id.rl_show_thumb)
    RelativeLayout rlShowThumb;

    private String path;// 图片路径

    /**
     * Chosen in onStoragePermissionGranted and then checked by the download callbacks.
     */
    String savedPath;
    /**
     * Set only by a successful load while the fragment is added.
     */
    GlideDrawable loadedImage;

    /**
     * The path travels in the fragment arguments under params_path, so it survives the system
     * recreating the fragment.
     */
    public static PictureFragment newInstance(String path) {
        Bundle b = new Bundle();
        b.putString("params_path", path);

        PictureFragment picFrag = new PictureFragment();
        picFrag.setArguments(b);
        return picFrag;
    }


    /**
     * Loads the full image into ivShowPhoto. Both callbacks return false and only touch views
     * while isAdded() is true. On success the image is kept in loadedImage and the thumbnail is hidden.
     */
    private void loadImage(String loadUrl) {
        // The application context ties the request to the app rather than to this fragment;
        // DiskCacheStrategy.ALL caches both the original and the center-cropped result.
        Glide.with(getContext().getApplicationContext()).load(loadUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (isAdded()) {
                    loadedImage = resource;
                    setStateVisibility(false, true, false);
                    rlShowThumb.setVisibility(View.GONE);

                }
                // Returning false lets Glide go on to put the drawable into ivShowPhoto.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (isAdded()) {
                    setStateVisibility(false, false, true);
                }
                return false;
            }
        }).into(ivShowPhoto);
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        setStateVisibility(true, true, false);
        loadImage(path);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The save dialog belongs to the host activity's window, so it is closed along with this
        // fragment's views.
        if (saveDialog != null) {
            if (saveDialog.isShowing()) {
                saveDialog.dismiss();
            }
        }
    }

    @Override
    public final void initViewContent() {
        setContentLayout(R.layout.frag_picture);

        path = getArguments().getString("params_path");//得到path
        setStateVisibility(true, true, false);
        rlShowThumb.setVisibility(View.VISIBLE);
        loadImage(path);

        // 点击图片关闭图片查看界面
        ivShowPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zoomed image is reset to scale 1 first; only a click at normal scale closes
                // the activity.
                if (ivShowPhoto.getScale() != 1f) {
                    ivShowPhoto.setScale(1f);
                } else {
                    getActivity().finish();
                }
            }
        });

        // Each tap PhotoView reports is forwarded through performClick to the click listener set
        // above.
        ivShowPhoto.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap goes here and not to the click listener, which zooms out or closes.
                view.performClick();
            }
        });
        ivShowPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog and its listener are built once and reused for later long presses.
                if (saveDialog == null) {
                    saveDialog = new SavePictureDialog(getActivity());
                    saveDialog.listener = new PictureDialogListener() {
                        @Override
                        public void onSave() {
                            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            // If write permission is already held, the picture is saved at once.
                            // Otherwise the request uses code 103, which onPermissionsGranted(103) in the base class
                            // routes back to onStoragePermissionGranted.
                            if (EasyPermissions.hasPermissions(PictureFragment.this.getActivity(), perms)) {
                                PictureFragment.this.onStoragePermissionGranted();
                            } else {
                                EasyPermissions.requestPermissions(PictureFragment.this, PictureFragment.this.getString(R.string.permission_storage_need), 103, perms);
                            }
                            saveDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            saveDialog.dismiss();
                        }
                    };
                }
                if (!saveDialog.isShowing()) {
                    saveDialog.show();
                }
                // Returning true consumes the long press.
                return true;
            }
        });
        // Tapping the error view closes the host activity.
        error.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                }
        );
    }


    SavePictureDialog saveDialog;

    // 文件已存在时在扩展名前追加序号，如 name(1).jpg
    private static String uniqueFileName(String str) {
        // Example: if dir/p.jpg exists, the first pass gives dir/p(1).jpg; if that exists too, the
        // (1) before the extension becomes (2), and so on until a free name is found.
        int index = 1;
        while (new File(str).exists()) {
            if (str.lastIndexOf(".") != -1) {
                String extenstion = str.substring(str.lastIndexOf("."), str.length());
                if (str.endsWith("(" + (index - 1) + ")" + extenstion)) {
                    str = str.replace("(" + (index - 1) + ")" + extenstion, "(" + index + ")" + extenstion);
                } else {
                    str = str.replace(extenstion, "(" + index + ")" + extenstion);
                }
            } else {
                str = str + "(" + index + ")";
            }
            index++;
        }
        return str;
    }

    @Override
    public final void onStoragePermissionGranted() {
        String fileName = null;
        super.onStoragePermissionGranted();
        super.showLoadingById(R.string.picture_save_ing);
        // The dialog is shared with the base class. Outside touches may not close it, and clearing
        // the key listener undoes any key blocking left from an earlier not-cancelable show.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(null);
        try {
            // The name keeps its leading separator, so a/b/c.jpg gives /c.jpg. A path without a
            // separator, or a null path, throws here and is caught, leaving fileName null.
            fileName = path.substring(path.lastIndexOf(File.separator), path.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A random UUID name ending in .jpg is used when no name could be taken from the path.
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + ".jpg";
        }
        savedPath = FileUtils.getPictureDir() + fileName;

        savedPath = uniqueFileName(savedPath);
        final File savedFile = new File(savedPath);
        OssManager.getInstance().download(path, savedFile, new ProgressCallback() {

            @Override
            public void onStart() {

                // dismissLoadingDelayed keeps the dialog up until at least minLoadingMillis after
                // showLoadingById.
                dismissLoadingDelayed();

                BitmapUtils.getImageUri(MainApp.getInstance(), savedFile);

                MainApp.getInstance().getContextHelper().showToast(R.string.picture_save_ok);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onFinish() {

                if (new File(savedPath).exists()) {
                    new File(savedPath).delete();
                }

                dismissLoadingDelayed();

                MainApp.getInstance().getContextHelper().showToast(R.string.picture_save_fail);
            }
        });
    }
}
