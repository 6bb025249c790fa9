/*
 * A full-width sheet anchored to the bottom, with four platform icons and a cancel button. Tapping
 * an icon maps its view id to a Platform and passes it, together with the dialog, to the public
 * listener field. The dialog does not dismiss itself on an icon tap, so the listener decides
 * whether to close it. The cancel button and touches outside the dialog dismiss it.
 */
package hk.talvebex.hxsc.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.IconWithText;

/**
 * <br/>说明：分享Dialog
 */

public final class ShareDialog extends Dialog {

    private IconWithText[] iconViews;
    private TextView cancelView;

    public ShareDialog(Context context) {
        super(context, R.style.bottom_dialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        // Stretches the dialog across the screen width, pins it to the bottom, and sizes its
        // height to the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // iconViews and resIds are parallel arrays: the view found with resIds[i] is stored in
        // iconViews[i]. Both need four entries, because the loop runs over iconViews.length and
        // indexes resIds with the same i.
        iconViews = new IconWithText[4];
        int[] resIds = new int[]{R.id.iwt_common_share_wx, R.id.iwt_common_share_wxq, R.id.iwt_common_share_qq, R.id.iwt_common_share_wb};
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be assigned after construction;
                // while it is null, icon taps do nothing.
                if (listener != null) {
                    switch (v.getId()) {
                        case R.id.iwt_common_share_wx:
                            listener.onPlatformSelected(ShareDialog.this, Platform.Wechat);
                            break;
                        case R.id.iwt_common_share_wxq:
                            listener.onPlatformSelected(ShareDialog.this, Platform.WechatCircle);
                            break;
                        case R.id.iwt_common_share_qq:
                            listener.onPlatformSelected(ShareDialog.this, Platform.QQ);
                            break;
                        case R.id.iwt_common_share_wb:
                            listener.onPlatformSelected(ShareDialog.this, Platform.SinaWeibo);
                            break;
                    }
                }
            }
        };
        for (int i = 0; i < iconViews.length; i++) {
            iconViews[i] = (IconWithText) findViewById(resIds[i]);
            iconViews[i].setOnClickListener(clickListener);
        }
        cancelView = (TextView) findViewById(R.id.tv_share_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Assigned by the caller after construction; while it is null, platform taps are ignored.
     */
    public ShareDialogListener listener;
}
