/*
 * Screen that shows a trade quote for one cart shop and lets the user submit it. The shop and its
 * products arrive in the intent extras, and initContentView posts them to the view-info endpoint.
 * The reply fills tradeOrder and the name, total and deposit views. Tapping confirm posts the same
 * products plus the order id and amounts to the apply endpoint. On success it removes the ordered
 * products from the matching cart shop, posts cart and trade events, and opens MyTradeActivity.
 * The confirm request, the header link and the success path all read tradeOrder, so they depend on
 * the view-info request having completed.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.bean.TradeOrderBean;
import hk.talvebex.hxsc.bean.TradeShopBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cache.SpannableUtils;
import hk.talvebex.hxsc.cart.CartManager;
import hk.talvebex.hxsc.event.TradeCartEvent;
import hk.talvebex.hxsc.event.TradeEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易发起页面
 */
public class TradeSponsorActivity extends BaseActivity2 {
    @Bind(R.id.tv_trade_sponsor_confirm)
    TextView tvTradeSponsorConfirm;
    @Bind(R.id.tv_trade_sponsor_guarantee)
    TextView tvTradeSponsorGuarantee;
    @Bind(R.id.tv_trade_sponsor_no)
    TextView tvTradeSponsorNo;
    @Bind(R.id.tv_trade_sponsor_name)
    TextView tvTradeSponsorName;
    @Bind(R.id.tv_trade_sponsor_sum)
    TextView tvTradeSponsorSum;
    @Bind(R.id.ll_trade_sponsor_info)
    LinearLayout llTradeSponsorInfo;
    @Bind(R.id.tv_trade_sponsor_tip)
    TextView tvTradeSponsorTip;
    /**
     * Built in initHeader and given its right-side text once trade info loads. Tapping that
     * right-side text opens the payment description page.
     */
    HeaderView headerBar;
    /**
     * Read from the TradeShopBean extra. It supplies the shop id and product list for both
     * requests.
     */
    private TradeShopBean tradeShop;
    /**
     * Stays null until the view-info reply is parsed. The apply request reads its order id and
     * amounts from it.
     */
    TradeOrderBean tradeOrder;

    /**
     * With viewInfo true, only the shop id and product list are sent. False also adds the order
     * id, total and deposit from tradeOrder. A JSONException stops the filling, and the partly
     * built object is still returned.
     */
    private JSONObject buildRequestJson(boolean viewInfo) {
        JSONObject requestBean = new JSONObject();
        try {
            if (!viewInfo) {
                requestBean.put("OrderId", tradeOrder.getOrderId());
                requestBean.put("TotalPrice", tradeOrder.getTotalPrice());
                requestBean.put("DepositAmount", tradeOrder.getDepositAmount());
            }
            requestBean.put("ShopId", tradeShop.getShopId());
            JSONArray jsonArray = new JSONArray();
            // Each cart item becomes one ProductList entry, so an empty product list yields an
            // empty array.
            for (TradeItemBean item : tradeShop.getProductList()) {
                JSONObject data = new JSONObject();
                data.put("ProductId", item.getProductId());
                data.put("ProductCount", item.getCount());
                data.put("ProductName", item.getProductName());
                data.put("SkuId", item.getSkuId());
                jsonArray.put(data);
            }
            requestBean.put("ProductList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBean;
    }

    private void requestTradeInfo() {
        setStateVisibility(true, false, false);

        RequestConfig config = new RequestConfig();
        config.requestType = 2;
        config.url = "https://mall.example/api/GetTradeViewInfo";
        config.json = buildRequestJson(true);
        HttpClient.getInstance().request(config, new Callback() {
            // onResult only records the outcome in these fields. Views are touched only in
            // onFinish.
            private boolean loaded;
            private TradeOrderBean order;

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("Code");
                    // Only Code 1 counts as success. Any other code, unparsable text, or a missing
                    // Data object leaves loaded false, so onFinish shows the error state. A
                    // missing Data object throws in toString and is caught below.
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("Data");
                        Gson gson = new Gson();
                        order = gson.fromJson(data.toString(), TradeOrderBean.class);
                        loaded = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The request may finish after the user has left the screen, so no views are
                // updated once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (loaded) {
                    setStateVisibility(false, true, false);
                    TradeSponsorActivity.this.tradeOrder = order;
                    headerBar.setRightText(R.string.trade_sponsor_pay_tip);
                    if (tradeOrder != null) {
                        tvTradeSponsorName.setText(tradeOrder.getShopName());
                        tvTradeSponsorSum.setText(getString(R.string.common_unit_money) + PriceFormatter.formatPrice(tradeOrder.getTotalPrice()));
                        // The deposit reads as the money unit plus a space, followed by the
                        // formatted amount. Only the amount is drawn at 1.5 times the text size.
                        SpannableString ss = new SpannableString(getString(R.string.common_unit_money) + " ");
                        SpannableString ss2 = new SpannableString(PriceFormatter.formatPrice(tradeOrder.getDepositAmount()));
                        ss2 = SpannableUtils.applyRelativeSize(ss2, 1.5f);
                        CharSequence cs = SpannableUtils.concat(ss, ss2);
                        tvTradeSponsorGuarantee.setText(cs);
                    }
                } else {
                    setStateVisibility(false, false, true);
                }
            }
        });
    }

    @Override
    public final void initHeader() {
        super.initHeader();
        headerBar = new HeaderView(this);
        headerBar.setTitleText(R.string.trade_sponsor_title);
        headerBar.setRightTextColor(getResources().getColor(R.color.txt_1_green));
        headerBar.getRightText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        headerBar.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The link exists only after trade info has loaded. Taps before that, or taps when
                // the link is empty, do nothing.
                if (null != tradeOrder && !TextUtils.isEmpty(tradeOrder.getPayDescLink())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.trade_sponsor_pay_tip));
                    bundle.putString("url", tradeOrder.getPayDescLink());
                    ActivityNavigator.startActivity(TradeSponsorActivity.this, CommonWebActivity.class, bundle);
                }
            }
        });
        setHeaderLayout(headerBar);
    }

    @Override
    public final void initContentView() {
        // Shows the first visibility state while the view-info request is pending.
        // requestTradeInfo also sets this same state itself.
        setStateVisibility(true, false, false);
        requestTradeInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_sponsor);
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        // Each onComplete call from the base class issues the view-info request again.
        requestTradeInfo();
    }

    @Override
    protected final void initIntentData() {
        super.initIntentData();
        // When extras is null, tradeShop stays null.
        if (null != extras) {
            tradeShop = (TradeShopBean) extras.getSerializable("TradeShopBean");
        }
    }

    @OnClick(R.id.tv_trade_sponsor_confirm)
    public void onClick(View v) {
        // The loading dialog opened here is dismissed in onFinish after the reply arrives.
        showLoadingByIdNotCancelable(R.string.trade_sponsor_ing);
        RequestConfig config = new RequestConfig();
        config.requestType = 2;
        config.url = "https://mall.example/api/ApplyBussiness";
        config.json = buildRequestJson(false);
        HttpClient.getInstance().request(config, new Callback() {
            private boolean success;
            private String message;

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Message is kept whatever the code, so the server's text is shown as a toast
                    // on failure as well as on success.
                    message = jsonObject.optString("Message");
                    int code = jsonObject.optInt("Code");
                    if (code == 1) {
                        success = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    if (!TextUtils.isEmpty(message)) {
                        MainApp.getInstance().getContextHelper().showToast(message);
                    }
                    dismissLoadingDelayed();
                }
                // The cart update and the events run on success even when the activity is already
                // finishing. Only the toast, the dialog dismissal and the navigation check
                // isFinishing.
                if (success) {
                    TradeEvent event = new TradeEvent();
                    event.tradeOrderBean = tradeOrder;
                    event.status = 0;
                    /** 更新购物车数据 **/
                    CartManager cm = CartManager.getInstance();
                    String shopId = event.tradeOrderBean.getShopId();
                    // The label lets the search stop after the first cart shop whose id matches
                    // the order's shop.
                    out:
                    for (TradeShopBean shop : CartManager.getShops()) {
                        if (TextUtils.equals(shopId, shop.getShopId())) {
                            for (TradeOrderBean.TradeOrderProduct product : event.tradeOrderBean.getProductList()) {
                                for (TradeItemBean item : shop.getProductList()) {
                                    // For each ordered product, only the first cart item with the
                                    // same product id is removed. The break right after remove
                                    // ends the scan, so it never continues over the list it just
                                    // changed.
                                    if (TextUtils.equals(product.getProductId(), item.getProductId())) {
                                        shop.getProductList().remove(item);
                                        break;
                                    }
                                }
                            }
                            break out;
                        }
                    }

                    // Listeners get the cart event before the cart manager refreshes. The trade
                    // event, carrying tradeOrder, is posted after the refresh.
                    TradeCartEvent tce = new TradeCartEvent();
                    tce.result = 2;
                    tce.operateType = 3;
                    EventBus.getDefault().post(tce);

                    cm.refresh();
                    EventBus.getDefault().post(event);

                    /** 跳转到我的交易 **/
                    if (!isFinishing()) {
                        ActivityNavigator.startActivity(TradeSponsorActivity.this, MyTradeActivity.class);
                        finish();
                    }
                }
            }
        });
    }
}
