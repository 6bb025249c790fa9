/*
 * Builds the home screen: a pull-to-refresh list with two headers above the news rows. The first
 * header holds an ad banner, and the second holds a category menu grid and a horizontal
 * newest-product strip. initViewContent shows cached data when all four cache keys are present,
 * then starts a request chain: loadCategories, then loadAds, then loadProducts, then loadNews with
 * an empty cursor. Each step moves on to the next after a network error or an empty or
 * unsuccessful reply, but stops on a JSON parse error. refreshHomeView pushes the lists into the
 * adapters, and the list's scroll offset drives the top bar's alpha and bell icon. EventBus events
 * rerun the unread check or parts of the chain.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.MainHomeListAdapter;
import hk.talvebex.hxsc.adapter.MainHomeMenuHeaderAdapter;
import hk.talvebex.hxsc.bean.AddBean;
import hk.talvebex.hxsc.bean.CategoryMenuBean;
import hk.talvebex.hxsc.bean.HomeNewsBean;
import hk.talvebex.hxsc.bean.HomeProductBean;
import hk.talvebex.hxsc.cache.ACache;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DensityUtil;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.CategoryMenuEvent;
import hk.talvebex.hxsc.event.SysMsgLoadedEvent;
import hk.talvebex.hxsc.event.NewsPushEvent;
import hk.talvebex.hxsc.event.IntEvent;
import hk.talvebex.hxsc.event.LoginEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.activity.LoginActivity;
import hk.talvebex.hxsc.ui.activity.SearchActivity;
import hk.talvebex.hxsc.ui.activity.SysMessageListActivity;
import hk.talvebex.hxsc.ui.base.BaseFragment2;
import hk.talvebex.hxsc.ui.view.CustomLinearLayoutManager;
import hk.talvebex.hxsc.ui.view.MeasuredGridView;
import hk.talvebex.hxsc.ui.view.PageSnapScrollListener;
import hk.talvebex.hxsc.ui.view.RightSpacingDecoration;
import hk.talvebex.hxsc.ui.view.xlist.XListScrollListener;
import hk.talvebex.hxsc.ui.view.xlist.XListView;
import hk.talvebex.hxsc.ui.view.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：主界面首页
 */
public class MainHomeFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Header views are added in initListHeaders, so list positions 0 and 1 are the banner and
     * menu headers and news rows start at 2.
     */
    @Bind(R.id.xlist)
    XListView xlist;
    //轮播图
    private ConvenientBanner convenientBanner;

    /**
     * These two views are shown or hidden together by refreshHomeView, depending on whether
     * homeProducts is empty.
     */
    private View productPaddingView;
    private LinearLayout productLayout;
    //最新商品
    RecyclerView newestProductList;
    /**
     * The same manager instance goes to both the RecyclerView and PageSnapScrollListener, so
     * snapping works on the positions the list actually lays out.
     */
    private CustomLinearLayoutManager layoutManager;

    //头部2个
    View addHeaderView;
    /**
     * updateTitleBar reads this header's top; once it goes negative, the bar is forced into its
     * opaque look.
     */
    View listHeaderView;

    /**
     * The loaders replace adds, categoryMenus and homeProducts with new list objects from Gson.
     * That is why refreshHomeView hands categoryMenus to the menu adapter again, while homeNews is
     * only cleared and refilled in place. refreshHomeView treats any of the four being null as an
     * error.
     */
    ArrayList<AddBean> adds;
    ArrayList<CategoryMenuBean> categoryMenus;
    ArrayList<HomeNewsBean> homeNews;
    ArrayList<HomeProductBean> homeProducts;


    /**
     * Height in dp. Together with barHeight it sets the fade distance: 193 - 46 = 147 dp of upward
     * scroll takes the bar from clear to opaque.
     */
    int bannerHeight = 193;
    //顶部bar高度 (dp)
    int barHeight = 46;
    /**
     * This is the first header's top in pixels, refreshed on every list scroll. It is positive
     * while the list is pulled down past its rest position, and zero or negative at rest or when
     * scrolled up.
     */
    int scrollY;

    @Bind(R.id.rl_bar)
    RelativeLayout rl_bar;

    @Bind(R.id.fl_msg)
    FrameLayout fl_msg;

    @Bind(R.id.iv_message)
    ImageView iv_message;
    @Bind(R.id.tv_msg)
    TextView tv_msg;

    @Bind(R.id.ll_search_bg)
    LinearLayout ll_search_bg;

    //搜索栏
    @Bind(R.id.ll_home_search)
    LinearLayout ll_home_search;

    @Bind(R.id.rl_bar_real)
    RelativeLayout rl_bar_real;

    private MeasuredGridView headerMenuGrid;


    private MainHomeListAdapter listAdapter;

    private MainHomeMenuHeaderAdapter menuHeaderAdapter;

    private HomeProductAdapter newestProductAdapter;


    /**
     * loadCategories and loadNews set this flag, and onLoadMore refuses to start while it is true.
     * It is cleared only inside loadNews's callbacks, so it stays set through a whole refresh
     * chain.
     */
    boolean isLoading = false;
    /**
     * Cursor for loadNews: "" makes the next load replace the list, and any other value appends
     * the page after that id. It holds the id of the last news row received.
     */
    String lastNewsId = "";

    /**
     * Chooses between the plain and the "new" bell icon in updateMsgIcon. It is forced to false
     * when logged out.
     */
    boolean hasNewMsg = false;

    /**
     * 头部分两个，一个广告轮播图区域：ConvenientBanner
     * 一个菜单区域：MeasuredGridView
     */
    private void initListHeaders() {
        // Load more starts disabled; loadNews enables it only after receiving a full page of 20
        // rows.
        xlist.setPullLoadEnable(false);

        //头布局宿主1
        addHeaderView = LayoutInflater.from(activity).inflate(R.layout.view_home_add_header, null);
        //广告view
        convenientBanner = (ConvenientBanner) addHeaderView.findViewById(R.id.convenientBanner);


        //头布局宿主2,含菜单Grid和横向的最新商品
        listHeaderView = LayoutInflater.from(activity).inflate(R.layout.view_home_list_header, null);

        //最新商品区域
        productPaddingView = listHeaderView.findViewById(R.id.view_product_padding);
        productLayout = (LinearLayout) listHeaderView.findViewById(R.id.ll_product_lay);

        headerMenuGrid = (MeasuredGridView) listHeaderView.findViewById(R.id.gv_header_menu);
        //头部加入recycleView 商品
        newestProductList = (RecyclerView) listHeaderView.findViewById(R.id.rv_newest_product);
        // The snap listener below reads itemSize from this adapter, so it must exist before the
        // listener is attached.
        newestProductAdapter = new HomeProductAdapter(this, activity);
        // The strip's size does not depend on its items, so adapter changes skip re-measuring the
        // RecyclerView.
        newestProductList.setHasFixedSize(true);
        //间距
        newestProductList.addItemDecoration(new RightSpacingDecoration(DensityUtil.dip2px(activity, 5.0F)));
        //设置新的layoutManager
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        newestProductList.setLayoutManager(layoutManager);
        //滚动监听
        newestProductList.addOnScrollListener(new PageSnapScrollListener(layoutManager, newestProductAdapter.itemSize, DensityUtil.dip2px(activity, 5.0F)));
        //设置适配器
        newestProductList.setAdapter(newestProductAdapter);
        //菜单Grid设置
        menuHeaderAdapter = new MainHomeMenuHeaderAdapter(activity, categoryMenus);
        // The menu adapter starts with the still-empty list; refreshHomeView later hands it the
        // real list through setMenus.
        headerMenuGrid.setAdapter(menuHeaderAdapter);


        //增加header
        xlist.addHeaderView(addHeaderView);
        // Headers occupy positions in the order they are added: banner first, then menu and
        // products.
        xlist.addHeaderView(listHeaderView);


        // homeNews is passed by reference, so in-place clear and addAll in loadNews reach the same
        // list the adapter holds.
        listAdapter = new MainHomeListAdapter(activity, homeNews);
        xlist.setAdapter(listAdapter);

        //上下拉监听
        xlist.setXListViewListener(new XListViewListener() {
            //上拉加载更多
            @Override
            public void onLoadMore() {
                // A load-more pull is ignored while any load runs, including a full refresh chain
                // started by loadCategories.
                if (!isLoading)
                    loadNews(lastNewsId);
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the whole chain (menus, ads, products, news), not just
                // the news.
                loadCategories();
            }
        });

        xlist.setOnScrollListener(new XListScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // scrollY is stored before updateTitleBar runs, because that method reads the
                // field rather than taking it as a parameter.
                scrollY = addHeaderView.getTop();
                updateTitleBar(firstVisibleItem);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });


        // Both clicks are handled by onClick, which switches on the view id.
        ll_home_search.setOnClickListener(this);
        fl_msg.setOnClickListener(this);
    }


    /**
     * 获取是否已读通知
     */
    private void checkNewMessage() {
        // When logged out, no request is made: the flag is cleared and the bell is redrawn in the
        // bar's current style.
        if (!LoginSession.getInstance().loggedIn) {
            hasNewMsg = false;
            updateMsgIcon(barOpaque);
            return;
        } else {
            //必须是登陆状态下
            RequestConfig config = new RequestConfig();
            config.url = "https://api.shop.example/api/CheckHasNewMessage";
            config.logTag = "是否已读";
            config.requestType = 2;

            HttpClient.getInstance().request(config, new Callback() {
                @Override
                public void onStart() {

                }

                // A failed check leaves hasNewMsg and the icon as they were.
                @Override
                public void onError(Exception error) {

                }

                @Override
                public void onResult(String result) {
                    // Every callback touches state only when isAdded() is true.
                    if (isAdded()) {
                        try {
                            JSONObject response = new JSONObject(result);
                            if (JsonResponseUtil.isSuccess(response)) {
                                JSONObject obj = response.getJSONObject("Data");
                                // getBoolean throws JSONException if the key is missing; the catch
                                // below then leaves hasNewMsg unchanged.
                                hasNewMsg = obj.getBoolean("HasNewMsg");

                                // The bell is redrawn with the current barOpaque, so its colour
                                // stays matched to the bar.
                                updateMsgIcon(barOpaque);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    /**
     * 加载新闻
     *
     * @param lastId lastId为"" 刷新界面， 反之 加载更多
     */
    private void loadNews(final String lastId) {
        // This is cleared again in both callbacks only after isAdded() passes.
        isLoading = true;
        RequestConfig config = new RequestConfig();
        config.url = "https://api.shop.example/api/homeArticleGet";
        config.requestType = 1;
        // Callers reset lastNewsId to "" before a refresh; a load-more passes the id of the last
        // row shown.
        config.addParam("LastId", lastId);
        config.logTag = "获取首页新闻列表";
        HttpClient.getInstance().request(config, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception error) {
                if (isAdded()) {
                    isLoading = false;
                    // On a failed refresh, every header is still redrawn from whatever the four
                    // lists already hold.
                    if (TextUtils.isEmpty(lastId)) {
                        refreshHomeView(false);
                        // What was shown stays; with no news at all the error view offers a retry.
                        setStateVisibility(false, !homeNews.isEmpty(), homeNews.isEmpty());
                        xlist.stopRefresh();
                    } else {
                        // A failed load-more only re-sets the news adapter, so the rows already
                        // shown stay.
                        refreshHomeView(true);
                    }
                }
            }

            @Override
            public void onResult(String result) {
                if (isAdded()) {
                    try {
                        JSONObject response = new JSONObject(result);
                        // Any response that parses first switches to the content state; an
                        // unsuccessful reply replaces it with the error state below.
                        setStateVisibility(false, true, false);
                        if (JsonResponseUtil.isSuccess(response)) {
                            JSONArray array = response.getJSONArray("Data");
                            if (array.length() > 0) {
                                if (TextUtils.isEmpty(lastId)) {
                                    ArrayList<HomeNewsBean> newsList = new Gson().fromJson(array.toString(), new TypeToken<List<HomeNewsBean>>() {
                                    }.getType());
                                    homeNews.clear();
                                    homeNews.addAll(newsList);
                                    // Only refresh results are cached, so the cache holds just the
                                    // first page of news.
                                    cacheManager.put("url_homearticleget_acache_key", array);

                                    // A page shorter than 20 rows is taken as the end of the feed.
                                    // For example, 20 rows enable load more with the 20th row's id
                                    // as cursor, while 7 rows store the 7th row's id and disable
                                    // it.
                                    if (array.length() < 20) {
                                        lastNewsId = newsList.get(newsList.size() - 1).getId();
                                        xlist.setPullLoadEnable(false);
                                    } else {
                                        lastNewsId = newsList.get(newsList.size() - 1).getId();
                                        xlist.setPullLoadEnable(true);
                                    }

                                    // A refresh redraws everything because it ends a chain that
                                    // may also have changed menus, ads and products.
                                    refreshHomeView(false);
                                } else {
                                    ArrayList<HomeNewsBean> newsList = new Gson().fromJson(array.toString(), new TypeToken<List<HomeNewsBean>>() {
                                    }.getType());
                                    homeNews.addAll(newsList);

                                    if (array.length() < 20) {
                                        lastNewsId = newsList.get(newsList.size() - 1).getId();
                                        xlist.setPullLoadEnable(false);
                                    } else {
                                        lastNewsId = newsList.get(newsList.size() - 1).getId();
                                        xlist.setPullLoadEnable(true);
                                    }

                                    // Appending only touches the news adapter; the headers are
                                    // left alone.
                                    refreshHomeView(true);
                                }
                            } else {
                                // An empty page on refresh empties the list. On load more, the
                                // rows already shown are kept. Either way, load more is turned
                                // off.
                                if (TextUtils.isEmpty(lastId))
                                    homeNews.clear();

                                refreshHomeView(false);
                                xlist.setPullLoadEnable(false);
                            }

                        } else {
                            // An unsuccessful reply shows the error state but keeps homeNews and
                            // lastNewsId unchanged.
                            setStateVisibility(false, false, true);
                        }
                        // Only a refresh call (empty lastId) stops the pull-to-refresh header
                        // here.
                        if (TextUtils.isEmpty(lastId))
                            xlist.stopRefresh();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setStateVisibility(false, false, true);
                        ActivityNavigator.showToast(activity, "数据解析异常");
                    }

                    // Reached after success and after a parse error alike, so the next load-more
                    // can start.
                    isLoading = false;
                }
            }
        });
    }

    /**
     * True when the bar was last drawn white with gray icons. updateMsgIcon also sets it, and
     * checkNewMessage and the logout handler pass it back in to redraw in the same style.
     */
    boolean barOpaque = false;

    /**
     * 根据列表滚动位置更新顶部bar
     *
     * @param firstVisibleItem 列表第一个可见项
     */
    private void updateTitleBar(int firstVisibleItem) {
        // Pulled down: the whole bar fades out over 60 pixels. For example, scrollY = 30 gives
        // alpha 1 - 30/60 = 0.5, and 60 or more gives 0.
        if (scrollY > 0) {  //下拉时轮播图下移
            float y = 1.0f - scrollY * 1.0f / 60.0f;
            if (y < 0)
                y = 0.0f;
            //更新bar透明度
            rl_bar.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            rl_bar.setAlpha(y);
            rl_bar_real.setAlpha(y);
            //更新search阴影
            ll_search_bg.setBackgroundResource(R.drawable.shape_home_search);
            updateMsgIcon(false);
            barOpaque = false;
        } else {
            // At rest or scrolled up: the bar's content stays fully visible while its backdrop
            // fades in.
            rl_bar_real.setAlpha(1.0F);

            // y is the scrolled fraction of the banner-minus-bar distance. At density 2 that
            // distance is (193 - 46) * 2 = 294 px, so scrollY = -147 gives y = 0.5.
            float y = Math.abs(scrollY) * 1.0f / (DensityUtil.dip2px(activity, bannerHeight) - DensityUtil.dip2px(activity, barHeight));
            if (y < 0) {
                y = 0;
            }

            // Clamping keeps y in 0..1 before it is used as an alpha.
            if (y > 1) {
                y = 1;
            }

            // Past the full distance, the backdrop is white at 0.9 alpha and the icons switch to
            // gray.
            if (y >= 1) {
                rl_bar.setAlpha(0.9F);
                updateMsgIcon(true);
                barOpaque = true;

                rl_bar.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                // Between 0.9 and 1, the backdrop alpha is held at 0.9 and the search box and
                // icons already take their opaque look.
                if (y >= 0.9F) {
                    ll_search_bg.setBackgroundResource(R.drawable.shape_home_search_up);
                    updateMsgIcon(true);
                    barOpaque = true;

                    y = 0.9F;
                } else {
                    updateMsgIcon(false);
                    barOpaque = false;
                    ll_search_bg.setBackgroundResource(R.drawable.shape_home_search);
                }

                rl_bar.setAlpha(y);
            }

            // Once the menu header starts leaving the top, or the first visible position is past
            // 1, the opaque look is applied regardless of y.
            if (listHeaderView.getTop() < 0 || firstVisibleItem > 1) {
                rl_bar.setAlpha(0.9f);
                rl_bar.setBackgroundColor(context.getResources().getColor(R.color.white));
                ll_search_bg.setAlpha(0.9f);
                ll_search_bg.setBackgroundResource(R.drawable.shape_home_search_up);

                updateMsgIcon(true);

                barOpaque = true;
            }
        }
    }

    /**
     * 加载广告
     */
    private void loadAds() {
        // Second step of the chain, reached from loadCategories in all its network-error, empty
        // and unsuccessful cases.
        RequestConfig config = new RequestConfig();
        config.url = "https://api.shop.example/api/HomeAdsGet";
        config.requestType = 1;
        HttpClient.getInstance().request(config, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception error) {
                // A network error keeps the previous ads and still moves on to products.
                if (isAdded()) {
                    loadProducts();
                }
            }

            @Override
            public void onResult(String result) {
                if (isAdded()) {
                    try {
                        JSONObject response = new JSONObject(result);
                        if (JsonResponseUtil.isSuccess(response)) {
                            JSONArray array = response.getJSONArray("Data");
                            // An empty array leaves adds as it was (cached or empty) and writes
                            // nothing to the cache.
                            if (array != null && array.length() > 0) {

                                adds = new Gson().fromJson(array.toString(), new TypeToken<List<AddBean>>() {
                                }.getType());
                                cacheManager.put("url_home_add_acache_key", array);
                            }
                            // Both the success and the unsuccessful branch continue to products,
                            // so an ad failure does not block the rest.
                            loadProducts();
                        } else {

                            loadProducts();
                        }
                    } catch (JSONException e) {
                        // A parse error shows the error state and ends the chain here, so products
                        // and news are not reloaded.
                        e.printStackTrace();
                        setStateVisibility(false, false, true);
                        ActivityNavigator.showToast(activity, "数据解析一次");
                    }

                }
            }
        });
    }

    /**
     * 根据是否透明更新铃铛
     *
     * @param isOpaque bar是否不透明
     */
    private void updateMsgIcon(boolean isOpaque) {
        // Picks one of four bell images: gray or white variant, each with or without the
        // new-message mark. It also records the choice in barOpaque.
        if (isOpaque) {
            barOpaque = true;
            tv_msg.setTextColor(getResources().getColor(R.color.txt_4_gray));
            if (hasNewMsg) {
                iv_message.setImageResource(R.mipmap.home_msg_gray_icon_new);
            } else {
                iv_message.setImageResource(R.mipmap.home_msg_gray_icon);
            }
        } else {
            barOpaque = false;
            tv_msg.setTextColor(getResources().getColor(R.color.white));
            if (hasNewMsg) {
                iv_message.setImageResource(R.mipmap.home_msg_icon_new);
            } else {
                iv_message.setImageResource(R.mipmap.home_msg_icon);
            }
        }
    }

    /**
     * 加载商品
     */
    private void loadProducts() {
        // Third step of the chain; it always asks for the first page of 20 products.
        RequestConfig config = new RequestConfig();
        config.url = "https://api.shop.example/api/HomeProductGet";
        config.requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("PageNo", "1");
        params.put("PageSize", "20");
        config.params = params;
        HttpClient.getInstance().request(config, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception error) {
                // A network error keeps the previous products and still runs the news refresh with
                // an empty cursor.
                if (isAdded()) {
                    lastNewsId = "";
                    loadNews(lastNewsId);
                }
            }

            @Override
            public void onResult(String result) {
                if (isAdded()) {
                    try {
                        JSONObject response = new JSONObject(result);
                        if (JsonResponseUtil.isSuccess(response)) {
                            // The cache entry and list are cleared before parsing. If the reply
                            // has no products, the strip is hidden on the next redraw. The missing
                            // cache key then makes the next initViewContent fetch everything
                            // instead of showing cache.
                            cacheManager.remove("url_home_product_acache_key");
                            //先移除
                            homeProducts.clear();
                            //再赋值
                            JSONObject data = response.getJSONObject("Data");
                            JSONArray array = data.getJSONArray("Products");
                            if (array != null && array.length() > 0) {
                                // A new list object replaces homeProducts here, not the one
                                // cleared above.
                                homeProducts = new Gson().fromJson(array.toString(), new TypeToken<List<HomeProductBean>>() {
                                }.getType());
                                cacheManager.put("url_home_product_acache_key", array);
                                lastNewsId = "";
                                loadNews(lastNewsId);
                            } else {
                                lastNewsId = "";
                                loadNews(lastNewsId);
                            }
                        } else {
                            lastNewsId = "";
                            loadNews(lastNewsId);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error shows the error state and stops the chain before news.
                        setStateVisibility(false, false, true);
                        ActivityNavigator.showToast(activity, "数据解析一次");
                    }
                }

            }
        });
    }

    /**
     * 刷新视图
     *
     * @param isOnlyNewsListChange 是否只刷新新闻列表
     */
    final void refreshHomeView(boolean isOnlyNewsListChange) {
        // The four lists are created non-null in initViewContent, so this branch only triggers if
        // a loader assigned null.
        if (categoryMenus == null || homeNews == null || homeProducts == null || adds == null) {
            setStateVisibility(false, false, true);
            return;
        }

        // A load-more only needs the news rows rebound.
        if (isOnlyNewsListChange) {
            listAdapter.setNews(homeNews);
            return;
        }


        if (homeProducts.size() == 0) {
            productPaddingView.setVisibility(View.GONE);
            productLayout.setVisibility(View.GONE);
        } else {
            productPaddingView.setVisibility(View.VISIBLE);
            productLayout.setVisibility(View.VISIBLE);
        }

        // The current categoryMenus object is passed because the loaders may have replaced it
        // since the adapter was built.
        menuHeaderAdapter.setMenus(categoryMenus);

        /*news list*/
        listAdapter.setNews(homeNews);
        /*newest product list*/
        newestProductAdapter.notifyDataSetChanged();

        // Pages are rebuilt on every full redraw from the current adds, using two drawables for
        // the page dots.
        if (adds.size() > 0) {
            convenientBanner.setVisibility(View.VISIBLE);
            ConvenientBanner banner = convenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<HomeAdBannerHolder>() {
                @Override
                public HomeAdBannerHolder createHolder() {
                    return new HomeAdBannerHolder(MainHomeFragment.this);
                }
            }, adds)

                    .setPageIndicator(new int[]{R.drawable.shape_add_white_index_bg, R.drawable.shape_add_green_index_bg});
            //指示器水平居中
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        } else {
            // With no ads, the banner is hidden and the menu header sits at the top of the list.
            convenientBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 获取首页菜单列表
     */
    public final void loadCategories() {
        // Set at the start of the chain so load-more stays blocked until the final loadNews
        // finishes.
        isLoading = true;
        RequestConfig config = new RequestConfig();
        config.url = "https://api.shop.example/api/GetCategories";
        config.requestType = 2;
        config.addJsonParam("Type", "1");
        config.logTag = "获取首页商品分类";
        HttpClient.getInstance().request(config, new Callback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception error) {
                // A network error keeps the previous menus and still moves on to ads; the cursor
                // is reset so the chain ends in a refresh.
                if (isAdded()) {
                    lastNewsId = "";
                    loadAds();
                }
            }

            @Override
            public void onResult(String result) {
                if (isAdded()) {
                    try {
                        JSONObject response = new JSONObject(result);
                        if (JsonResponseUtil.isSuccess(response)) {
                            JSONObject data = response.getJSONObject("Data");
                            JSONArray array = data.getJSONArray("TypeList");
                            // An empty array keeps the previous menus and writes nothing to the
                            // cache.
                            if (array != null && array.length() > 0) {

                                categoryMenus = new Gson().fromJson(array.toString(), new TypeToken<List<CategoryMenuBean>>() {
                                }.getType());
                                cacheManager.put("url_getcategories_acache_key", array);
                                // Every branch resets lastNewsId, so the final loadNews always
                                // replaces the news list.
                                lastNewsId = "";
                                loadAds();
                            } else {
                                lastNewsId = "";
                                loadAds();
                            }
                        } else {
                            lastNewsId = "";
                            loadAds();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setStateVisibility(false, false, true);
                        ActivityNavigator.showToast(activity, "数据解析一次");
                    }
                }
            }
        });
    }

    /**
     * Switches to the same state set before a cold-start load, then reruns the full chain.
     */
    @Override
    public final void onComplete() {
        super.onComplete();
        setStateVisibility(true, false, false);
        //重新加载
        loadCategories();
    }

    /**
     * The banner advances every 3000 ms only while the fragment is resumed. It relies on
     * convenientBanner having been set by initListHeaders.
     */
    @Override
    public final void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(3000L);
    }

    @Override
    public final void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    /**
     * Assigned in initViewContent. The loaders write under four keys, and initViewContent reads
     * all four back on the next start.
     */
    ACache cacheManager;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        //解除控件绑定
        ButterKnife.unbind(this);
        //去除绑定
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both of these events only rerun the unread-message check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckMsgEvent(IntEvent event) {
        checkNewMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckMsgNewEvent(SysMsgLoadedEvent event) {
        checkNewMessage();
    }


    /**
     * Opening messages needs a session; without one, the login screen opens instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_search:
                ActivityNavigator.startActivity(getActivity(), SearchActivity.class);
                break;
            case R.id.fl_msg:
                if (LoginSession.getInstance().loggedIn)
                    ActivityNavigator.startActivity(activity, SysMessageListActivity.class);
                else
                    ActivityNavigator.startActivity(activity, LoginActivity.class);
                break;
        }

    }

    /**
     * After login: recheck unread messages, show the refresh header, and reload the whole chain,
     * since data may depend on the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogInEvent(LoginEvent loginEvent) {
        checkNewMessage();
        //刷新数据
        xlist.startRefresh();
        loadCategories();
    }

    /**
     * 用户退出登陆
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutAction logoutAction) {
        // On logout the flag is cleared locally, with no request, and the bell is redrawn in the
        // current bar style before reloading.
        hasNewMsg = false;
        updateMsgIcon(barOpaque);
        xlist.startRefresh();
        loadCategories();
    }


    /**
     * 新资讯推送时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsPushEvent(NewsPushEvent event) {
        // A push refreshes only the news list and leaves the headers alone; it does not check
        // isLoading.
        lastNewsId = "";
        loadNews(lastNewsId);
    }

    /**
     * 更新分类菜单的商品数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUnReadMsgCountEvent(CategoryMenuEvent event) {
        // Product counts are merged by matching non-null ids. Menus with no match keep their old
        // count, and extra entries in the event are ignored. The beans are changed in place, so
        // notifying the adapter is enough to redraw.
        if (categoryMenus != null && categoryMenus.size() > 0 &&
                event.categoryMenus != null && event.categoryMenus.size() > 0) {
            for (CategoryMenuBean oldBean : categoryMenus) {
                for (CategoryMenuBean newBean : event.categoryMenus) {
                    if (newBean.getId() != null && oldBean.getId() != null && newBean.getId().equals(oldBean.getId())) {
                        oldBean.setProductCount(newBean.getProductCount());
                    }
                }
            }
            this.menuHeaderAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Order matters: the cache and EventBus are set up and the layout is set before the header
     * views are built and data is loaded.
     */
    @Override
    public final void initViewContent() {
        //初始化缓存对象
        cacheManager = ACache.get(getContext());
        //绑定通知监听
        EventBus.getDefault().register(this);
        //设置主view
        setContentLayout(R.layout.frag_main_home);


        // Runs before the lists exist; it only touches hasNewMsg and the bell views.
        checkNewMessage();


        // The lists are created before initListHeaders because the adapters built there take
        // categoryMenus and homeNews directly.
        categoryMenus = new ArrayList<>();
        homeNews = new ArrayList<>();
        adds = new ArrayList<>();
        homeProducts = new ArrayList<>();

        cacheManager = ACache.get(getContext());

        JSONArray menuArray = cacheManager.getAsJSONArray("url_getcategories_acache_key");
        JSONArray newsArray = cacheManager.getAsJSONArray("url_homearticleget_acache_key");
        JSONArray addArray = cacheManager.getAsJSONArray("url_home_add_acache_key");
        JSONArray productArray = cacheManager.getAsJSONArray("url_home_product_acache_key");

        // All four cache keys must be present. If any is missing, nothing cached is shown and the
        // full chain runs.
        if (menuArray == null || newsArray == null || addArray == null || productArray == null) {
            setStateVisibility(true, false, false);
            initListHeaders();

            loadCategories();
        } else {
            //缓存有数据
            initListHeaders();
            try {
                categoryMenus = new Gson().fromJson(menuArray.toString(), new TypeToken<List<CategoryMenuBean>>() {
                }.getType());
                adds = new Gson().fromJson(addArray.toString(), new TypeToken<List<AddBean>>() {
                }.getType());
                homeProducts = new Gson().fromJson(productArray.toString(), new TypeToken<List<HomeProductBean>>() {
                }.getType());
                ArrayList<HomeNewsBean> newsList = new Gson().fromJson(newsArray.toString(), new TypeToken<List<HomeNewsBean>>() {
                }.getType());
                homeNews.clear();
                homeNews.addAll(newsList);
                // The cursor comes from the last cached row, so a load-more continues after the
                // cached page. An empty cached news array throws here and falls into the catch
                // branch.
                lastNewsId = newsList.get(newsList.size() - 1).getId();
                refreshHomeView(false);
                // Cached content stays visible while the network refresh below runs.
                setStateVisibility(false, true, false);
                //获取网络数据
                loadCategories();
            } catch (Exception e) {
                // Any failure while reading the cache resets the news list and cursor and fetches
                // as on a cold start. Lists parsed before the failure are kept.
                lastNewsId = "";
                homeNews.clear();
                setStateVisibility(true, false, false);
                loadCategories();
            }
        }
    }
}
