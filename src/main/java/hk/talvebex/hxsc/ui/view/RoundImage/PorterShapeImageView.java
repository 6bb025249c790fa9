package hk.talvebex.hxsc.ui.view.RoundImage;

import android.content.Context;
import android.util.AttributeSet;

import hk.talvebex.hxsc.ui.view.CircleImageView;

/**
 * The round avatar of the user info page; drawn as a CircleImageView.
 */
public class PorterShapeImageView extends CircleImageView {

    public PorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
