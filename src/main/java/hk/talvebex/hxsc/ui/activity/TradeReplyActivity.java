/*
 * Shows the reply screen for a trade and sends the reply. The trade and the product list come from
 * the intent extras, so they must be loaded before initContentView fills the order fields and
 * totals the bill. initContentView then requests the reply view info. ReplyInfoCallback stores the
 * returned deposit amount and pay link on the activity and shows them. Pressing confirm sends
 * those values with the order data, and a successful reply posts a TradeEvent on the EventBus and
 * closes the screen.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeInfoBean;
import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.bean.TradeOrderBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cache.SpannableUtils;
import hk.talvebex.hxsc.event.TradeEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeReplyActivity extends BaseActivity2 {
    @Bind(R.id.tv_trade_reply_confirm)
    TextView tvTradeReplyConfirm;
    @Bind(R.id.tv_trade_reply_guarantee)
    TextView tvTradeReplyGuarantee;
    @Bind(R.id.tv_trade_reply_no)
    TextView tvTradeReplyNo;
    @Bind(R.id.tv_trade_reply_name)
    TextView tvTradeReplyName;
    @Bind(R.id.tv_trade_reply_sum)
    TextView tvTradeReplySum;
    @Bind(R.id.tv_trade_reply_date)
    TextView tvTradeReplyDate;
    @Bind(R.id.ll_trade_reply_info)
    LinearLayout llTradeReplyInfo;
    @Bind(R.id.tv_trade_reply_tip)
    TextView tvTradeReplyTip;
    /**
     * Package-private so that ReplyCallback can read the order id when it builds its TradeEvent.
     */
    TradeInfoBean tradeInfo;
    /**
     * Holds the products from the "products" extra; both request bodies list these products, while
     * the displayed total is summed from tradeInfo's own bill.
     */
    private List<TradeItemBean> tradeItems;
    private BigDecimal totalPrice;
    /**
     * Set only after a successful info load; until then it is null, so the header's right click
     * does nothing.
     */
    String payUrl;
    /**
     * Holds the deposit as a plain decimal string, so "1.5E+2" from the server is stored as "150".
     * It stays null until the info load succeeds.
     */
    String depositAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_reply);
    }

    /**
     * Kept as a field so that ReplyInfoCallback can set the right-hand header text once the info
     * has loaded.
     */
    HeaderView headerView;

    @Override
    public void initHeader() {
        super.initHeader();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.trade_reply_title);
        headerView.setRightTextColor(getResources().getColor(R.color.txt_1_green));
        headerView.getRightText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        headerView.setHeaderActions(new HeaderActions(this));
        setHeaderLayout(headerView);
    }

    @Override
    public void initContentView() {
        tvTradeReplyNo.setText(tradeInfo.getOrderId());
        tvTradeReplyName.setText(tradeInfo.getApplyShop());
        tvTradeReplyDate.setText(PriceFormatter.formatDate(tradeInfo.getCreateTime()));
        // The total is reset before summing, so a repeated call does not add to an old value. For
        // example, items priced 12.50 × 2 and 3.00 × 1 give 25.00 + 3.00 = 28.00.
        totalPrice = BigDecimal.ZERO;
        for (TradeItemBean item : tradeInfo.getOtherMerchBill()) {
            totalPrice = totalPrice.add(item.getPrice().multiply(new BigDecimal(item.getTempCount())));
        }
        tvTradeReplySum.setText(getString(R.string.common_unit_money) + PriceFormatter.formatPrice(totalPrice));
        loadReplyInfo();
    }

    /**
     * Sends the same view-info request again whenever the base class calls onComplete.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        loadReplyInfo();
    }

    private void loadReplyInfo() {
        RequestConfig config = new RequestConfig();
        config.url = "https://app.example/api/GetReplyTradeViewInfo";
        config.requestType = 2;
        // Passing true gives a body that holds only the product list.
        config.json = buildRequestBody(true);
        HttpClient.getInstance().request(config, new ReplyInfoCallback(this));
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The casts are unchecked, so extras of the wrong type fail here with a
        // ClassCastException.
        tradeInfo = (TradeInfoBean) extras.getSerializable("entity");
        tradeItems = (List<TradeItemBean>) extras.getSerializable("products");
    }

    @OnClick(R.id.tv_trade_reply_confirm)
    public void onTradeReplyConfirm() {
        RequestConfig config = new RequestConfig();
        config.requestType = 2;
        config.url = "https://app.example/api/Respond2Trade";
        // Passing false adds the order, shop, price and deposit fields to the product list.
        config.json = buildRequestBody(false);
        HttpClient.getInstance().request(config, new ReplyCallback(this));
    }

    /**
     * Assumes tradeItems is non-null, since the loop is not guarded against null. A JSONException
     * is only logged, and the object built so far is still returned.
     */
    private JSONObject buildRequestBody(boolean isView) {
        JSONObject json = new JSONObject();
        try {
            if (!isView) {
                json.put("OrderId", tradeInfo.getOrderId());
                json.put("ShopName", tradeInfo.getReplyShop());
                // The price sent is the trade's exchange price, not the totalPrice summed for
                // display.
                json.put("TotalPrice", tradeInfo.getExchangePrice());
                json.put("DepositAmount", depositAmount);
                json.put("ShopId", tradeInfo.getOtherShopId());
            }
            JSONArray items = new JSONArray();
            for (TradeItemBean item : tradeItems) {
                JSONObject object = new JSONObject();
                object.put("ProductId", item.getProductId());
                object.put("ProductName", item.getProductName());
                object.put("ProductCount", item.getTempCount());
                object.put("SkuId", item.getSkuId());
                items.put(object);
            }
            json.put("ProductList", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Handles the header buttons: the left button goes back, and the right button opens the pay
     * description page in CommonWebActivity.
     */
    static class HeaderActions implements HeaderListener {
        final TradeReplyActivity activity;

        HeaderActions(TradeReplyActivity activity) {
            this.activity = activity;
        }

        public void onLeftClick() {
            this.activity.onBackPressed();
        }

        public void onRightClick() {
            if(!TextUtils.isEmpty(this.activity.payUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", this.activity.getString(R.string.trade_sponsor_pay_tip));
                bundle.putString("url", this.activity.payUrl);
                ActivityNavigator.startActivity(this.activity, CommonWebActivity.class, bundle);
            }
        }
    }

    /**
     * Gathers its results in onResult and applies them to the activity in onFinish. success
     * becomes true only when Code is 1 and the deposit amount parses as a number.
     */
    static class ReplyInfoCallback extends Callback {
        private boolean success;
        private String message;
        private String depositAmount;
        private String payUrl;
        final TradeReplyActivity activity;

        ReplyInfoCallback(TradeReplyActivity activity) {
            super();
            this.activity = activity;
        }

        public void onStart() {
            // Start, success and failure each pass a different set of the three state flags.
            this.activity.setStateVisibility(true, true, false);
        }

        /**
         * Errors leave success false, so onFinish takes the failure branch and shows the message,
         * which is still unset in this case.
         */
        public void onError(Exception e) {
        }

        public void onResult(String reply) {
            try {
                JSONObject json = new JSONObject(reply);
                // Message is only read when Code is 1, so a reply with any other code leaves it
                // null for the failure toast.
                if(json.optInt("Code") == 1) {
                    this.message = json.optString("Message");
                    JSONObject object = json.optJSONObject("Data");
                    // optString returns an empty string for absent keys rather than null. A missing Data
                    // or a DepositAmount that is no decimal number throws here, before success is set.
                    this.payUrl = object.optString("PayDescLink");
                    this.depositAmount = new BigDecimal(object.optString("DepositAmount")).toPlainString();
                    this.success = true;
                }
            } catch(JSONException e) {
                e.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }

        }

        public void onFinish() {
            super.onFinish();
            // Skips all view updates when the activity is already closing.
            if(!this.activity.isFinishing()) {
                if(this.success) {
                    this.activity.setStateVisibility(false, true, false);
                    // Copied to the activity so that the confirm request body and the header's
                    // right click can use it.
                    this.activity.depositAmount = this.depositAmount;
                    this.activity.headerView.setRightText(R.string.trade_sponsor_pay_tip);
                    this.activity.payUrl = this.payUrl;
                    SpannableString prefix = new SpannableString(this.activity.getString(R.string.common_unit_money) + " ");
                    // Enlarges the formatted amount to 1.5 times the size of the currency prefix,
                    // which is placed in front of it.
                    SpannableString ss = SpannableUtils.applyRelativeSize(new SpannableString(PriceFormatter.formatPrice(new BigDecimal(this.activity.depositAmount))), 1.5F);
                    this.activity.tvTradeReplyGuarantee.setText(SpannableUtils.concat(prefix, ss));
                } else {
                    this.activity.setStateVisibility(false, false, true);
                    this.activity.app.getContextHelper().showToast(this.message);
                }
            }

        }
    }

    /**
     * Sends the reply and reports the result. On success it notifies listeners through the
     * EventBus and closes the activity; otherwise it shows the server message.
     */
    static class ReplyCallback extends Callback {
        private boolean success;
        private String message;
        private TradeEvent tradeEvent;
        final TradeReplyActivity activity;

        ReplyCallback(TradeReplyActivity activity) {
            super();
            this.activity = activity;
        }

        public void onStart() {
            this.activity.showLoadingByIdNotCancelable(R.string.trade_sponsor_ing);
            // The event carries only the order id; its status is set later, and only if the reply
            // succeeds.
            this.tradeEvent = new TradeEvent();
            TradeOrderBean bean = new TradeOrderBean();
            bean.setOrderId(this.activity.tradeInfo.getOrderId());
            this.tradeEvent.tradeOrderBean = bean;
        }

        public void onError(Exception e) {
        }

        public void onResult(String reply) {
            try {
                JSONObject json = new JSONObject(reply);
                // On Code 1, the event is posted with status 1 and the activity is finished from
                // inside onResult. The message is read for every reply that parses.
                if(json.optInt("Code") == 1) {
                    this.success = true;
                    this.tradeEvent.status = 1;
                    EventBus.getDefault().post(this.tradeEvent);
                    this.activity.finish();
                }

                this.message = json.optString("Message");
            } catch(JSONException e) {
                e.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }

        }

        public void onFinish() {
            super.onFinish();
            // After a successful reply the activity is already finishing, so the loading dismissal
            // and the toast are skipped.
            if(!this.activity.isFinishing()) {
                this.activity.dismissLoadingDelayed();
                if(!TextUtils.isEmpty(this.message)) {
                    MainApp.getInstance().getContextHelper().showToast(this.message);
                }
            }

        }
    }
}
