/*
 * Shows the shopping cart held by CartManager as a list of shops and their items, lets the user
 * change quantities or selection, and starts an order for one shop. Edits are staged in each
 * item's temp count and temp selected fields and sent through CartManager.updateItem or
 * updateItems. They are settled when a TradeCartEvent arrives on the main thread: success copies
 * the staged values into count and isSelected, and failure copies the committed values back. After
 * every such event, updateBottomBar recomputes the total, the shop to order from and whether
 * ordering is allowed. The EventBus registration in initViewContent is paired with the unregister
 * in onDestroyView.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.TradeCartAdapter;
import hk.talvebex.hxsc.adapter.TradeCartListener;
import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.bean.TradeShopBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cache.SpannableUtils;
import hk.talvebex.hxsc.cart.CartManager;
import hk.talvebex.hxsc.event.LoginEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.event.TradeCartEvent;
import hk.talvebex.hxsc.event.TradeEvent;
import hk.talvebex.hxsc.ui.activity.TradeSponsorActivity;
import hk.talvebex.hxsc.ui.base.BaseFragment2;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.OnEditTextClickListener;
import hk.talvebex.hxsc.ui.view.dialog.QuantityDialog;
import hk.talvebex.hxsc.ui.view.stickylistview.StickyListHeadersListView;
import hk.talvebex.hxsc.ui.view.xlist.XListViewListener;
import hk.talvebex.hxsc.widget.BackPressHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeListFragment extends BaseFragment2 implements TradeCartListener{
    @Bind(R.id.tv_trade_list_sum)
    TextView tvTradeListSum;
    @Bind(R.id.tv_trade_list_hint)
    TextView tvTradeListHint;
    @Bind(R.id.rl_trade_list_bottom)
    RelativeLayout rlTradeListBottom;
    @Bind(R.id.tv_trade_sponsor_confirm)
    TextView tvTradeSponsorConfirm;
    @Bind(R.id.lv_trade_list)
    StickyListHeadersListView lvTradeList;
    private HeaderView headerView;
    private TradeCartAdapter adapter;

    // 用于标记有激活的可下单商品的商铺
    private int selectedShopIndex = -1;
    /**
     * Created on the first quantity edit and reused afterwards; each use resets its item and its
     * confirm listener.
     */
    QuantityDialog quantityDialog;

    /**
     * Stores isHome false, which initViews reads to keep the header's left button visible.
     */
    public static TradeListFragment newInstance() {
        Bundle args = new Bundle();
        args.putBoolean("isHome", false);
        TradeListFragment fragment = new TradeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.tv_trade_sponsor_confirm)
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        TradeShopBean shop = new TradeShopBean();
        // 筛选激活商品，生成下单用的购物车
        List<TradeItemBean> list = new ArrayList<>();
        // Relies on selectedShopIndex from the last updateBottomBar. The confirm view starts
        // disabled and is enabled only after that method has found a selected item, so the index
        // names a real shop here. Selected items in other shops are left out of this order.
        for (TradeItemBean product : CartManager.getInstance().getShops().get(selectedShopIndex).getProductList()) {
            if (product.getIsSelected() == 1) {
                list.add(product);
            }
        }

        shop.setShopId(CartManager.getInstance().getShops().get(selectedShopIndex).getShopId());
        shop.setProductList(list);

        bundle.putSerializable("TradeShopBean", shop);
        ActivityNavigator.startActivity(getActivity(), TradeSponsorActivity.class, bundle);
    }

    @Override
    public void onItemChanged(final TradeItemBean product) {
        // Sends an update only when the staged count or selection differs from the committed one;
        // an unchanged item sends nothing and shows no loading dialog.
        if (product.getCount() != product.getTempCount() || product.getIsSelected() != product.getTempSelected()) {
            showLoadingByIdNotCancelable(R.string.trade_cart_update_ing);

            CartManager.getInstance().updateItem(product);
        }
    }

    @Override
    public void onShopChanged(final TradeShopBean shop) {
        // The loading dialog appears even when no item differs, in which case updateItems gets an
        // empty list; the dialog is closed only by dismissLoadingDelayed in onTradeCartEvent.
        showLoadingByIdNotCancelable(R.string.trade_cart_update_ing);

        List<TradeItemBean> products = new ArrayList<>();
        for (TradeItemBean product : shop.getProductList()) {
            if (product.getCount() != product.getTempCount() || product.getIsSelected() != product.getTempSelected()) {
                products.add(product);
            }
        }
        CartManager.getInstance().updateItems(products);
    }
    @Override
    public void initViewContent() {
        setContentLayout(R.layout.frag_trade_list);
        // Unregistered in onDestroyView(). Every @Subscribe handler below depends on this.
        EventBus.getDefault().register(this);

        // Ordering stays disabled until updateBottomBar finds a selected item and
        // updateConfirmState passes the stock check.
        tvTradeSponsorConfirm.setEnabled(false);
        minLoadingMillis = 100;
        loadingDialogTheme = R.style.style_dlg_loading;

        List<TradeShopBean> list = CartManager.getInstance().getShops();
        adapter = new TradeCartAdapter(getContext(), this, list);
        adapter.editTextClickListener = new OnEditTextClickListener() {
            @Override
            public void onEditTextClick(View view) {
                // The item being edited comes from the tapped view's holder_item_id tag.
                final TradeItemBean tradeItemBean = (TradeItemBean) view.getTag(R.id.holder_item_id);
                if (quantityDialog == null) {
                    quantityDialog = new QuantityDialog(getActivity());
                }
                quantityDialog.setItem(tradeItemBean);
                quantityDialog.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is read from the confirm view's tag, and its group index picks
                        // the shop to search.
                        TradeItemBean product = (TradeItemBean) view.getTag(R.id.holder_item_id);
                        showLoadingByIdNotCancelable(R.string.trade_cart_update_ing);

                        // 购物车中找到同一商品则更新其数量，否则直接提交弹窗中的商品
                        TradeItemBean target = product;
                        // Copying the temp count onto the cart's own object matters because a
                        // successful event commits temp values only for items inside CartManager's
                        // shops; when no match is found, the dialog's item is sent as it is.
                        for (TradeItemBean tempProduct : CartManager.getInstance().getShops().get((int) product.getGroupIndex()).getProductList()) {
                            if (TextUtils.equals(tempProduct.getProductId(), product.getProductId())) {
                                tempProduct.setTempCount(product.getTempCount());
                                target = tempProduct;
                                break;
                            }
                        }
                        CartManager.getInstance().updateItem(target);

                    }
                };
                quantityDialog.show();
            }
        };
        adapter.cartListener = this;
        lvTradeList.setAdapter(adapter);
        lvTradeList.setAreHeadersSticky(false);
        lvTradeList.setDivider(null);

        // Pull-to-refresh reloads the whole cart; load-more is switched off below, so its handler
        // stays empty.
        lvTradeList.getWrappedList().setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                refreshCart();
            }
            @Override
            public void onLoadMore() {
            }
        });
        lvTradeList.getWrappedList().setPullLoadEnable(false);
        lvTradeList.getWrappedList().setPullRefreshEnable(true);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setStateVisibility(true, true, false);

        refreshCart();
    }

    public void refreshCart() {
        // Hides the empty view before reloading; the reload's outcome is handled in
        // onTradeCartEvent, whose operate type 3 branch stops the pull-refresh indicator and picks
        // the empty or list state.
        setEmptyVisibility(false);
        CartManager.getInstance().refresh();
    }

    @Override
    public void initViews() {
        super.initViews();

        headerView = new HeaderView(getActivity());
        // The left header button is hidden when there are no extras or when isHome is absent or
        // true; only an explicit false, as set by newInstance, keeps it.
        if (extras == null || extras.getBoolean("isHome", true)) {
            headerView.getLeftFrameLayout().setVisibility(View.INVISIBLE);
        }
        headerView.setHeaderActions(new BackPressHandler(getActivity()));
        headerView.setTitleText(R.string.trade_list_title);
        header.addView(headerView);
    }

    @Override
    public void initHeaderViews() {
        super.initHeaderViews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // attachToRoot is true, so the empty-cart layout is added at once to the base class's
        // empty container.
        inflater.inflate(R.layout.include_trade_cart_empty, empty, true);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        setStateVisibility(true, false, false);
        refreshCart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeCartEvent(TradeCartEvent event) {
        int oType = event.operateType;
        // result 2: 操作成功，其他情况提示错误信息
        if (event.result == 2) {
            // Operate type 0 only redraws the list from CartManager's current shops.
            if (oType == 0) {
                adapter.notifyDataSetChanged();
            } else if (oType == 2) {
                // Removes only the first cart item whose sku id equals the first entry of skuIds,
                // searching the shops in order, so skuIds must not be empty. Breaking right after
                // remove stops iteration over the modified list, which would otherwise throw
                // ConcurrentModificationException. A shop left with no items stays in the list.
                List<String> skuIds = event.skuIds;
                boolean hasFound = false;
                for (TradeShopBean shop : CartManager.getInstance().getShops()) {
                    for (TradeItemBean item : shop.getProductList()) {
                        if (TextUtils.equals(item.getSkuId(), skuIds.get(0))) {
                            shop.getProductList().remove(item);
                            hasFound = true;
                            break;
                        }
                    }

                    if (hasFound) {
                        break;
                    }
                }

                adapter.notifyDataSetChanged();
            } else if (3 == oType) {
                // Type 3 ends the pull-refresh and shows the empty view when CartManager holds no
                // shops.
                lvTradeList.getWrappedList().stopRefresh();
                adapter.notifyDataSetChanged();
                if (CartManager.getInstance().getShops().isEmpty()) {
                    setEmptyVisibility(true);
                } else {
                    setEmptyVisibility(false);
                }
                setStateVisibility(false, true, false);
                adapter.notifyDataSetChanged();
            } else {
                // Any other type commits the staged edits in every shop; for example, an item with
                // count 2 and temp count 3 ends with count 3.
                for (TradeShopBean shop : CartManager.getInstance().getShops()) {
                    for (TradeItemBean product : shop.getProductList()) {
                        product.setCount(product.getTempCount());
                        product.setIsSelected(product.getTempSelected());
                    }
                }

                adapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty message falls back to the generic update-failure string.
            String msg = TextUtils.isEmpty(event.message) ? getString(R.string.trade_cart_update_fail) : event.message;
            MainApp.getInstance().getContextHelper().showToast(msg);

            // A failed type 3 keeps the list state while shops remain and switches to the other
            // state only when the cart is empty.
            if (3 == oType) {
                lvTradeList.getWrappedList().stopRefresh();
                if (CartManager.getInstance().getShops().isEmpty()) {
                    setStateVisibility(false, false, true);
                } else {
                    setStateVisibility(false, true, false);
                }
            } else {
                // Other failures roll back the staged edits; for example, an item with count 2 and
                // temp count 3 returns to temp count 2, so the list again shows the committed
                // values.
                for (TradeShopBean shop : CartManager.getInstance().getShops()) {
                    for (TradeItemBean product : shop.getProductList()) {
                        product.setTempCount(product.getCount());
                        product.setTempSelected(product.getIsSelected());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        // Both steps run after every event, success or failure, so a loading dialog opened by an
        // edit is closed and the total and confirm state match the settled data.
        dismissLoadingDelayed();
        updateBottomBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Reloads the cart for the newly logged-in user; the result arrives later as a
        // TradeCartEvent.
        CartManager.getInstance().refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutAction action) {
        // Clears the cart locally without waiting for an event; updateBottomBar then hides the bar
        // because no shops remain.
        CartManager.getInstance().clearShops();
        adapter.notifyDataSetChanged();

        updateBottomBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(TradeEvent event) {
        // Only status 0 triggers a redraw; every other status is ignored.
        if (event.status == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty cart hides the bar and returns early, leaving selectedShopIndex and the confirm
     * state as they were.
     */
    private void updateBottomBar() {
        if (CartManager.getInstance().getShops().isEmpty()) {
            rlTradeListBottom.setVisibility(View.INVISIBLE);
            return;
        }

        rlTradeListBottom.setVisibility(View.VISIBLE);

        BigDecimal sum = BigDecimal.ZERO;
        boolean canSponsor = false;
        // 筛选可下单商品
        for (int j = 0; j < CartManager.getInstance().getShops().size(); j++) {
            for (TradeItemBean product : CartManager.getInstance().getShops().get(j).getProductList()) {
                if (product.getIsSelected() == 1) {
                    selectedShopIndex = j;
                    canSponsor = true;
                    // BigDecimal keeps the price sum exact, with the count converted to BigDecimal
                    // before multiplying.
                    sum = sum.add(product.getPrice().multiply(new BigDecimal(product.getCount())));
                }
            }

            if (canSponsor) {
                break;
            }
        }

        if (canSponsor) {
            updateConfirmState();
        } else {
            tvTradeSponsorConfirm.setEnabled(false);
        }

        // 统计总价格
        SpannableStringBuilder builder = SpannableUtils.concat(
                SpannableUtils.applyColor(new SpannableString(getString(R.string.trade_list_sum_hint)), getResources().getColor(R.color.txt_9_black)),
                new SpannableString(getString(R.string.common_unit_money)),
                SpannableUtils.applyRelativeSize(new SpannableString(PriceFormatter.formatPrice(sum)), 1.5f)
        );
        // The total reads as the hint in muted color, then the currency unit, then the formatted
        // sum at 1.5 times the text size.
        tvTradeListSum.setText(builder);
    }

    /**
     * Checks selected items in every shop, not just selectedShopIndex. The first one whose count
     * exceeds its stock disables ordering and shows one message. The message is skipped when getActivity()
     * returns null.
     */
    private void updateConfirmState() {
        for (TradeShopBean shopBean : CartManager.getInstance().getShops()) {
            for (TradeItemBean tradeItemBean : shopBean.getProductList()) {
                if (tradeItemBean.getIsSelected() == 1) {
                    if (tradeItemBean.getStock() < tradeItemBean.getCount()) {
                        tvTradeSponsorConfirm.setEnabled(false);
                        Context context = getActivity();
                        if (context != null) {
                            MainApp app = (MainApp) context.getApplicationContext();
                            app.getContextHelper().showToast(R.string.trade_cart_stock_over_check);
                        }
                        return;
                    }
                }
            }
        }
        tvTradeSponsorConfirm.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initViewContent; without it the fragment would stay
        // subscribed, and its handlers would run against views that are gone.
        EventBus.getDefault().unregister(this);
    }
}
