package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeInfoBean;
import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responds to a trade: shows the order summary, fetches the deposit and pay link, and submits the
 * reply.
 */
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
    TradeInfoBean tradeInfo;
    private List<TradeItemBean> tradeItems;
    private BigDecimal totalPrice;
    /**
     * Package-visible so the request callbacks can store the pay link and deposit from a
     * successful view reply.
     */
    String payUrl;
    String depositAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_reply);
    }

    HeaderView header11;

    @Override
    public void initHeader() {
        super.initHeader();
        header11 = new HeaderView(this);
        header11.setTitleText(R.string.trade_reply_title);
        header11.setRightTextColor(getResources().getColor(R.color.txt_1_green));
        header11.getRightText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The right-hand text stays empty until a view reply succeeds, so it only becomes a
        // pay-info link after that.
        header11.setHeaderActions(new TradeReplyActivity$1(this));
        setHeaderLayout(header11);
    }

    @Override
    public void initContentView() {
        tvTradeReplyNo.setText(tradeInfo.getOrderId());
        tvTradeReplyName.setText(tradeInfo.getApplyShop());
        tvTradeReplyDate.setText(PriceFormatter.formatDate(tradeInfo.getCreateTime()));
        // Sums price times count over the other shop's bill in BigDecimal, so there is no float
        // rounding. For example, 10.50 x 3 plus 4.00 x 2 gives 39.50. An empty bill shows zero.
        totalPrice = BigDecimal.ZERO;
        for (TradeItemBean item : tradeInfo.getOtherMerchBill()) {
            totalPrice = totalPrice.add(item.getPrice().multiply(new BigDecimal(item.getTempCount())));
        }
        tvTradeReplySum.setText(getString(R.string.common_unit_money) + PriceFormatter.formatPrice(totalPrice));
        loadReplyInfo();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Reloads the view info whenever the base class reports completion, as well as on first
        // display.
        loadReplyInfo();
    }

    private void loadReplyInfo() {
        RequestConfig config = new RequestConfig();
        config.url = "https://app.example/api/GetReplyTradeViewInfo";
        config.requestType = 2;
        config.json = buildRequestBody(true);
        HttpClient.getInstance().request(config, new TradeReplyActivity$2(this));
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Both extras must be present. initContentView and buildRequestBody dereference them
        // without null checks.
        tradeInfo = (TradeInfoBean) extras.getSerializable("entity");
        tradeItems = (List<TradeItemBean>) extras.getSerializable("products");
    }

    @OnClick(R.id.tv_trade_reply_confirm)
    public void onTradeReplyonfirm() {
        RequestConfig config = new RequestConfig();
        config.requestType = 2;
        config.url = "https://app.example/api/Respond2Trade";
        config.json = buildRequestBody(false);
        HttpClient.getInstance().request(config, new TradeReplyActivity$3(this));
    }

    /**
     * With isView true, only ProductList is sent. With false, the order fields are added for the
     * reply.
     */
    private JSONObject buildRequestBody(boolean isView) {
        JSONObject json = new JSONObject();
        try {
            if (!isView) {
                json.put("OrderId", tradeInfo.getOrderId());
                json.put("ShopName", tradeInfo.getReplyShop());
                json.put("TotalPrice", tradeInfo.getExchangePrice());
                // Set only by a successful view reply. Until then it is null, and org.json's put
                // with a null value leaves the key out.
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
}
