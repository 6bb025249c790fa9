package hk.talvebex.hxsc.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.ProductInfoBean;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.ui.view.CartPlusMinusLayout;

import java.math.BigDecimal;

/**
 * Bottom dialog to choose how many of a product go into the cart: its name and price, a counter
 * from 1 up to the stock, and a cart button that dismisses and calls listener.
 */
public class ProductCartDialog extends Dialog {

    public CartPlusMinusLayout counter;
    public CartDialogListener listener;

    public ProductCartDialog(Context context, ProductInfoBean product) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_product_cart);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ((TextView) findViewById(R.id.tv_cart_dialog_name)).setText(product.getName());
        ((TextView) findViewById(R.id.tv_cart_dialog_price)).setText(context.getString(R.string.common_unit_money) + PriceFormatter.formatPrice(product.getPrice()));
        counter = (CartPlusMinusLayout) findViewById(R.id.cpm_cart_dialog_count);
        // The stock is text, e.g. "120" or "120.00".
        counter.setMaxNum(new BigDecimal(product.getStock()).intValue());
        counter.setInputNum(1);
        findViewById(R.id.tv_cart_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCartClick();
                }
            }
        });
    }
}
