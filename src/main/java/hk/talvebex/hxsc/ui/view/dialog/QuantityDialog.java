package hk.talvebex.hxsc.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.ui.view.CartPlusMinusLayout;

/**
 * Asks for a new count of a trade item, typed or stepped. OK stores it as the item's temp count,
 * dismisses, and calls confirmListener with the OK view, which carries the item under
 * R.id.holder_item_id.
 */
public class QuantityDialog extends Dialog {

    /**
     * The largest count allowed; 0 means no limit. Read by setItem.
     */
    public int max;
    public View.OnClickListener confirmListener;
    private final CartPlusMinusLayout counter;
    private final View okView;
    private TradeItemBean item;

    public QuantityDialog(Context context) {
        super(context, R.style.CustomUpdateDialog);
        setContentView(R.layout.dialog_quantity);
        counter = (CartPlusMinusLayout) findViewById(R.id.cpm_quantity);
        counter.getInputEdit().setFocusableInTouchMode(true);
        okView = findViewById(R.id.tv_quantity_ok);
        findViewById(R.id.tv_quantity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setTempCount(counter.getInputNum());
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    public void setItem(TradeItemBean item) {
        this.item = item;
        okView.setTag(R.id.holder_item_id, item);
        counter.setMaxNum(max > 0 ? max : Integer.MAX_VALUE);
        counter.setInputNum(item.getTempCount());
    }
}
