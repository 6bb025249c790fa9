/*
 * Shows one trade order's details, keyed by orderId, in a three-tab pager with a bottom menu.
 * initContentView reads orderId from the launch extras, either directly or from a push message
 * payload. loadTradeDetail posts that id to the order-info endpoint and hands the response to
 * TradeDetailOrderCallback along with this activity. EventBus handlers on the main thread keep the
 * screen current: some events trigger a reload, one closes the screen, one toggles the second menu
 * button and one replaces the selected items. selectTab keeps header colors, indicator bars and
 * the pager page in agreement.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.TabFragmentStatePagerAdapter;
import hk.talvebex.hxsc.bean.PushMessageBean;
import hk.talvebex.hxsc.bean.TradeInfoBean;
import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.EnabledEvent;
import hk.talvebex.hxsc.event.LoginEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.event.TextValueEvent;
import hk.talvebex.hxsc.event.TradeEvent;
import hk.talvebex.hxsc.event.TradeListEvent;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.BaseFragment;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.BackNoticeDialog;
import hk.talvebex.hxsc.ui.view.FixedViewPager;
import hk.talvebex.hxsc.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的交易详情
 */
public class MyTradeDetailActivity extends BaseActivity2 {

    /**
     * Not bound by the view binder. It is created in initHeader and passed to setHeaderLayout.
     */
    HeaderView headerBar;

    @Bind(R.id.vp_main_container)
    FixedViewPager vpMainContainer;
    @Bind(R.id.tv_title_1)
    TextView tvTitle1;
    @Bind(R.id.rl_index_1)
    RelativeLayout rlIndex1;
    @Bind(R.id.tv_title_2)
    TextView tvTitle2;
    @Bind(R.id.rl_index_2)
    RelativeLayout rlIndex2;
    @Bind(R.id.tv_title_3)
    TextView tvTitle3;
    @Bind(R.id.rl_index_3)
    RelativeLayout rlIndex3;
    @Bind(R.id.v_index_1)
    View vIndex1;
    @Bind(R.id.v_index_2)
    View vIndex2;
    @Bind(R.id.v_index_3)
    View vIndex3;
    @Bind(R.id.ll_top_title_index)
    LinearLayout llTopTitleIndex;
    @Bind(R.id.rl_bottom)
    LinearLayout rlBottom;
    @Bind(R.id.tv_menu_1)
    TextView tvMenu1;
    @Bind(R.id.tv_menu_2)
    TextView tvMenu2;

    /**
     * Empty until initContentView runs, and null if the extras hold no tradeId string. Both the
     * order request and the TextValueEvent comparison use the value as it is.
     */
    String orderId = "";
    /**
     * Read by TradeDetailThirdTabListener; while false, clicks on the third tab header are
     * ignored.
     */
    boolean canReply = true;
    boolean isApplicant = true;

    @Bind(R.id.v_index_1_1)
    View vIndex11;
    @Bind(R.id.v_index_2_1)
    View vIndex21;
    @Bind(R.id.v_index_3_1)
    View vIndex31;

    /**
     * Expected range is 0 to 2; TradeDetailThirdTabListener writes 2 here before calling
     * selectTab.
     */
    int currentTab = 0;//当前选中的tab

    /**
     * Any position other than 0 or 1 takes the last branch, so 5, for example, highlights the
     * third tab, while the pager still receives 5 unchanged.
     */
    void selectTab(int position) {//选择tab
        if (position == 0) {
            tvTitle1.setTextColor(getResources().getColor(R.color.main_green));
            tvTitle2.setTextColor(getResources().getColor(R.color.txt_5_light_black));
            tvTitle3.setTextColor(getResources().getColor(R.color.txt_5_light_black));
            vIndex1.setVisibility(View.VISIBLE);
            vIndex2.setVisibility(View.GONE);
            vIndex3.setVisibility(View.GONE);
        } else if (position == 1) {
            tvTitle1.setTextColor(getResources().getColor(R.color.txt_5_light_black));
            tvTitle2.setTextColor(getResources().getColor(R.color.main_green));
            tvTitle3.setTextColor(getResources().getColor(R.color.txt_5_light_black));
            vIndex1.setVisibility(View.GONE);
            vIndex2.setVisibility(View.VISIBLE);
            vIndex3.setVisibility(View.GONE);
        } else {
            tvTitle1.setTextColor(getResources().getColor(R.color.txt_5_light_black));
            tvTitle2.setTextColor(getResources().getColor(R.color.txt_5_light_black));
            tvTitle3.setTextColor(getResources().getColor(R.color.main_green));
            vIndex1.setVisibility(View.GONE);
            vIndex2.setVisibility(View.GONE);
            vIndex3.setVisibility(View.VISIBLE);
        }

        // Moving the pager here means callers only need selectTab to keep the page and the header
        // highlight together.
        vpMainContainer.setCurrentItem(position);
    }

    List<BaseFragment> fragments;
    BaseFragment oneFragment, twoFragment, threeFragment;
    TradeInfoBean tradeInfo;
    TabFragmentStatePagerAdapter pagerAdapter;
    BackNoticeDialog confirmDialog;
    LoadingDialog closableLoadingDialog;
    String note, differencePercent;
    boolean isRespond;
    ArrayList<TradeItemBean> myMerchBills;
    ArrayList<TradeItemBean> otherMerchBills;
    /**
     * Starts empty so it is non-null before any TradeListEvent arrives.
     */
    ArrayList<TradeItemBean> selectedProducts = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_mytradedetail);
        // Registering lets the @Subscribe methods below receive events, each on the main thread,
        // so they may update views directly.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutAction event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(TradeEvent event) {
        // Only statuses 1 and 2 reload the order; any other status is ignored.
        if (event.status == 1 || event.status == 2) {
            loadTradeDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateActionEvent(EnabledEvent event) {

        // Enabling also attaches the respond click handler, and disabling grays the button and
        // removes the handler, so clicks do nothing while it is disabled.
        if (event.enabled) {
            tvMenu2.setBackgroundColor(getResources().getColor(R.color.main_green));
            tvMenu2.setEnabled(true);
            tvMenu2.setOnClickListener(new TradeDetailRespondClickListener(this));
        } else {

            tvMenu2.setBackgroundColor(getResources().getColor(R.color.txt_4_gray));
            tvMenu2.setEnabled(false);
            tvMenu2.setOnClickListener(null);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(TextValueEvent event) {
        // The null check runs first so a null event value never reaches equals. If orderId itself
        // is null, equals returns false and no reload happens.
        if (event.value != null && event.value.equals(orderId)) {
            loadTradeDetail();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(LoginEvent event) {
        // A login event goes through onComplete, which runs the base implementation and then
        // reloads the order.
        onComplete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSelectDatas(TradeListEvent event) {
        // Keeps the event's own list object in place of the current one.
        this.selectedProducts = event.items;
    }


    @Override
    public void initHeader() {
        headerBar = new HeaderView(this);
        headerBar.setTitleText("交易单详情");
        // Header actions are handled by TradeDetailHeaderListener, which is given this activity.
        headerBar.setHeaderActions(new TradeDetailHeaderListener(this));

        setHeaderLayout(headerBar);
    }

    @Override
    public void initContentView() {
        // Without extras there is no order id to show, so the screen closes at once.
        if (extras != null) {

            // A push launch carries a PushMessageBean under "entity" whose reference id is the
            // order id; a normal launch passes the id as the "tradeId" string.
            if (extras.getBoolean("isPush", false)) {
                orderId = ((PushMessageBean) extras.getSerializable("entity")).getReferenceId();
            } else {
                orderId = extras.getString("tradeId");
            }


            // The order is fetched only for a logged-in session; otherwise the login screen opens
            // and this one finishes.
            if (LoginSession.getInstance().loggedIn) {
                setStateVisibility(true, false, false);
                loadTradeDetail();
            } else {
                ActivityNavigator.startActivity(activity, LoginActivity.class);
                finish();
            }

        } else {
            finish();
            return;
        }
    }


    @Override
    public void onComplete() {
        // The base implementation runs first, then the order is fetched again with the same state
        // visibility as the first load.
        super.onComplete();
        setStateVisibility(true, false, false);
        loadTradeDetail();
    }


    boolean dataLoaded = false;

    void loadTradeDetail() {
        RequestConfig config = new RequestConfig();
        config.url = "https://api.trade.example/api/GetOrderInfo";
        // The tag reuses the URL, so every request to this endpoint carries the same tag whatever
        // orderId it sends.
        config.tag = config.url;
        config.addJsonParam("OrderId", orderId);
        config.requestType = 2;
        config.logTag = "获取交易单详情信息";

        // Results are handled by TradeDetailOrderCallback, which receives this activity; each
        // reload sends a new request with the current orderId.
        HttpClient.getInstance().request(config, new TradeDetailOrderCallback(this));
    }
}
