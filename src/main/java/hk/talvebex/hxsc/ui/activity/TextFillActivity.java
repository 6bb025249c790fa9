/*
 * Shows a single text field, set up from intent extras: title, inputType, digits, maxLength and
 * orginStr. Pressing the header's right-hand "确定" button returns the trimmed text as the "content"
 * extra with RESULT_OK. The counter shows the current length against maxLength. The confirm text
 * turns green when the field has text and gray when it is empty.
 */
package hk.talvebex.hxsc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;

public class TextFillActivity extends BaseActivity2 {

    @Bind(R.id.et_text_fill)
    EditText etTextFill;
    @Bind(R.id.tv_input_length)
    TextView tvInputLength;
    HeaderView headerView;
    /**
     * Defaults to 128; onCreate replaces it with the caller's "maxLength" extra.
     */
    int maxLength = 128;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field holds the caller's limit before any later setup
        // step uses it.
        maxLength = getIntent().getIntExtra("maxLength", 128);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_fill);
        // Fills etTextFill and tvInputLength from the layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initHeader() {
        headerView = new HeaderView(this);
        headerView.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        headerView.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        headerView.setRightText("确定");
        headerView.getRightText().setTextColor(getResources().getColor(R.color.txt_4_gray));
        headerView.setTitleText(getIntent().getStringExtra("title"));
        headerView.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The text is trimmed, so input made only of spaces counts as empty and gets a
                // toast instead of a result.
                String content = etTextFill.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ActivityNavigator.showToast(context, "请输入内容!");
                } else {
                    Intent i = new Intent();
                    i.putExtra("content", content);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }
        });
        setHeaderLayout(headerView);
    }

    @Override
    public void initContentView() {
        // inputType 为 2 时使用数字键盘
        if (getIntent().getIntExtra("inputType", 0) == 2) {
            etTextFill.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        String digits = getIntent().getStringExtra("digits");
        if (!TextUtils.isEmpty(digits)) {
            // When no digits extra is given, the field keeps its default key listener.
            etTextFill.setKeyListener(DigitsKeyListener.getInstance(digits));   // 限定可输入的字符
        }
        // The length filter uses the same extra and default as maxLength, so typing stops at the
        // limit the counter shows.
        etTextFill.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra("maxLength", 128))});
        String orginStr = getIntent().getStringExtra("orginStr");
        if (!TextUtils.isEmpty(orginStr)) {
            etTextFill.setText(orginStr);
            // The watcher is added after this setText, so prefilled text would not change the
            // color by itself; this line sets it to green here.
            headerView.getRightText().setTextColor(getResources().getColor(R.color.main_green));
        }
        // Example: prefilled "Hello" with a limit of 128 shows "5/128".
        tvInputLength.setText(etTextFill.length() + "/" + maxLength);
        etTextFill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= maxLength) {
                    tvInputLength.setText(s.length() + "/" + maxLength);
                } else {
                    s.subSequence(0, maxLength);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text, even spaces, turns the confirm text green; emptying the field turns it
                // back to gray.
                if (s.length() > 0) {
                    headerView.getRightText().setTextColor(getResources().getColor(R.color.main_green));
                } else {
                    headerView.getRightText().setTextColor(getResources().getColor(R.color.txt_4_gray));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        DeviceUtils.hideKeyboard(this);
    }
}
