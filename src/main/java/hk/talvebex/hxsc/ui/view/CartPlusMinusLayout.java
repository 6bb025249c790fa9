/*
 * A quantity stepper: a numeric EditText between minus and plus images, kept within [minNum,
 * maxNum]. Every route to a new value goes through the TextWatcher, including typing, button taps
 * via setInputNum, and the initial "0". The watcher strips leading zeros, clamps, rewrites the
 * text if needed, enables or disables the buttons at the bounds, and notifies
 * OnNumChangedListener. Button taps can be diverted through a CartQuantityListener, which computes
 * the target value instead of a plain plus or minus one.
 */
package hk.talvebex.hxsc.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.DensityUtil;

public class CartPlusMinusLayout extends FrameLayout implements
        View.OnClickListener {

    EditText inputEdit;
    ImageView plusButton;
    ImageView minusButton;
    OnNumChangedListener onNumChangedListener;
    /**
     * With no upper bound set, plus is disabled only if the value reaches Integer.MAX_VALUE.
     */
    int maxNum = Integer.MAX_VALUE;
    int minNum = 1;
    /**
     * When false, values above maxNum are accepted. The plus button is still disabled only at
     * exactly maxNum.
     */
    boolean limitInputMax = true;
    private boolean editable = true;
    private int editWidth = 30;
    private boolean variableWidth;
    private OnEditTextClickListener editClickListener;
    private CartQuantityListener plusMinusListener;

    public CartPlusMinusLayout(Context context) {
        super(context);
        initView();
    }

    public CartPlusMinusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartPlusMinusLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartPlusMinusLayout(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cart_plus_minus, this, true);
        inputEdit = (EditText) findViewById(R.id.et_input);
        plusButton = (ImageView) findViewById(R.id.iv_plus);
        minusButton = (ImageView) findViewById(R.id.iv_minus);

        // This is read before the watcher is attached, to decide below whether the layout gave the
        // field any starting text.
        final String oldInput = inputEdit.getText().toString();

        // Touches do not focus the field for typing. They arrive as clicks in onClick, which
        // forwards them to editClickListener.
        inputEdit.setFocusableInTouchMode(false);
        inputEdit.setFocusable(true);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
                String input = s.toString();
                if (input.isEmpty()) {
                    if (onNumChangedListener != null) {
                        onNumChangedListener.onNumChanged(getInputNum());
                    }
                    return;
                }
                // Leading zeros are removed but at least one digit is kept. "007" becomes "7" and
                // "000" becomes "0". The stripped form is written back only if clamping changes
                // the value, so "05" stays on screen as "05".
                while (input.startsWith("0") && input.length() > 1) {
                    input = input.replaceFirst("0", "");
                }
                final int inputNum = Integer.valueOf(input);

                int clampedNum = inputNum;

                if (clampedNum < minNum) {
                    clampedNum = minNum;
                }

                if (limitInputMax && clampedNum > maxNum) {
                    clampedNum = maxNum;
                }

                // setText re-enters this watcher with the clamped value, which then passes
                // unchanged. So the nested call and this outer call both reach the listener at the
                // end, each with the same number.
                if (inputNum != clampedNum) {
                    inputEdit.setText(String.valueOf(clampedNum));
                    inputEdit.setSelection(inputEdit.getText().length());

                    // The toast shows only when the value was lowered to maxNum. If limitInputMax
                    // is false, a large value is not clamped at max, so this branch is not reached
                    // for it.
                    if (inputNum > maxNum) {
                        MainApp.getInstance().getContextHelper().showToast(R.string.trade_cart_stock_over);
                    }
                }
                if (clampedNum == minNum) {
                    minusButton.setEnabled(false);
                } else {
                    minusButton.setEnabled(true);
                }
                if (clampedNum == maxNum) {
                    plusButton.setEnabled(false);
                } else {
                    plusButton.setEnabled(true);
                }

                if (onNumChangedListener != null) {
                    onNumChangedListener.onNumChanged(getInputNum());
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count,
                                                int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The "0" goes through the watcher. With the default minNum of 1, it is clamped to "1",
        // minus is disabled and plus is enabled.
        if (oldInput.isEmpty()) {
            inputEdit.setText("0");
        }

        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);

        inputEdit.setOnClickListener(this);
    }

    public int getEditWidth() {
        return editWidth;
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    public int getInputNum() {
        // Empty text counts as minNum here. onClick, by contrast, treats empty text as 1.
        return TextUtils.isEmpty(inputEdit.getText().toString()) ? minNum : Integer.parseInt(inputEdit.getText().toString());
    }

    public int getMinNum() {
        return minNum;
    }

    @Override
    public void onClick(final View v) {
        int input = 0;
        boolean isEmptyInput = false;
        // Empty text is treated as 1, and isEmptyInput lets plus land exactly on 1 rather than 2.
        if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
            input = Integer.valueOf(inputEdit.getText().toString());
        } else {
            isEmptyInput = true;
            input = 1;
        }
        switch (v.getId()) {
            case R.id.et_input:
                if (editClickListener != null) {
                    editClickListener.onEditTextClick(this);
                }
                break;
            case R.id.iv_minus:
                if (plusMinusListener != null) {
                    // 减去数量
                    final int reduce = plusMinusListener.calculateDecrement(this, input - 1);

                    // The listener gets the proposed value (input - 1) and returns the value to
                    // use. Returning the current input means "no change", and the text is then
                    // left alone.
                    if (input != reduce) {
                        setInputNum(reduce);
                    }

                } else {// 默认按键
                    setInputNum(input - 1);
                }
                break;
            case R.id.iv_plus:
                if (plusMinusListener != null) {
                    // 增加数量
                    final int increase = plusMinusListener.calculateIncrement(this, input + 1);

                    // Example: the field is empty, so input is 1. The listener is offered 2. If it
                    // returns anything other than 1, the field is set to 1 and the returned value
                    // is ignored.
                    if (input != increase) {
                        if (isEmptyInput) {
                            setInputNum(1);
                        } else {
                            setInputNum(increase);
                        }
                    }
                } else {// 默认按键
                    if (isEmptyInput) {
                        setInputNum(1);
                    } else {
                        setInputNum(input + 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setEditWidth(final int editWidth) {
        this.editWidth = editWidth;
    }

    public void setEditable(boolean isEditable) {
        editable = isEditable;
        if (editable) {
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            inputEdit.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * Clamps the same way as the watcher, then sets the text. The watcher then refreshes the
     * buttons and notifies the listener. The caret is moved to the end.
     */
    public void setInputNum(int num) {
        if (num < minNum) {
            num = minNum;
        }

        if (limitInputMax && num > maxNum) {
            num = maxNum;
        }
        inputEdit.setText(String.valueOf(num));
        inputEdit.setSelection(inputEdit.getText().length());
    }

    public void setLimitInputMax(boolean limitInputMax) {
        this.limitInputMax = limitInputMax;
    }

    public void setMaxNum(int maxNum) {
        // Negative maximums become 0. The current text is not re-checked; the new bound applies
        // from the next text change or setInputNum.
        this.maxNum = maxNum < 0 ? 0 : maxNum;
    }

    public void setMinNum(int minNum) {
        // Any value of 0 or less becomes 0, which lets the stepper reach zero. Like setMaxNum,
        // this does not re-clamp the text already shown.
        this.minNum = minNum <= 0 ? 0 : minNum;
    }

    public void setOnEditTextClickListener(OnEditTextClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setOnNumChangedListener(OnNumChangedListener numChangedListener) {
        this.onNumChangedListener = numChangedListener;
    }

    public void setOnPlusMinusListener(CartQuantityListener plusMinusListener) {
        this.plusMinusListener = plusMinusListener;
    }

    /**
     * The watcher sets button enablement from the bounds on every text change, so a later change
     * can re-enable plus or minus after this has disabled them.
     */
    public void setOperateEnable(boolean isEnable) {
        inputEdit.setEnabled(isEnable);
        plusButton.setEnabled(isEnable);
        minusButton.setEnabled(isEnable);
    }

    /**
     * editWidth is in dp and is read only here, so setEditWidth must come first. The cast requires
     * et_input's parent in the layout to be a LinearLayout.
     */
    public void setVariableWidth(boolean variableWidth) {

        this.variableWidth = variableWidth;
        if (this.variableWidth) {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputEdit.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            inputEdit.setMinWidth(DensityUtil.dpToPx(getContext(), editWidth));
            inputEdit.setLayoutParams(params);
        } else {
            inputEdit.setWidth(DensityUtil.dpToPx(getContext(), editWidth));
        }
    }
}
