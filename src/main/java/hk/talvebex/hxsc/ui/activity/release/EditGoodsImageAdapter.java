/*
 * Drives the photo grid of the edit-goods screen from activity.images, the list it shares with
 * EditGoodsActivity: up to nine thumbnails, plus an add tile while there is room. Tapping an add
 * tile calls requestCameraPermission on the activity. Tapping a thumbnail's delete button removes
 * that entry from the shared list, redraws the grid, restarts the activity's upload chain when it
 * is idle and refreshes the publish button. Server entries are loaded by URL; local entries are
 * loaded from their compressed temp file, and deleting one also deletes that file.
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

/**
 * 编辑商品图片列表 adapter
 */
final class EditGoodsImageAdapter extends BaseAdapter {

    /**
     * Adds one add tile after the pictures until nine are held: 0 images give 1 cell, 3 give 4,
     * and 9 give 9 with no add tile.
     */
    @Override
    public int getCount() {
        if (activity.images.size() == 0) {
            return 1;
        } else if (activity.images.size() < 9) {
            return activity.images.size() + 1;
        }
        return activity.images.size();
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
     * The activity's images list, uploading flag and callbacks are read and called directly from
     * the row listeners below.
     */
    final EditGoodsActivity activity;
    private LayoutInflater inflater;
    private Context context;

    /**
     * inputActivity owns the image list; context is used only to build the inflater.
     */
    public EditGoodsImageAdapter(EditGoodsActivity inputActivity, Context context) {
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

        // With an empty list, position 0 is the only cell and shows the first-picture tile instead
        // of the plus tile.
        if (activity.images.size() == 0) {
            mImage.setImageResource(R.drawable.release_add_pic_new_bg);
            mDeleteButton.setVisibility(View.GONE);

            mImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.requestCameraPermission();
                }
            });

        } else if (activity.images.size() < 9) {
            // The position one past the last image is the add tile, and earlier positions map one
            // to one onto images; with 4 images, positions 0 to 3 are pictures and 4 is the tile.
            if (position == activity.images.size()) {
                mImage.setImageResource(R.drawable.release_add_pic_plus_bg);
                mDeleteButton.setVisibility(View.GONE);

                mImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.requestCameraPermission();
                    }
                });

            } else {
                final ReleaseImageBean bean = activity.images.get(position);

                mDeleteButton.setVisibility(View.VISIBLE);

                // Pictures already on the server are loaded from their server path with
                // default_image as placeholder; deleting one only drops it from the list and
                // touches no file.
                if (bean.isSeverImage()) {
                    MainApp.getInstance().loadImageWithPlaceholder(
                            bean.getServerPath(),
                            mImage,
                            R.drawable.default_image);

                    mDeleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The entry is removed first so that notifyDataSetChanged recounts
                            // with the smaller list and the upload check sees what is left.
                            activity.images.remove(position);

                            notifyDataSetChanged();

                            // The next upload starts only when none is running and pictures
                            // remain; an emptied list starts nothing.
                            if (!activity.uploading && activity.images.size() > 0) {
                                activity.uploadNextImage();
                            }

                            activity.updatePublishButton();
                        }
                    });

                } else {
                    String file = "file://" + bean.getTempPath();

                    MainApp.getInstance().loadImage(file, mImage);

                    mDeleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.images.remove(position);

                            // The entry's temp file is removed together with the entry.
                            FileUtils.deleteFile(bean.getTempPath());

                            notifyDataSetChanged();

                            if (!activity.uploading && activity.images.size() > 0) {
                                activity.uploadNextImage();
                            }

                            activity.updatePublishButton();
                        }
                    });
                }
            }
        } else {
            // With nine or more pictures there is no add tile, so every position is an image, and
            // the same load and delete rules apply as in the branch above.
            final ReleaseImageBean bean = activity.images.get(position);

            mDeleteButton.setVisibility(View.VISIBLE);

            if (bean.isSeverImage()) {
                MainApp.getInstance().loadImageWithPlaceholder(
                        bean.getServerPath(),
                        mImage,
                        R.drawable.default_image);

                mDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.images.remove(position);

                        notifyDataSetChanged();

                        if (!activity.uploading && activity.images.size() > 0) {
                            activity.uploadNextImage();
                        }

                        activity.updatePublishButton();
                    }
                });

            } else {
                String file = "file://" + bean.getTempPath();

                MainApp.getInstance().loadImage(file, mImage);

                mDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.images.remove(position);

                        FileUtils.deleteFile(bean.getTempPath());

                        notifyDataSetChanged();

                        if (!activity.uploading && activity.images.size() > 0) {

                            activity.uploadNextImage();
                        }

                        activity.updatePublishButton();
                    }
                });
            }
        }

        return rowView;
    }
}
