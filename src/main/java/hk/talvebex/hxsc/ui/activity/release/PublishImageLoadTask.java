/*
 * Builds ReleaseImageBean entries for PublishGoodsActivity from activity.selectedImages off the
 * main thread. onPreExecute shows a progress dialog, and doInBackground compresses each picture
 * into the cache. onPostExecute then closes the dialog, appends the beans to activity.imageList,
 * binds a new PublishImageAdapter to mgImages, updates the publish button and starts the upload
 * chain if it is idle.
 */
package hk.talvebex.hxsc.ui.activity.release;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import hk.talvebex.hxsc.bean.ReleaseImageBean;
import hk.talvebex.hxsc.cache.BitmapUtils;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Goods images loading task
 */
final class  PublishImageLoadTask extends AsyncTask {
    final PublishGoodsActivity activity;
    private ProgressDialog progressDialog;

    PublishImageLoadTask(PublishGoodsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs on a worker thread. Each selected image is compressed into the cache as an INIT bean;
     * onPostExecute appends them to activity.imageList on the main thread. Existing entries are
     * kept, not cleared.
     */
    @Override
    protected final Object doInBackground(Object ... params) {
        Iterator iterator = activity.selectedImages.iterator();

        ArrayList<ReleaseImageBean> loaded = new ArrayList<>();
        while(iterator.hasNext()) {
            GalleryImage image = (GalleryImage)iterator.next();
            ReleaseImageBean bean = new ReleaseImageBean();
            bean.setLocalPath(image.path);
            bean.setTempPath(BitmapUtils.compressToCache(image.path));
            bean.setStatus(ReleaseImageBean.Status.INIT);
            loaded.add(bean);
        }

        return loaded;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Closing the dialog relies on onPreExecute having created it, which holds when the task
        // is started with execute.
        this.progressDialog.cancel();
        this.progressDialog = null;
        this.activity.imageList.addAll((ArrayList<ReleaseImageBean>) result);
        // Replacing imageAdapter keeps the activity's own notify calls pointed at the adapter now
        // on the grid.
        this.activity.imageAdapter = new PublishImageAdapter(this.activity, this.activity.activity);
        activity.mgImages.setAdapter(this.activity.imageAdapter);
        this.activity.imageAdapter.notifyDataSetChanged();
        this.activity.updatePublishButton();
        if(!activity.uploading) {
            this.activity.uploadNextImage();
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown on activity.activity, the Context also handed to the adapter.
        this.progressDialog = ProgressDialog.show(this.activity.activity, null, "图片处理中...");
    }
}
