/*
 * Drives the photo grid of the publish-goods screen from PublishGoodsActivity.imageList, showing
 * up to nine thumbnails and an add tile while there is room. Every entry is drawn from its
 * compressed temp file. The add tile asks the activity for camera permission. The delete button
 * removes the entry and its temp file, redraws the grid, resumes uploading when idle and refreshes
 * the publish button.
 */
package hk.talvebex.hxsc.ui.activity.release;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.ReleaseImageBean;
import hk.talvebex.hxsc.cache.FileUtils;

final class PublishImageAdapter  extends BaseAdapter {
    final PublishGoodsActivity activity;
    private LayoutInflater inflater;
    private Context context;

    /**
     * 0 images give a single add cell, 1 to 8 give the count plus one add cell, and 9 or more give
     * one cell per image.
     */
    @Override
    public int getCount() {
        if (activity.imageList.size() == 0) {
            return 1;
        } else if (activity.imageList.size() < 9) {
            return activity.imageList.size() + 1;
        }
        return activity.imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * context serves only to create the inflater that getView uses for every row.
     */
    public PublishImageAdapter(PublishGoodsActivity inputActivity, Context context) {
        activity = inputActivity;
        this.context = context;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.row_public_pic_item, null);
        final ImageView mImage = (ImageView) rowView
                .findViewById(R.id.iv_create_selected_item);
        ImageButton mDeleteButton = (ImageButton) rowView
                .findViewById(R.id.ib_create_delete);

        // With no images, position 0 is the first-picture tile, which uses a different drawable
        // from the plus tile shown once pictures exist.
        if (activity.imageList.size() == 0) {
            mImage.setImageResource(R.drawable.release_add_pic_new_bg);
            mDeleteButton.setVisibility(View.GONE);

            mImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.requestCameraPermission();
                }
            });

        } else if (activity.imageList.size() < 9) {
            // A position equal to the list size is the trailing add tile; with 4 images, positions
            // 0 to 3 are pictures and 4 is the add tile.
            if (position == activity.imageList.size()) {
                mImage.setImageResource(R.drawable.release_add_pic_plus_bg);
                mDeleteButton.setVisibility(View.GONE);

                mImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.requestCameraPermission();
                    }
                });

            } else {
                final ReleaseImageBean bean = activity.imageList.get(position);

                mDeleteButton.setVisibility(View.VISIBLE);

                    String file = "file://" + bean.getTempPath();

                    MainApp.getInstance().loadImage(file, mImage);

                mDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is changed before notifyDataSetChanged so that the redraw uses
                        // the new count.
                        activity.imageList.remove(position);

                        FileUtils.deleteFile(bean.getTempPath());

                        notifyDataSetChanged();

                        // Uploading restarts only when none is running and something is left to
                        // send.
                        if (!activity.uploading && activity.imageList.size() > 0) {
                            activity.uploadNextImage();
                        }

                        activity.updatePublishButton();
                    }
                });

            }
        } else {
            // At nine images there is no add tile and each position is a picture, handled exactly
            // like the branch above.
            final ReleaseImageBean bean = activity.imageList.get(position);

            mDeleteButton.setVisibility(View.VISIBLE);

                String file = "file://" + bean.getTempPath();

                MainApp.getInstance().loadImage(file, mImage);

            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.imageList.remove(position);

                    FileUtils.deleteFile(bean.getTempPath());

                    notifyDataSetChanged();

                    if (!activity.uploading && activity.imageList.size() > 0) {

                        activity.uploadNextImage();
                    }

                    activity.updatePublishButton();
                }
            });

        }

        return rowView;
    }

}
