package hk.talvebex.hxsc.ui.activity.release;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import hk.talvebex.hxsc.bean.ReleaseImageBean;
import hk.talvebex.hxsc.cache.BitmapUtils;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;

import java.util.Iterator;

/**
 * Goods images loading task
 */
final class  PublishImageLoadTask extends AsyncTask {
    final PublishGoodsActivity activity;
    private ProgressDialog progressDialog;

    private PublishImageLoadTask(PublishGoodsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument only picks this constructor; its value is ignored.
     */
    PublishImageLoadTask(PublishGoodsActivity activity, byte unused) {
        this(activity);
    }

    /**
     * Runs on a worker thread. Each selected image is compressed into the cache and appended to
     * activity.imageList as an INIT bean. Existing entries are kept, not cleared.
     */
    @Override
    protected final Object doInBackground(Object ... params) {
        Iterator iterator = activity.selectedImages.iterator();

        while(iterator.hasNext()) {
            GalleryImage image = (GalleryImage)iterator.next();
            ReleaseImageBean bean = new ReleaseImageBean();
            bean.setLocalPath(image.path);
            bean.setTempPath(BitmapUtils.compressToCache(image.path));
            bean.setStatus(ReleaseImageBean.Status.INIT);
            this.activity.imageList.add(bean);
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void)result);
        this.progressDialog.cancel();
        this.progressDialog = null;
        this.activity.imageAdapter = new PublishImageAdapter(this.activity, this.activity.activity);
        activity.mgImages.setAdapter(this.activity.imageAdapter);
        this.activity.imageAdapter.notifyDataSetChanged();
        this.activity.updatePublishButton();
        // Starts uploading only when no upload is already running, so two upload chains never
        // overlap.
        if(!activity.uploading) {
            this.activity.uploadNextImage();
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.activity.activity, null, "图片处理中...");
    }
}
