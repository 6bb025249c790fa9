/*
 * Turns the gallery picks in activity.selectedGalleryItems into ReleaseImageBean entries for
 * EditGoodsActivity without blocking the UI. A progress dialog opened in onPreExecute stays up
 * while the worker compresses each picture. onPostExecute closes it, appends the beans to
 * activity.images, puts a fresh EditGoodsImageAdapter on the grid and starts uploading unless an
 * upload is already running.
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
final class  ImageLoadTask extends AsyncTask {
    final EditGoodsActivity activity;
    private ProgressDialog progressDialog;

    ImageLoadTask(EditGoodsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs on a worker thread. Each selected gallery image is compressed into the cache as an INIT
     * bean; onPostExecute appends them on the main thread. Existing entries in activity.images are
     * kept, not cleared.
     */
    @Override
    protected final Object doInBackground(Object ... params) {
        Iterator iterator = activity.selectedGalleryItems.iterator();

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
        // The dialog created in onPreExecute must exist here, so the task has to be started
        // through the normal execute path, where onPreExecute runs first.
        this.progressDialog.cancel();
        this.progressDialog = null;
        this.activity.images.addAll((ArrayList<ReleaseImageBean>) result);
        // The activity's adapter field is replaced, so its later notify calls reach the adapter
        // the grid now shows.
        this.activity.imageAdapter = new EditGoodsImageAdapter(this.activity, this.activity.activity);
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
        // The dialog is attached to activity.activity, the same Context the new adapter inflates
        // with.
        this.progressDialog = ProgressDialog.show(this.activity.activity, null, "图片处理中...");
    }
}
