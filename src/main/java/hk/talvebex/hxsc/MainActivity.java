/*
 * Runs the main screen, a pager of four fragment pages driven by a five-item bottom bar whose
 * middle item opens a publishing screen instead of a page. The release and order items check the
 * login session and user type, then open the login screen, show a toast, show a
 * merchant-application dialog, or carry on. onCreate also handles launch extras from push messages
 * and VIEW deep links, then requests the phone-state permission. Once that permission is granted,
 * onPhoneStateGranted sets up push, checks for a new version and reports device details.
 * currentIndex is a pager page index, which matches the bar position only for pages 0 and 1.
 */
package hk.talvebex.hxsc;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.igexin.sdk.PushManager;

import hk.talvebex.hxsc.adapter.TabFragmentPagerAdapter;
import hk.talvebex.hxsc.bean.HomeNewsBean;
import hk.talvebex.hxsc.bean.PushMessageBean;
import hk.talvebex.hxsc.bean.UserBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.AppState;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.BackHomeEvent;
import hk.talvebex.hxsc.event.FlagEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.push.MyPushIntentService;
import hk.talvebex.hxsc.push.MyPushService;
import hk.talvebex.hxsc.service.DownLoadAppServer;
import hk.talvebex.hxsc.status.OrderStatus;
import hk.talvebex.hxsc.ui.activity.BusinessProtocolActivity;
import hk.talvebex.hxsc.ui.activity.LoginActivity;
import hk.talvebex.hxsc.ui.activity.MyProductListActivity;
import hk.talvebex.hxsc.ui.activity.MyTradeDetailActivity;
import hk.talvebex.hxsc.ui.activity.NewsDetailAcitity;
import hk.talvebex.hxsc.ui.activity.release.PublishGoodsActivity;
import hk.talvebex.hxsc.ui.base.BaseActivity;
import hk.talvebex.hxsc.ui.base.BaseFragment;
import hk.talvebex.hxsc.ui.fragment.MainCatagoryFragment;
import hk.talvebex.hxsc.ui.fragment.MainHomeFragment;
import hk.talvebex.hxsc.ui.fragment.MainMeFragment;
import hk.talvebex.hxsc.ui.fragment.TradeListFragment;
import hk.talvebex.hxsc.ui.view.BackNoticeDialog;
import hk.talvebex.hxsc.ui.view.DialogClickListener;
import hk.talvebex.hxsc.ui.view.FixedViewPager;
import hk.talvebex.hxsc.ui.view.IconWithText;
import hk.talvebex.hxsc.ui.view.UpdateConfirmListener;
import hk.talvebex.hxsc.ui.view.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder, and set back to null by
     * ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.vp_main_container)
    FixedViewPager vpMainContainer;


    /**
     * 当前选中的底部标签
     */
    int currentIndex = 0;
    /**
     * Filled in onCreate by findViewById in the order of the ids array; selectTab indexes it by
     * bar position (0 to 4), not by page.
     */
    private IconWithText[] menuItems = new IconWithText[5];


    /**
     * Only written to and read back from the saved instance state in this class.
     */
    private int status = 0;

    /**
     * The list order fixes the page indices: 0 home, 1 category, 2 trade list, 3 me.
     */
    private List<BaseFragment> fragments;
    private TabFragmentPagerAdapter pagerAdapter;
    private BaseFragment homeFragment;
    private BaseFragment categoryFragment;
    private BaseFragment tradeFragment;
    private BaseFragment meFragment;


    /**
     * 底部标签切换
     *
     * @param tab
     */
    public final void selectTab(int tab) {

        // Both arrays line up with menuItems by position. The release item uses the same icon in
        // both arrays, so it never looks selected.
        int[] normalres = new int[]{
                R.mipmap.main_home,
                R.mipmap.main_category,
                R.mipmap.main_release,
                R.mipmap.main_buss_car,
                R.mipmap.main_me
        };

        int[] selectres = new int[]{
                R.mipmap.main_home_sel,
                R.mipmap.main_category_sel,
                R.mipmap.main_release,
                R.mipmap.main_buss_car_sel,
                R.mipmap.main_me_sel
        };


        // Every slot must already be filled by onCreate, or updateIconAndColor is called on null.
        for (int i = 0; i < menuItems.length; i++) {
            if (i == tab) {
                menuItems[i].updateIconAndColor(selectres[i], R.color.main_green);
            } else {
                menuItems[i].updateIconAndColor(normalres[i], R.color.txt_4_gray);
            }
        }
    }

    final private int slotOne = 1;

    final private int slotTwo = 2;

    final private int slotThree = 3;

    /**
     * A new dialog is stored here on each tap by a non-merchant, so onCancel dismisses the one
     * that is currently shown.
     */
    BackNoticeDialog dialog;
    //自动更新
    UpdateDialog updateDialog;
    /**
     * These four fields are filled from the version-check response and read later by the update
     * dialog's confirm callback.
     */
    String newVersionNo;
    String versionDescription;
    boolean forceUpdate = false;
    String downloadUrl;

    @Override
    public final void onPhoneStateGranted() {
        // The permission request is made at the end of onCreate; this hook starts the push SDK,
        // the version check and the device report.
        super.onPhoneStateGranted();

        // MainApp.onCreate makes the same initialize call at startup.
        PushManager.getInstance().initialize(this.getApplicationContext(), MyPushService.class);   //注册推送服务

        // The current version is sent so that the server can decide the IsUpdate flag in its
        // reply.
        String currentVersionNo = AppState.getVersionNo(this);//检查更新

        RequestConfig request = new RequestConfig();
        request.url = "https://api.shop.example/api/SystemVersionGet";
        request.requestType = 1;
        request.addParam("ClientDeviceInfo", "2");
        request.addParam("VersionNo", currentVersionNo);
        request.logTag = "检查版本更新";

        // onStart and onError are empty, so a failed version check shows nothing and is not
        // retried.
        HttpClient.getInstance().request(request, new Callback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResult(String result) {
                // The reply can arrive after the activity has begun to finish; this guard avoids
                // showing a dialog on a closing screen.
                if (!isFinishing()) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        if (JsonResponseUtil.isSuccess(jobj)) {
                            JSONObject object = jobj.getJSONObject("Data");

                            // getBoolean and getString throw JSONException if a key is missing;
                            // that exception is caught below, and then no prompt is shown.
                            if (object.getBoolean("IsUpdate")) {

                                newVersionNo = object.getString("VersionNo");
                                forceUpdate = object.getBoolean("IsForce");
                                versionDescription = object.getString("VersionDescription");
                                downloadUrl = object.getString("DownloadURL");

                                // While a download is flagged as running, neither the optional nor
                                // the forced prompt is shown.
                                if (!app.downloading) {
                                    // For an optional update, one dialog is reused, and its
                                    // content is not reset while it is visible.
                                    if (!forceUpdate) {
                                        if (updateDialog == null) {
                                            updateDialog = new UpdateDialog(MainActivity.this);
                                        }
                                        if (!updateDialog.isShowing()) {
                                            updateDialog.setContent("发现新版本", versionDescription, "以后再说", "立即更新",
                                                    new UpdateConfirmListener() {

                                                        @Override
                                                        public void onConfirm() {
                                                            // 启动服务下载新版本
                                                            Intent intent = new Intent(context, DownLoadAppServer.class);
                                                            // DownLoadAppServer is given the download URL as
                                                            // "path" and the new version number as "name".
                                                            intent.putExtra("path", downloadUrl);
                                                            intent.putExtra("name", newVersionNo);
                                                            startService(intent);

                                                        }
                                                    });
                                            updateDialog.show();
                                        }
                                    } else {
                                        // forceUpdating lives on the application object, so
                                        // ForceUpdateActivity is launched once even if several
                                        // checks return. showForceUpdate also sets this flag.
                                        if (!MainApp.getInstance().forceUpdating) {
                                            MainApp.getInstance().forceUpdating = true;
                                            MainApp.getInstance().showForceUpdate(newVersionNo, downloadUrl,
                                                    versionDescription);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        LogUtils.logVerbose("过来--444--");

                        e.printStackTrace();
                    }
                }

            }
        });

        // 上报设备信息
        RequestConfig req = new RequestConfig();
        req.url = "https://api.shop.example/api/DeviceInfoGet";
        req.requestType = 2;
        // The client id can be null before push registration finishes; in that case ClientId is
        // left out of the request.
        if (PushManager.getInstance().getClientid(this) != null) {
            req.addJsonParam("ClientId", PushManager.getInstance().getClientid(this));
        }
        req.addJsonParam("DeviceType", "Android");
        req.addJsonParam("FirstIp", DeviceUtils.getIpAddress(this));
        req.addJsonParam("IMEI", DeviceUtils.getDeviceId(this));
        req.addJsonParam("Brand", DeviceUtils.getDeviceModel());
        req.addJsonParam("OSVersion", Build.VERSION.RELEASE);
        // The resolution is sent as width*height in pixels, for example "1080*1920".
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        req.addJsonParam("ScreenResolution", dm.widthPixels + "*" + dm.heightPixels);
        req.addJsonParam("AppVersion", DeviceUtils.getVersionName(this));
        req.logTag = "更新设备信息资料";
        // The reply is not used; the report is sent and then ignored.
        HttpClient.getInstance().request(req, new Callback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResult(String result) {

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 点击返回箭头回到首页事件
     *
     * @param entity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackHomeEvent(BackHomeEvent entity) {
        // BackHomeEvent only finishes this activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This must run before vpMainContainer is used further down in onCreate.
        ButterKnife.bind(this);

        /**
         * 标签
         */
        int ids[] = new int[]{
                R.id.btm_menu_home,
                R.id.btm_menu_catagry,              //分类
                R.id.btm_menu_release,
                R.id.btm_menu_order,
                R.id.btm_menu_personal

        };


        // One listener is shared by all five items and picks the action by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.btm_menu_home:
                        currentIndex = 0;
                        selectTab(currentIndex);
                        vpMainContainer.setCurrentItem(currentIndex, false);

                        break;
                    case R.id.btm_menu_catagry:  // 商品分类
                        // FlagEvent is posted to any subscribers before the switch to the category
                        // page.
                        EventBus.getDefault().post(new FlagEvent());
                        currentIndex = 1;
                        selectTab(currentIndex);
                        vpMainContainer.setCurrentItem(currentIndex, false);
                        break;
                    case R.id.btm_menu_release:     // 发布商品
                        // Release never changes the page or currentIndex. Merchants open
                        // PublishGoodsActivity, users whose status is being checked get a toast,
                        // other users get the apply dialog, and guests go to login.
                        if (LoginSession.getInstance().loggedIn) {
                            // The constant comes first in equals, so a null user type falls
                            // through to the dialog branch.
                            if (UserBean.TYPE_MERCHANT.equals(LoginSession.getInstance().user.getUserType())) {
                                ActivityNavigator.startActivity(activity, PublishGoodsActivity.class);
                            } else if (UserBean.TYPE_CHECKING.equals(LoginSession.getInstance().user.getUserType())) {
                                ActivityNavigator.showToast(activity, getResources().getString(R.string.main_merchant_is_checking));
                            } else {
                                dialog = new BackNoticeDialog(MainActivity.this);
                                dialog.titleView.setText("您还不是商户，请申请入驻");
                                dialog.cancelButton.setText("取消");
                                dialog.confirmButton.setText("确定");
                                dialog.listener = new DialogClickListener() {

                                    @Override
                                    public void onConfirm() {
                                        // Confirm opens the merchant protocol screen; only the
                                        // cancel path dismisses the dialog.
                                        ActivityNavigator.startActivity(activity,
                                                BusinessProtocolActivity.class);

                                    }

                                    @Override
                                    public void onCancel() {
                                        dialog.dismiss();

                                    }
                                };
                                dialog.show();
                            }
                        } else {
                            ActivityNavigator.startActivity(activity, LoginActivity.class);
                        }

                        break;
                    case R.id.btm_menu_order:
                        // This uses the same gate as release, but a merchant is taken to a pager
                        // page instead of a new activity.
                        if (LoginSession.getInstance().loggedIn) {
                            if (UserBean.TYPE_MERCHANT.equals(LoginSession.getInstance().user.getUserType())) {
                                // Page 2 is bar item 3, because the release item takes bar
                                // position 2. For example, currentIndex 2 gives selectTab(3).
                                currentIndex = 2;
                                selectTab(currentIndex + 1);
                                vpMainContainer.setCurrentItem(currentIndex, false);
                            } else if (UserBean.TYPE_CHECKING.equals(LoginSession.getInstance().user.getUserType())) {
                                ActivityNavigator.showToast(activity, getResources().getString(R.string.main_merchant_is_checking));
                            } else {
                                dialog = new BackNoticeDialog(MainActivity.this);
                                dialog.titleView.setText("您还不是商户，请申请入驻");
                                dialog.cancelButton.setText("取消");
                                dialog.confirmButton.setText("确定");
                                dialog.listener = new DialogClickListener() {

                                    @Override
                                    public void onConfirm() {
                                        ActivityNavigator.startActivity(activity,
                                                BusinessProtocolActivity.class);

                                    }

                                    @Override
                                    public void onCancel() {
                                        dialog.dismiss();

                                    }
                                };
                                dialog.show();
                            }
                        } else {
                            ActivityNavigator.startActivity(MainActivity.this,
                                    LoginActivity.class);
                        }

                        break;
                    case R.id.btm_menu_personal:
                        // 如果没有登录，指定跳转到登陆界面
                        if (!LoginSession.getInstance().loggedIn) {
                            ActivityNavigator.startActivity(MainActivity.this,
                                    LoginActivity.class);
                            // This break leaves the switch with the current tab and page
                            // unchanged.
                            break;
                        }

                        // Page 3 is shown on bar item 4.
                        currentIndex = 3;
                        selectTab(currentIndex + 1);
                        vpMainContainer.setCurrentItem(currentIndex, false);

                        break;
                    default:
                        break;
                }
            }
        };

        // Only empty slots are looked up; ids must keep the same order as menuItems and the icon
        // arrays in selectTab.
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i] == null) {
                menuItems[i] = (IconWithText) findViewById(ids[i]);
            }
            menuItems[i].setOnClickListener(onClickListener);
        }

        fragments = new ArrayList<>();
        homeFragment = new MainHomeFragment();
        categoryFragment = new MainCatagoryFragment();
        tradeFragment = new TradeListFragment();
        meFragment = new MainMeFragment();

        fragments.add(homeFragment);
        fragments.add(categoryFragment);
        fragments.add(tradeFragment);
        fragments.add(meFragment);

        pagerAdapter = new TabFragmentPagerAdapter(this.getSupportFragmentManager(), fragments);
        vpMainContainer.setAdapter(pagerAdapter);

        // With a limit of 3 and four pages, every page stays alive, so tab switches do not
        // recreate fragments.
        vpMainContainer.setOffscreenPageLimit(fragments.size() - 1);
        // This is still 0 on every create; onRestoreInstanceState runs after onCreate and then
        // corrects the bar.
        vpMainContainer.setCurrentItem(currentIndex);

        selectTab(currentIndex);

        // Registration lets onBackHomeEvent and onLogoutEvent receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Push launch extras carry a "type" string and a PushMessageBean under "entity"; each of
        // the three type checks below is tested on its own.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getString("type") != null && OrderStatus.isOrderProgressStatus(bundle.getString("type"))) {
                PushMessageBean bean = (PushMessageBean) bundle.getSerializable("entity");
                // The trade detail opens only if the push was addressed to the logged-in user's
                // id.
                if (LoginSession.getInstance().loggedIn && LoginSession.getInstance().user.getUserId()
                        .equals(bean.getToUserId())) {
                    Bundle bundles = new Bundle();
                    // The push's reference id is passed on as the trade id.
                    bundles.putString("tradeId", bean.getReferenceId());
                    ActivityNavigator.startActivity(activity, MyTradeDetailActivity.class, bundles);
                }
            }

            if (bundle.getString("type") != null && OrderStatus.isAuditStatus(bundle.getString("type"))) {
                PushMessageBean bean = (PushMessageBean) bundle.getSerializable("entity");
                // An audit message for the current user opens their product list.
                if (LoginSession.getInstance().loggedIn && LoginSession.getInstance().user.getUserId()
                        .equals(bean.getToUserId())) {

                    ActivityNavigator.startActivity(activity, MyProductListActivity.class);
                }
            }

            // A news push needs no login and opens the bean's URL directly.
            if (bundle.getString("type") != null && OrderStatus.isNewsMessage(bundle.getString("type"))) {
                PushMessageBean bean = (PushMessageBean) bundle.getSerializable("entity");

                Bundle bun = new Bundle();
                HomeNewsBean home = new HomeNewsBean();
                home.setUrl(bean.getUrl());
                bun.putSerializable("news", home);
                ActivityNavigator.startActivity(this, NewsDetailAcitity.class, bun);
            }
        }

        Intent mIntent = getIntent();
        // A VIEW deep link with Type=News opens that news item; onNewIntent repeats this for
        // intents delivered to the existing instance.
        if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
            Uri uri = mIntent.getData();
            if (uri != null) {
                String type = uri.getQueryParameter("Type");
                String newsId = uri.getQueryParameter("Id");
                if ("News".equals(type)) {
                    Bundle bun = new Bundle();
                    HomeNewsBean home = new HomeNewsBean();
                    // For example, Id=42 gives "/m-Wap/News/Index?id=42&type=1"; a missing Id
                    // gives "id=null".
                    home.setUrl("/m-Wap/News/Index?id=" + newsId + "&type=1");
                    bun.putSerializable("news", home);
                    ActivityNavigator.startActivity(this, NewsDetailAcitity.class, bun);
                }
            }
        }

        // The version check and device report wait for this permission to be granted.
        requestPhoneStatePermission();

        PushManager.getInstance().registerPushIntentService(getApplicationContext(), MyPushIntentService.class);

    }


    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so no events reach a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background and is consumed, so this screen stays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出登录后回到首页
     *
     * @param entity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutAction entity) {


        // After logout the pager goes back to home, with no animation, because the trade and me
        // pages need a logged-in user.
        currentIndex = 0;
        selectTab(currentIndex);
        vpMainContainer.setCurrentItem(currentIndex, false);


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This handles the same deep link as onCreate, for an intent that reaches an instance that
        // is already running.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String type = uri.getQueryParameter("Type");
                String newsId = uri.getQueryParameter("Id");
                if ("News".equals(type)) {
                    Bundle bun = new Bundle();
                    HomeNewsBean home = new HomeNewsBean();
                    home.setUrl("/m-Wap/News/Index?id=" + newsId + "&type=1");
                    bun.putSerializable("news", home);
                    ActivityNavigator.startActivity(this, NewsDetailAcitity.class, bun);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a missing key, which is the home page.
        currentIndex = savedInstanceState.getInt("currentIndex");
        status = savedInstanceState.getInt("status");
        // The pager restores its own page; the bar follows it (pages 2 and 3 are menu items 3 and 4).
        selectTab(currentIndex < 2 ? currentIndex : currentIndex + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are read back in onRestoreInstanceState.
        outState.putInt("status", status);
        outState.putInt("currentIndex", currentIndex);
    }
}
