/*
 * Shows one product fetched from the server by the id passed in the intent, and lets a logged-in
 * trading user put a chosen quantity of it in the cart. initIntentData supplies productId,
 * initContentView connects the trade-record list and click listeners and starts loadProductInfo,
 * whose onFinish fills the text, banner and visibility of the views. onComplete and the login and
 * logout events repeat that load. Cart results arrive as TradeCartEvent on the EventBus, which
 * onCreate registers for and onDestroy unregisters from. onClick and onTradeCartEvent share
 * cartDialog and tradeSubmitted, which decide whether a cart tap opens the dialog or sends a
 * request.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.TradeRecordAdapter;
import hk.talvebex.hxsc.bean.ProductInfoBean;
import hk.talvebex.hxsc.bean.ServerFileBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cache.SpannableUtils;
import hk.talvebex.hxsc.cart.AddToCartCallback;
import hk.talvebex.hxsc.cart.CartManager;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.LoginEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.event.TradeCartEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.base.PictureActivity;
import hk.talvebex.hxsc.ui.view.MeasuredListView;
import hk.talvebex.hxsc.ui.view.dialog.CartDialogListener;
import hk.talvebex.hxsc.ui.view.dialog.ProductCartDialog;
import hk.talvebex.hxsc.widget.BackPressHandler;
import hk.talvebex.hxsc.widget.BannerImageHolder;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoActivity extends BaseActivity2 implements View.OnClickListener {

    private HeaderView titleBar;
    @Bind(R.id.tv_product_info_cart)
    TextView tvProductInfoCart;
    @Bind(R.id.fl_product_info_banner)
    FrameLayout flProductInfoBanner;
    @Bind(R.id.tv_product_info_name)
    TextView tvProductInfoName;
    @Bind(R.id.tv_product_info_price)
    TextView tvProductInfoPrice;
    @Bind(R.id.tv_product_info_stock)
    TextView tvProductInfoStock;
    @Bind(R.id.lv_product_info_trade)
    MeasuredListView lvProductInfoTrade;
    @Bind(R.id.ll_product_info_history)
    LinearLayout llProductInfoHistory;
    @Bind(R.id.ll_product_info_shop)
    LinearLayout llProductInfoShop;
    @Bind(R.id.view_product_info_bottom_line)
    View bottomLine;
    @Bind(R.id.tv_product_info_spec)
    TextView tvProductInfoSpec;
    @Bind(R.id.tv_product_info_desc)
    TextView tvProductInfoDesc;
    @Bind(R.id.ll_product_info_desc)
    LinearLayout llProductInfoDesc;

    /**
     * Read once from the extras and sent with both the product request and the add-to-cart
     * request.
     */
    private String productId;

    /**
     * Null until a response with Code 1 parses, and replaced on every successful reload. The cart
     * dialog keeps whatever instance existed when it was created.
     */
    ProductInfoBean productInfo;
    ConvenientBanner banner;
    /**
     * The adapter is built on this exact list instance, so later loads clear and refill it in
     * place instead of assigning a new list.
     */
    List<ProductInfoBean.TradeRecord> tradeRecords;
    private TradeRecordAdapter tradeAdapter;
    /**
     * Backs both the banner pages and the picture viewer. It is replaced only when a response
     * carries a non-null file list.
     */
    List<ServerFileBean> fileList = new ArrayList<>();

    /**
     * Created lazily on the first spec or cart tap and then reused for the activity's lifetime.
     */
    private ProductCartDialog cartDialog;

    /**
     * Set after a successful add so that the next cart tap reopens the dialog instead of sending
     * the same quantity again. Showing the dialog always clears it.
     */
    private boolean tradeSubmitted = false;

    /**
     * Prefix placed before the formatted price; the view binder fills it.
     */
    @BindString(R.string.common_unit_money)
    String pricePre;
    /**
     * MessageFormat pattern that receives the stock as argument 0.
     */
    @BindString(R.string.product_info_stock_format)
    String stockFormat;


    @Override
    public final void initHeader() {
        super.initHeader();
        titleBar = new HeaderView(this);
        titleBar.setHeaderActions(new BackPressHandler(this));
        titleBar.setTitleText(R.string.product_info_title);
        setHeaderLayout(titleBar);
    }

    /**
     * Needs the bound views, so it must run after binding. The adapter gets the empty record list
     * before any data arrives. The state flags (true, false, false) are the same ones every reload
     * path sets before its request, and onFinish later switches to (false, true, false) or (false,
     * false, true).
     */
    @Override
    public final void initContentView() {
        tradeRecords = new ArrayList<>();
        tradeAdapter = new TradeRecordAdapter(this, tradeRecords);
        lvProductInfoTrade.setAdapter(tradeAdapter);

        tvProductInfoCart.setOnClickListener(this);
        tvProductInfoSpec.setOnClickListener(this);
        llProductInfoShop.setOnClickListener(this);

        setStateVisibility(true, false, false);
        loadProductInfo();
    }


    /**
     * Puts the page back into the loading state and issues a fresh request, exactly as the first
     * load does.
     */
    @Override
    public final void onComplete() {
        super.onComplete();
        setStateVisibility(true, false, false);
        loadProductInfo();
    }

    /**
     * productId stays null if the extras carry no "ProductId" entry.
     */
    @Override
    protected final void initIntentData() {
        super.initIntentData();
        productId = extras.getString("ProductId");
    }


    /**
     * Dispatches the three clickable views by id. The cart view's branch also handles the dialog's
     * own cart action through performClick.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_product_info_spec:
                // Acts only for products that are not manage-released; the load hides this view
                // for those products anyway. Opening the dialog clears tradeSubmitted so that the
                // next cart tap can submit.
                if (!productInfo.isIsManageRelease()) {
                    if (cartDialog == null) {
                        createCartDialog();
                    }
                    if (!cartDialog.isShowing()) {
                        cartDialog.show();
                        tradeSubmitted = false;
                    }
                }
                break;
            case R.id.ll_product_info_shop:
                // A logged-in user viewing a product from their own shop goes to their own product
                // list; anyone else goes to the shop's listing with its id and name.
                // TextUtils.equals treats two null ids as equal.
                if (LoginSession.getInstance().loggedIn && TextUtils.equals(productInfo.getShopId(), LoginSession.getInstance().user.getShopId())) {
                    ActivityNavigator.startActivity(this, MyProductListActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ShopId", productInfo.getShopId());
                    bundle.putString("ShopName", productInfo.getShopName());
                    ActivityNavigator.startActivity(this, ShopProductListActivity.class, bundle);
                }
                break;
            case R.id.tv_product_info_cart:
                if (!LoginSession.getInstance().loggedIn) {
                    ActivityNavigator.startActivity(this, LoginActivity.class);
                } else {
                    if ("0".equals(LoginSession.getInstance().user.getUserType())) {
                        // 用户不能交易
                        app.getContextHelper().showToast(R.string.product_info_trade_merchant_need);
                    } else if ("2".equals(LoginSession.getInstance().user.getUserType())) {
                        // 商家待审核，不能交易
                        ActivityNavigator.showToast(activity, getResources().getString(R.string.main_merchant_is_checking));
                    } else {
                        // The first tap after creating the dialog only shows it and sends nothing.
                        if (cartDialog == null) {
                            createCartDialog();
                            cartDialog.show();
                            tradeSubmitted = false;
                        } else {
                            // A count of 0, or a quantity already submitted, reopens the dialog to
                            // choose again instead of sending a request.
                            if (cartDialog.counter.getInputNum() == 0 || tradeSubmitted) {
                                cartDialog.show();
                                tradeSubmitted = false;
                            } else {
                                // The non-cancelable loading indicator stays until
                                // onTradeCartEvent handles a cart event whose productId matches
                                // this product.
                                showLoadingByIdNotCancelable(R.string.trade_cart_add_ing);
                                String skuId = productInfo.getSkus().getId();
                                // The count goes as a string; for example, an input of 3 becomes
                                // "3". A missing counter sends "0".
                                String count = String.valueOf(cartDialog.counter != null ? cartDialog.counter.getInputNum() : 0);
                                RequestConfig config = new RequestConfig();
                                config.requestType = 2;
                                config.url = "https://shop.example/api/AddProductToCart";
                                config.addJsonParam("ProductId", productId);
                                config.addJsonParam("SkuId", skuId);
                                config.addJsonParam("Count", count);

                                // The response is not read here; this activity reacts only through
                                // onTradeCartEvent.
                                HttpClient.getInstance().request(config, new AddToCartCallback(CartManager.getInstance(), productId));
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        // Registration happens after the layout is set and lasts until onDestroy, so events can
        // arrive while the page is in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (cartDialog != null && cartDialog.isShowing()) {
            cartDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the stock line and the history, if records exist, straight away, then reloads so that
     * the page reflects the new session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateStockView(true);
        setStateVisibility(true, false, false);
        loadProductInfo();
    }

    /**
     * Hides stock and history at once, then reloads for the logged-out state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutAction event) {
        updateStockView(false);
        setStateVisibility(true, false, false);
        loadProductInfo();
    }

    /**
     * Handles only events with operateType 0 for the product on screen. The loading indicator is
     * dismissed before parsing, so a malformed body still clears it and only the toast is lost. A
     * result of 2 resets the dialog counter to 1, marks the trade as submitted and opens the trade
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeCartEvent(TradeCartEvent event) {
        if (event.operateType == 0) {
            if (TextUtils.equals(productInfo.getId(), event.productId)) {
                dismissLoadingDelayed();
                try {
                    JSONObject json = new JSONObject(event.content);
                    app.getContextHelper().showToast(json.optString("Message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (event.result == 2) {
                    cartDialog.counter.setInputNum(1);
                    tradeSubmitted = true;
                    ActivityNavigator.startActivity(this, TradeListActivity.class);
                }
            }
        }
    }

    /**
     * success and message are set in onResult and read in onFinish, so the outcome passes between
     * the two callbacks through the anonymous instance. onError does nothing, which leaves success
     * false.
     */
    private void loadProductInfo() {
        RequestConfig config = new RequestConfig();
        config.url = "https://shop.example/api/GetProductInfo";
        config.requestType = 2;
        config.addJsonParam("ProductId", productId);
        HttpClient.getInstance().request(config, new Callback() {
            private boolean success;
            private String message;

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only Code 1 counts as success. If Data is absent, the toString call throws
                    // inside the try, the general catch logs it, and success stays false.
                    if (json.optInt("Code") == 1) {
                        productInfo = new Gson().fromJson(json.optJSONObject("Data").toString(), ProductInfoBean.class);
                        success = true;
                    }
                    message = json.optString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A finishing activity gets no view updates from a late response.
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    setStateVisibility(false, true, false);
                    if (productInfo != null) {
                        tvProductInfoName.setText(productInfo.getName());
                        // The price line is the prefix followed by the formatted price, with only
                        // the number drawn at 1.6 times the normal size.
                        tvProductInfoPrice.setText(SpannableUtils.concat(new SpannableString(pricePre),
                                SpannableUtils.applyRelativeSize(new SpannableString(PriceFormatter.formatPrice(productInfo.getPrice())), 1.6F)));
                        tvProductInfoStock.setText(MessageFormat.format(stockFormat, productInfo.getStock()));
                        // Dates are rewritten in the beans before they are added, so the adapter
                        // sees only the short form. A null trade list leaves the records empty.
                        tradeRecords.clear();
                        if (productInfo.getTradeList() != null) {
                            formatTradeDates(productInfo.getTradeList());
                            tradeRecords.addAll(productInfo.getTradeList());
                        }
                        // Runs after tradeRecords is refilled, so the history section shows only
                        // when the user is logged in and at least one record exists.
                        updateStockView(LoginSession.getInstance().loggedIn);
                        // A null file list leaves the previous pictures in place, and the
                        // emptiness check below then decides on that older list.
                        if (productInfo.getFileList() != null) {
                            fileList.clear();
                            fileList.addAll(productInfo.getFileList());
                        }

                        // An empty or null description hides the whole block; otherwise the text
                        // passes through a MessageFormat pattern as argument 0.
                        if (TextUtils.isEmpty(productInfo.getProductDes())) {
                            llProductInfoDesc.setVisibility(View.GONE);
                        } else {
                            llProductInfoDesc.setVisibility(View.VISIBLE);
                            tvProductInfoDesc.setText(MessageFormat.format(getString(R.string.product_info_desc_format), productInfo.getProductDes()));
                        }



                        if (fileList.isEmpty()) {
                            flProductInfoBanner.setVisibility(View.GONE);
                        } else {
                            flProductInfoBanner.setVisibility(View.VISIBLE);


                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            // a single picture is shown without auto turning
                            if (fileList.size() == 1) {
                                banner = new ConvenientBanner(ProductInfoActivity.this, false);
                            } else  {
                                banner = new ConvenientBanner(ProductInfoActivity.this, true);
                            }
                            // The banner fills the frame on both axes, in place of the one an
                            // earlier load added.
                            flProductInfoBanner.removeAllViews();
                            flProductInfoBanner.addView(banner, params);
                            banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<BannerImageHolder>() {
                                @Override
                                public BannerImageHolder createHolder() {
                                    return new BannerImageHolder();
                                }
                            }, fileList);
                            // The turning interval is 4000 ms.
                            banner.startTurning(4000);
                            banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The path list is rebuilt from fileList at click time and
                                    // sent with the tapped position, so the viewer opens on the
                                    // same picture.
                                    List<String> pictures = new ArrayList<>();
                                    for (ServerFileBean file : fileList) {
                                        pictures.add(file.getFilePath());
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("params_picture_list", (ArrayList<String>)pictures);
                                    bundle.putInt("prarams_position", position);
                                    ActivityNavigator.startActivity(activity, PictureActivity.class, bundle);
                                }
                            });
                        }

                        // Manage-released products lose the cart, spec and shop entry points all
                        // at once; otherwise all three are shown.
                        if (productInfo.isIsManageRelease()) {
                            tvProductInfoCart.setVisibility(View.GONE);
                            tvProductInfoSpec.setVisibility(View.GONE);
                            llProductInfoShop.setVisibility(View.GONE);
                        } else {
                            tvProductInfoCart.setVisibility(View.VISIBLE);
                            tvProductInfoSpec.setVisibility(View.VISIBLE);
                            llProductInfoShop.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    setStateVisibility(false, false, true);
                }
            }
        });
    }

    /**
     * Rewrites each record's date in place from dashed year-month-day with a time of day to
     * slashed year/month/day without the time. A record whose date is null or does not match the
     * pattern is logged and left unchanged, and the loop continues.
     */
    private static void formatTradeDates(List<ProductInfoBean.TradeRecord> tradeList) {
        SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy/MM/dd");
        for (ProductInfoBean.TradeRecord record : tradeList) {
            try {
                Date date = sdfFrom.parse(record.getTradeDate());
                record.setTradeDate(sdfTo.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When logged out, stock becomes INVISIBLE and keeps its space, while the history collapses.
     * When logged in, stock shows and the history follows whether tradeRecords is empty.
     */
    private void updateStockView(boolean show) {
        if (show) {
            if (tradeRecords.isEmpty()) {
                updateHistoryView(false);
            } else {
                updateHistoryView(true);
            }
            tvProductInfoStock.setVisibility(View.VISIBLE);
        } else {
            updateHistoryView(false);
            tvProductInfoStock.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The history block and the bottom line always change visibility together.
     */
    private void updateHistoryView(boolean show) {
        if (show) {
            llProductInfoHistory.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            llProductInfoHistory.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog holds the productInfo that exists at creation time. Its cart action performs a
     * click on the cart view, so confirming in the dialog runs the same onClick branch: with a
     * non-zero count and no prior submission, that branch sends the request.
     */
    private void createCartDialog() {
        cartDialog = new ProductCartDialog(this, productInfo);
        cartDialog.listener = new CartDialogListener() {
            @Override
            public void onCartClick() {
                tvProductInfoCart.performClick();
            }
        };

    }

}
