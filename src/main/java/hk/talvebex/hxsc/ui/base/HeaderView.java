/*
 * Title bar view that inflates a fixed header layout into itself. It holds a title text plus a
 * left and a right slot, each a clickable frame containing a text and an image. The slot setters
 * show one of the pair and hide the other, so after a setter call only one is visible. Taps on
 * either frame pass through one shared click listener, matched by frame id, to the HeaderListener
 * given to setHeaderActions. Getters expose the child views for changes the setters do not cover.
 */
package hk.talvebex.hxsc.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

/**
 * 头布局
 */
public final class HeaderView extends RelativeLayout {

    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView leftImage;
    private ImageView rightImage;
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    private RelativeLayout headerContainer;
    HeaderListener actions;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * both frames register it. It reads actions on each tap, so setHeaderActions may be called
     * later.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actions != null) {
                switch (v.getId()) {
                    case R.id.fl_head_left:
                        actions.onLeftClick();
                        break;

                    case R.id.fl_head_right:
                        actions.onRightClick();
                        break;

                    default:
                        break;
                }
            }
        }
    };

    public final void disableRightButton() {
        // A disabled frame stops receiving clicks, so onRightClick is not called until
        // enableRightButton.
        rightContainer.setEnabled(false);
    }

    public final void enableRightButton() {
        rightContainer.setEnabled(true);
    }

    public HeaderView(Context context) {
        super(context);
        // Attaches the header layout to this view, so the lookups below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_base_header, this, true);
        leftText = (TextView) findViewById(R.id.tv_head_left);
        titleText = (TextView) findViewById(R.id.tv_head_title);
        rightText = (TextView) findViewById(R.id.tv_head_right);
        leftImage = (ImageView) findViewById(R.id.iv_head_left);
        rightImage = (ImageView) findViewById(R.id.iv_head_right);
        leftContainer = (FrameLayout) findViewById(R.id.fl_head_left);
        rightContainer = (FrameLayout) findViewById(R.id.fl_head_right);
        headerContainer = (RelativeLayout) findViewById(R.id.rl_head_container);

        leftContainer.setOnClickListener(clickListener);
        rightContainer.setOnClickListener(clickListener);
    }

    public final RelativeLayout getHeadViewContainer() {
        return headerContainer;
    }

    public final FrameLayout getLeftFrameLayout() {
        return leftContainer;
    }

    public final ImageView getLeftImage() {
        return leftImage;
    }

    public final TextView getLeftText() {
        return leftText;
    }

    public final FrameLayout getRightFrameLayout() {
        return rightContainer;
    }

    public final ImageView getRightImage() {
        return rightImage;
    }

    public final TextView getRightText() {
        return rightText;
    }

    public final TextView getTitleText() {
        return titleText;
    }

    /**
     * Passing null makes later taps do nothing.
     */
    public final void setHeaderActions(HeaderListener actions) {
        this.actions = actions;
    }

    /**
     * The text is made INVISIBLE, not GONE, so it keeps its space in the frame while the image
     * shows.
     */
    public final void setLeftImage(int resourceId) {
        leftImage.setImageResource(resourceId);
        leftText.setVisibility(View.INVISIBLE);
        leftImage.setVisibility(View.VISIBLE);
    }

    public final void setLeftText(int resourceId) {
        leftText.setText(resourceId);
        leftText.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.INVISIBLE);
    }

    public final void setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.INVISIBLE);
    }

    public final void setRightImage(int resourceId) {
        rightImage.setImageResource(resourceId);
        rightText.setVisibility(View.INVISIBLE);
        rightImage.setVisibility(View.VISIBLE);
    }

    /**
     * Same swap as setLeftText, applied to the right frame; only the visibility pair changes, and
     * any image resource stays set.
     */
    public final void setRightText(int resourceId) {
        rightText.setText(resourceId);
        rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.INVISIBLE);
    }

    public final void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the right text has a colour setter; any other text styling goes through the getters.
     */
    public final void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public final void setTitleText(int resourceId) {
        titleText.setText(resourceId);
    }

    public final void setTitleText(String text) {
        titleText.setText(text);
    }
}
