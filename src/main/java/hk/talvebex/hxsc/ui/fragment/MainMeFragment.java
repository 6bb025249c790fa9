/*
 * Builds the "me" tab from the logged-in session: refreshUserInfo draws name, avatar and rows for
 * the current user type, then asks the server for the shop status and redraws if the type changed.
 * Five event subscribers call refreshUserInfo again, so login, logout and shop changes all pass
 * through that one method. The fragment registers with EventBus in initViewContent and unregisters
 * in onDestroyView, and clicks on its rows are routed through onClick to the matching activity.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.LoginEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.event.ModifyUserInfoEvent;
import hk.talvebex.hxsc.event.ShopAuditEvent;
import hk.talvebex.hxsc.event.ShopInfoEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.activity.BusinessInfoActivity;
import hk.talvebex.hxsc.ui.activity.BusinessProtocolActivity;
import hk.talvebex.hxsc.ui.activity.MyProductListActivity;
import hk.talvebex.hxsc.ui.activity.MyTradeActivity;
import hk.talvebex.hxsc.ui.activity.SettingActivity;
import hk.talvebex.hxsc.ui.base.BaseFragment2;
import hk.talvebex.hxsc.ui.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页我 Fragment
 */
public class MainMeFragment extends BaseFragment2 implements View.OnClickListener {

    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.tv_name)
    TextView        tvName;
    @Bind(R.id.ll_me_info)
    LinearLayout    llMeInfo;
    @Bind(R.id.ll_my_product)
    LinearLayout    llMyProduct;
    @Bind(R.id.ll_my_trade)
    LinearLayout    llMyTrade;
    @Bind(R.id.ll_me_base_setting)
    LinearLayout    llMeBaseSetting;
    @Bind(R.id.tv_checking)
    TextView        tvChecking;
    @Bind(R.id.ll_business_info)
    RelativeLayout  llBusinessInfo;

    /**
     * Draws the view for LoginSession's current user type: "1" shows the info, product and trade
     * rows; "2" shows the checking tag and hides them; any other value shows an invite text and
     * makes the name and business row open the protocol screen. The same session fields are later
     * rewritten by the ShopInfo answer.
     */
    private void refreshUserInfo() {

        // When not logged in, nothing is redrawn and no request is sent, so the views keep what
        // they showed before.
        if (LoginSession.getInstance().loggedIn) {
            MainApp.getInstance().loadImageWithPlaceholder(LoginSession.getInstance().user.getAvatar(), ivAvatar, R.mipmap.ic_default_avatar);
            if (LoginSession.getInstance().user.getUserType().equals("1")) {
                tvChecking.setVisibility(View.GONE);
                tvName.setText(LoginSession.getInstance().user.getShopName());
                llMeInfo.setVisibility(View.VISIBLE);
                llMyProduct.setVisibility(View.VISIBLE);
                llMyTrade.setVisibility(View.VISIBLE);
                // Listeners on tvName and llBusinessInfo are cleared for types 1 and 2 so a view
                // left wired by an earlier type no longer opens the protocol screen.
                tvName.setOnClickListener(null);
                llBusinessInfo.setOnClickListener(null);

            } else if (LoginSession.getInstance().user.getUserType().equals("2")) {
                tvName.setText(LoginSession.getInstance().user.getShopName());
                tvChecking.setVisibility(View.VISIBLE);
                llMeInfo.setVisibility(View.GONE);
                llMyProduct.setVisibility(View.GONE);
                llMyTrade.setVisibility(View.GONE);
                tvName.setOnClickListener(null);
                llBusinessInfo.setOnClickListener(null);
            } else {
                tvName.setText(getResources().getString(R.string.main_me_invite_tip));
                tvChecking.setVisibility(View.GONE);
                llMeInfo.setVisibility(View.GONE);
                llMyProduct.setVisibility(View.GONE);
                llMyTrade.setVisibility(View.GONE);
                tvName.setOnClickListener(this);
                llBusinessInfo.setOnClickListener(this);
            }

            // After the local state is drawn, ShopInfo is fetched to update the user type. tvName
            // stays disabled until the request finishes; a changed type is drawn again then.
            final String drawnType = LoginSession.getInstance().user.getUserType();
            RequestConfig config = new RequestConfig();
            config.url = "https://home.shop.example/api/ShopInfo";
            HttpClient.getInstance().getAsync(config, new Callback() {
                @Override
                public void onStart() {
                    tvName.setEnabled(false);
                }

                @Override
                public void onError(Exception e) {
                    if (!isAdded()) {
                        return;
                    }
                }

                @Override
                public void onResult(String response) {
                    if (!isAdded()) {
                        return;
                    }
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        /*手动来判null*/
                        if (jsonObject.getInt("Code") == 1) {
                            // Code 1 with null Data means no shop, so the type becomes "0".
                            if (jsonObject.isNull("Data")) {
                                LoginSession.getInstance().user.setUserType("0");
                            } else {
                                JSONObject datajson = jsonObject.getJSONObject("Data");

                                // ShopStatus 2 sets type "2", and 7 sets type "1" along with its
                                // ShopId. Any other status leaves the session unchanged. The name
                                // and checking tag are redrawn here; rows and listeners for a new
                                // type follow in onFinish.
                                if (datajson.getInt("ShopStatus") == 2) {
                                    LoginSession.getInstance().user.setShopName(datajson.getString("ShopName"));
                                    LoginSession.getInstance().user.setUserType("2");
                                    tvName.setText(LoginSession.getInstance().user.getShopName());
                                    tvChecking.setVisibility(View.VISIBLE);
                                } else if (datajson.getInt("ShopStatus") == 7) {
                                    tvChecking.setVisibility(View.GONE);
                                    LoginSession.getInstance().user.setUserType("1");
                                    LoginSession.getInstance().user.setShopName(datajson.getString("ShopName"));
                                    LoginSession.getInstance().user.setShopId(datajson.getString("ShopId"));
                                    tvName.setText(LoginSession.getInstance().user.getShopName());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure is passed to onError, which changes nothing, so the
                        // session keeps its previous type.
                        onError(e);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (!isAdded()) {
                        return;
                    }
                    tvName.setEnabled(true);
                    // Example: drawnType "0" and a ShopStatus 7 answer set the type to "1", so
                    // refreshUserInfo runs again, shows the three rows, clears the listeners and
                    // sends one more ShopInfo request; if that answer is again 7 the type matches
                    // and no further redraw happens.
                    if (!drawnType.equals(LoginSession.getInstance().user.getUserType())) {
                        refreshUserInfo();
                    }
                }
            });

        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view fields on the view returned by the base class, so they are set once this
        // method returns.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregisters before the views are unbound, so no subscriber here runs against null view
        // fields afterwards.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public final void initViewContent() {

        setContentLayout(R.layout.frag_main_me);
        // The four rows that exist for every type get their listener once here; tvName and
        // llBusinessInfo are wired per type in refreshUserInfo.
        llMeInfo.setOnClickListener(this);
        llMyProduct.setOnClickListener(this);
        llMyTrade.setOnClickListener(this);
        llMeBaseSetting.setOnClickListener(this);
        // Registration comes before the first refreshUserInfo, so a login or shop event posted
        // after this point redraws the view.
        EventBus.getDefault().register(this);
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Views are matched by id; tvName and llBusinessInfo only reach here when refreshUserInfo
        // set this fragment as their listener, which happens only for types other than 1 and 2.
        if (id == tvName.getId() || id == llBusinessInfo.getId()) {
            ActivityNavigator.startActivity(getActivity(), BusinessProtocolActivity.class);
        } else if (id == llMeInfo.getId()) {
            ActivityNavigator.startActivity(getActivity(), BusinessInfoActivity.class);
        } else if (id == llMyProduct.getId()) {
            ActivityNavigator.startActivity(getActivity(), MyProductListActivity.class);
        } else if (id == llMyTrade.getId()) {
            ActivityNavigator.startActivity(getActivity(), MyTradeActivity.class);
        } else if (id == llMeBaseSetting.getId()) {
            ActivityNavigator.startActivity(getActivity(), SettingActivity.class);
        }
    }

    @Override
    public final void initViews() {
        // Adds nothing to the base class's initViews.
        super.initViews();
    }

    /**
     * Each of the five subscribers ignores its event's content and redraws from LoginSession, so
     * each also sends a ShopInfo request while logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutAction action) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserInfoEvent(ModifyUserInfoEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommitShopInfoEvent(ShopInfoEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopAcceptEvent(ShopAuditEvent event) {
        refreshUserInfo();
    }


}
