/*
 * A LinearLayout that inflates an icon and a title from main_bottom_menu and styles them from the
 * IconWithText XML attributes. Only the two-argument constructor inflates the layout. With the
 * one-argument constructor, icon and title stay null, the getters return null, and
 * updateIconAndColor fails. updateIconAndColor swaps the image and resolves a colour resource id
 * for the title.
 */
package hk.talvebex.hxsc.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

public class IconWithText extends LinearLayout {

    private TextView title;
    private ImageView icon;

    public IconWithText(Context context) {
        super(context);
    }

    public IconWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_bottom_menu, this, true);
        icon = (ImageView) findViewById(R.id.menu_icon);
        title = (TextView) findViewById(R.id.menu_title);

        // Attribute indices 0-8 are matched by position in R.styleable.IconWithText.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IconWithText);
        int indexCount = attributes.getIndexCount();
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();

        // Only attributes actually set in XML are visited. Each getter's default value is
        // therefore used only if the attribute is set but cannot be resolved.
        for (int i = 0; i < indexCount; i++) {
            int attr = attributes.getIndex(i);
            switch (attr) {
                case 0:
                    icon.setImageDrawable(attributes.getDrawable(attr));
                    break;
                case 1:
                    // The height is only stored in iconParams here. It is applied by case 2 or by
                    // the setLayoutParams call after the loop.
                    iconParams.height = (int) attributes.getDimension(attr, LayoutParams.WRAP_CONTENT);
                    break;
                case 2:
                    iconParams.width = (int) attributes.getDimension(attr, LayoutParams.MATCH_PARENT);
                    icon.setLayoutParams(iconParams);
                    break;
                case 3:
                    int scale = attributes.getInt(attr, ScaleType.FIT_XY.ordinal());
                    // The values 0-7 follow the declaration order of ImageView.ScaleType (MATRIX =
                    // 0, FIT_XY = 1, ... CENTER_INSIDE = 7), so the default FIT_XY.ordinal() is 1.
                    // Any other value leaves the scale type unchanged.
                    switch (scale) {
                        case 0:
                            icon.setScaleType(ScaleType.MATRIX);
                            break;
                        case 1:
                            icon.setScaleType(ScaleType.FIT_XY);
                            break;
                        case 2:
                            icon.setScaleType(ScaleType.FIT_START);
                            break;
                        case 3:
                            icon.setScaleType(ScaleType.FIT_CENTER);
                            break;
                        case 4:
                            icon.setScaleType(ScaleType.FIT_END);
                            break;
                        case 5:
                            icon.setScaleType(ScaleType.CENTER);
                            break;
                        case 6:
                            icon.setScaleType(ScaleType.CENTER_CROP);
                            break;
                        case 7:
                            icon.setScaleType(ScaleType.CENTER_INSIDE);
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to
                    // avoid scaling it a second time.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimension(attr, 0f));
                    break;
                case 5:
                    title.setTextColor(attributes.getColor(attr, 0xFFFFFFFF));
                    break;
                case 6:
                    title.setHeight((int) attributes.getDimension(attr, LayoutParams.FILL_PARENT));
                    break;
                case 7:
                    title.setWidth((int) attributes.getDimension(attr, LayoutParams.WRAP_CONTENT));
                    break;
                case 8:
                    title.setText(attributes.getString(attr));
                    break;
                default:
                    break;
            }
        }
        icon.setLayoutParams(iconParams);
        attributes.recycle();
    }

    public final void updateIconAndColor(int drawableResId, int bcColor) {
        icon.setImageResource(drawableResId);
        // bcColor is a colour resource id, not a colour value. It is resolved through the
        // context's resources here.
        title.setTextColor(getContext().getResources().getColor(bcColor));
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getTitle() {
        return title;
    }
}
