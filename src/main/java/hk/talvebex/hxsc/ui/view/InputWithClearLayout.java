/*
 * A text field with a clear icon. Tapping the icon empties the field. A TextWatcher shows the icon
 * whenever the field has text and hides it when the field is empty, so clearing also hides the
 * icon. The watcher runs only on changes, so the icon's starting visibility is whatever the
 * inflated layout gives it until the first edit.
 */
package hk.talvebex.hxsc.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hk.talvebex.hxsc.R;

public class InputWithClearLayout extends LinearLayout {
    EditText inputEdit;
    ImageView clearImg;

    public InputWithClearLayout(Context context) {
        super(context);
        initView();
    }

    public InputWithClearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InputWithClearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputWithClearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_input_with_clear, this, true);
        inputEdit = (EditText) findViewById(R.id.et_input);
        clearImg = (ImageView) findViewById(R.id.iv_clear);
        clearImg.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Setting empty text goes through afterTextChanged below, which hides the icon, so
                // it is not hidden here.
                inputEdit.setText("");
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count,
                                                int after) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                String input = s.toString();
                if (input.isEmpty()) {
                    // INVISIBLE, not GONE, keeps the icon's space, so the field's width does not
                    // change as text comes and goes.
                    clearImg.setVisibility(View.INVISIBLE);
                } else {
                    clearImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public ImageView getClearImg() {
        return clearImg;
    }

    public EditText getInputEdit() {
        return inputEdit;
    }
}
