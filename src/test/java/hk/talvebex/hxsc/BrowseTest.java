/*
 * Robolectric tests of the browsing screens, run against the backend server that AppTest starts
 * for the class. The static helpers read a list's rows through its adapter, tap banner pages, and
 * drive pull-down and scroll-to-end gestures so the tests can compare screen text with the
 * server's seeded data. A test that adds data to the server's store does it under the store's
 * lock, through change() or addProducts(), and removes it again in a finally block so later tests
 * see only the seeded data. Every wait runs the main looper through waitUntil or awaitRequests, so
 * answers from the server reach the screens before assertions read them.
 */
package hk.talvebex.hxsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.Store;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.hx.okhttputils.OkHttpUtils;

import hk.talvebex.hxsc.bean.CategoryMenuBean;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.ui.activity.CategoryActivity;
import hk.talvebex.hxsc.ui.activity.CommonWebActivity;
import hk.talvebex.hxsc.ui.activity.NewsDetailAcitity;
import hk.talvebex.hxsc.ui.activity.ProductInfoActivity;
import hk.talvebex.hxsc.ui.activity.ProductTypeListActivity;
import hk.talvebex.hxsc.ui.activity.SearchActivity;
import hk.talvebex.hxsc.ui.activity.SearchResultActivity;
import hk.talvebex.hxsc.ui.activity.ShopProductListActivity;
import hk.talvebex.hxsc.ui.base.PictureActivity;

import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import uk.co.senab.photoview.PhotoView;

/** Browsing: the home feed, banners and news, categories, search, product pages, pictures, web pages. */
public class BrowseTest extends AppTest {

    /** The texts of each row the list's adapter holds (headers and footers left out), "|"-joined. */
    static List<String> rows(AdapterView<?> list) {
        // A list with a pull-down header or a load-more footer wraps its adapter, so unwrapping it
        // keeps the count to data rows only.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        // Each row is built fresh with no recycled view, so rows off screen are read too; the
        // trailing newline is trimmed and inner ones become "|", e.g. "五金工具\n2\n" turns into
        // "五金工具|2".
        for (int i = 0; i < adapter.getCount(); i++) out.add(texts(adapter.getView(i, null, list)).trim().replace('\n', '|'));
        return out;
    }

    /** The first text of each row: the names. */
    static List<String> names(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // split takes a regex, so the pipe is escaped; a row with no "|" gives back the whole row.
        for (String row : rows(list)) out.add(row.split("\\|")[0]);
        return out;
    }

    /** The row's view as the list's adapter makes it, to tap. */
    static View row(AdapterView<?> list, int position) {
        // Positions index the unwrapped adapter, so 0 is the first data row, never a header; the
        // view returned is new and unattached, but the click listeners the adapter sets on it
        // still fire.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter.getView(position, null, list);
    }

    /** The banner page at offset pages after the one shown. */
    static View page(ConvenientBanner<?> banner, int offset) {
        // The pager is taken as the banner's first child; offset 0 builds the page now shown,
        // offset 1 the one after it.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        return (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem() + offset);
    }

    /** Scrolls the list to its top, drags it down and lets go. */
    static void pull(ListView list) {
        // Selecting row 0 and idling lays the list out at its top before the drag begins.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Moves run from y 50 to 850 in steps of 100, nine events and an 800-pixel drag, all with
        // one timestamp.
        for (int y = 50; y <= 850; y += 100) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 850, 0));
    }

    /** Scrolls to the last row, which brings the load-more footer into view. */
    static void scrollToEnd(ListView list) {
        // getCount includes headers and footers: with one header, 20 rows and one footer it is 22,
        // and 22 - 1 - 1 = 20 is the position of the last row.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        ShadowLooper.idleMainLooper();
    }

    static View home() {
        // Waiting for the news list to fill means the feed request has answered; a later test
        // relies on this to leave that answer cached.
        View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        waitUntil(() -> rows((ListView) root.findViewById(R.id.xlist)).size() > 0);
        return root;
    }

    static List<Store.Product> addProducts(String shopId, String categoryId, String name, int count) {
        List<Store.Product> added = new ArrayList<>();
        // Held under the store's lock so the server never answers from a half-built list.
        synchronized (server.store()) {
            for (int i = 1; i <= count; i++) {
                Store.Product p = new Store.Product();
                p.id = server.store().newId();
                p.shopId = shopId;
                p.categoryId = categoryId;
                p.name = name + i;
                p.desc = "";
                p.unit = "台";
                // Row i gets second i of the same minute, e.g. "2023-01-01 00:00:07" for i = 7, so
                // higher numbers are newer and date order puts name1 last.
                p.createTime = String.format("2023-01-01 00:00:%02d", i);
                // Prices and stock grow with i: row 3 has market price 103, sale price 93 and
                // stock 3.
                p.marketPrice = new BigDecimal(100 + i);
                p.salePrice = new BigDecimal(90 + i);
                p.stock = i;
                p.status = 1;
                server.store().products.add(p);
                added.add(p);
            }
        }
        // The products are returned so the caller can remove exactly these from the store
        // afterwards.
        return added;
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void homeFeedShowsMenuProductsAndNewsAndPagesNewsAfterARefresh() {
        View home = home();
        ListView xlist = home.findViewById(R.id.xlist);
        // Each menu cell shows its name and, for the first five, a number; the last two cells show
        // only a name.
        assertEquals(Arrays.asList("五金工具|2", "电工电料|1", "粮油米面|2", "生鲜果蔬|2", "家居日用|1", "办公用品", "更多"),
                rows((AdapterView<?>) home.findViewById(R.id.gv_header_menu)));
        RecyclerView newest = home.findViewById(R.id.rv_newest_product);
        assertEquals(8, newest.getAdapter().getItemCount());
        // The first newest-product card shows only its price.
        assertEquals("￥220.00", texts(newest.getChildAt(0)).trim());
        assertEquals(Arrays.asList("交易保证金规则说明|平台公告|2024-05-09", "五金行业易货交易火热|行业资讯|2024-05-05",
                "易货平台商户入驻指南|平台公告|2024-05-01"), rows(xlist));

        List<Store.News> added = new ArrayList<>();
        // Twenty-two items, ids "910" to "931", all dated in 2023, so they sort after the three
        // seeded 2024 items and give 25 news in all.
        for (int i = 10; i < 32; i++) {
            Store.News n = new Store.News();
            n.id = "9" + i;
            n.title = "旧闻" + i;
            n.category = "行业资讯";
            n.releaseTime = "2023-01-" + i;
            added.add(n);
        }
        // change() first lets requests in flight answer, then edits the list under the store's
        // lock.
        change(() -> server.store().news.addAll(added));
        try {
            pull(xlist);
            // The refresh reloads page one: the 3 seeded items and 17 of the added ones.
            waitUntil(() -> rows(xlist).size() == 20);
            scrollToEnd(xlist);
            // Reaching the footer loads the last 5, for 25 rows.
            waitUntil(() -> rows(xlist).size() == 25);
            // 25 distinct rows prove that no item from page one came back on page two.
            assertEquals(25, new HashSet<>(rows(xlist)).size());
            // The last row is the oldest item, dated 2023-01-10.
            assertEquals("旧闻10", names(xlist).get(24));
        } finally {
            // Removed in finally so the other tests still see only the three seeded items.
            change(() -> server.store().news.removeAll(added));
        }
    }

    @Test
    public void homeShowsTheCachedFeedOrTheErrorViewWhenTheServerCannotBeReached() throws Exception {
        int port;
        // Opening and closing a server socket on port 0 yields a port with nothing listening, so
        // connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Pointing hxsc.server at that port makes the next screen's requests fail.
        System.setProperty("hxsc.server", "http://127.0.0.1:" + port);
        try {
            // Nothing cached yet: the error view, not a loading view that never ends.
            View first = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
            awaitRequests();
            assertTrue(first.findViewById(R.id.fl_base_error).isShown());
        } finally {
            // Restored in finally so a failed assertion does not leave the rest of the class
            // pointed at the closed port.
            System.setProperty("hxsc.server", server.baseUrl());
        }
        // A successful load against the real server fills the cache that the second failing start
        // reads from.
        home();
        System.setProperty("hxsc.server", "http://127.0.0.1:" + port);
        try {
            View home = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
            awaitRequests();
            // The cached feed matches the live one: 3 news rows and 7 menu cells.
            assertEquals(3, rows((ListView) home.findViewById(R.id.xlist)).size());
            assertEquals(7, rows((AdapterView<?>) home.findViewById(R.id.gv_header_menu)).size());
            assertEquals(View.VISIBLE, home.findViewById(R.id.convenientBanner).getVisibility());
            assertTrue(home.findViewById(R.id.rv_newest_product).isShown());
            // A pull-down that fails ends its indicator.
            pull(home.findViewById(R.id.xlist));
            awaitRequests();
            assertEquals(View.GONE, home.findViewById(R.id.pb_xlist_header).getVisibility());
        } finally {
            System.setProperty("hxsc.server", server.baseUrl());
        }
    }

    @Test
    public void bannerOpensItsProductOrPageAndNewsRowOpensTheArticle() {
        View home = home();
        ConvenientBanner<?> banner = home.findViewById(R.id.convenientBanner);
        // The first banner page links to a product.
        page(banner, 0).performClick();
        ProductInfoActivity info = next(ProductInfoActivity.class);
        assertEquals("6", info.getIntent().getStringExtra("ProductId"));
        waitUntil(() -> screen(info).contains("东北珍珠大米"));

        // Advancing the main looper three seconds turns the banner to its next page, which links
        // to a web page.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        page(banner, 0).performClick();
        CommonWebActivity web = next(CommonWebActivity.class);
        assertEquals(server.baseUrl() + "/m-Wap/News/Index?id=1&type=1",
                shadowOf((WebView) web.findViewById(R.id.wv_common_web)).getLastLoadedUrl());

        // Row 1 is the second news item, so its detail page loads the article with id=2.
        row((ListView) home.findViewById(R.id.xlist), 1).findViewById(R.id.ll_parent).performClick();
        NewsDetailAcitity news = next(NewsDetailAcitity.class);
        assertTrue(screen(news).contains("五金行业易货交易火热"));
        assertEquals(server.baseUrl() + "/m-Wap/News/Index?id=2&type=1",
                shadowOf((WebView) news.findViewById(R.id.wv_common_web)).getLastLoadedUrl());
    }

    @Test
    public void webPageTakesThePageTitleOnlyWithoutAGivenTitleOrAnAd() {
        String noScheme = server.baseUrl().substring("http://".length()) + "/page/pay";
        CommonWebActivity plain = start(CommonWebActivity.class, "url", noScheme);
        WebView view = plain.findViewById(R.id.wv_common_web);
        assertEquals("http://" + noScheme, shadowOf(view).getLastLoadedUrl());
        // The test calls the chrome client's title callback itself to act as the page reporting
        // its title.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "保证金支付说明");
        assertTrue(screen(plain).contains("保证金支付说明"));

        CommonWebActivity titled = start(CommonWebActivity.class, "url", server.baseUrl() + "/page/pay", "title", "支付说明");
        view = titled.findViewById(R.id.wv_common_web);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "保证金支付说明");
        // A title passed in the intent stays in place of the page's title.
        assertTrue(screen(titled).contains("支付说明"));
        assertFalse(screen(titled).contains("保证金支付说明"));

        // start() only passes string extras, so the boolean isHomeAd needs a hand-built intent.
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class).putExtra("url", server.baseUrl())
                .putExtra("isHomeAd", true);
        CommonWebActivity adPage = Robolectric.buildActivity(CommonWebActivity.class, ad).setup().get();
        view = adPage.findViewById(R.id.wv_common_web);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "保证金支付说明");
        assertFalse(screen(adPage).contains("保证金支付说明"));
    }

    @Test
    public void categoryListSortsByDateSalesAndPriceBothWays() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btm_menu_catagry).performClick();
        // The grid is looked up inside the main pager, where the category tab shows it.
        AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) main.findViewById(R.id.vp_main_container)).findViewById(R.id.gv_category);
        waitUntil(() -> rows(grid).size() == 8);
        assertEquals("五金工具|2", rows(grid).get(0));
        assertEquals("数码家电", rows(grid).get(7));
        row(grid, 0).findViewById(R.id.fl_parent).performClick();
        ProductTypeListActivity list = next(ProductTypeListActivity.class);
        ListView lv = list.findViewById(R.id.lv_product_type_list);
        // The default order is by date, newest first.
        waitUntil(() -> names(lv).equals(Arrays.asList("电动螺丝刀", "不锈钢扳手套装")));
        // The first tap on price sorts from the lower price (￥128) up; the second reverses it.
        list.findViewById(R.id.ll_product_type_list_column_price).performClick();
        waitUntil(() -> names(lv).equals(Arrays.asList("不锈钢扳手套装", "电动螺丝刀")));
        list.findViewById(R.id.ll_product_type_list_column_price).performClick();
        waitUntil(() -> names(lv).equals(Arrays.asList("电动螺丝刀", "不锈钢扳手套装")));
        // Sales order puts the wrench set first.
        list.findViewById(R.id.tv_product_type_list_column_sales).performClick();
        waitUntil(() -> names(lv).equals(Arrays.asList("不锈钢扳手套装", "电动螺丝刀")));
        assertEquals("￥128.00", rows(lv).get(0).split("\\|")[1]);
        // The date answer that comes once sales is chosen again is dropped.
        synchronized (server.store()) {
            // Holding the store's lock keeps the server from answering the date request this tap
            // sends.
            list.findViewById(R.id.tv_product_type_list_column_all).performClick();
            ShadowLooper.idleMainLooper();
        }
        while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        synchronized (server.store()) {
            // Idling now runs the late date answer; the sales request sent by this tap waits on
            // the lock, so the rows still shown must keep the sales order, which fails if the
            // stale answer were applied.
            list.findViewById(R.id.tv_product_type_list_column_sales).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList("不锈钢扳手套装", "电动螺丝刀"), names(lv));
        }
    }

    @Test
    public void moreOpensAllCategoriesAndAnEmptyCategoryShowsItsEmptyView() {
        View home = home();
        AdapterView<?> menu = home.findViewById(R.id.gv_header_menu);
        // Cell 6 is the last menu cell, "更多".
        row(menu, 6).findViewById(R.id.fl_parent).performClick();
        CategoryActivity all = next(CategoryActivity.class);
        AdapterView<?> grid = all.findViewById(R.id.gv_category);
        waitUntil(() -> rows(grid).size() == 8);
        // Cell 6 of the full grid is a category with no products.
        row(grid, 6).findViewById(R.id.fl_parent).performClick();
        ProductTypeListActivity list = next(ProductTypeListActivity.class);
        // The category object travels as a serializable extra and is read back from the activity's
        // extras field.
        assertEquals("服装鞋帽", ((CategoryMenuBean) list.extras.getSerializable("Category")).getName());
        waitUntil(() -> screen(list).contains("该分类下暂无商品"));
        assertEquals(0, rows((ListView) list.findViewById(R.id.lv_product_type_list)).size());
    }

    @Test
    public void listsLoadTheNextTwentyWhenScrolledToTheEnd() {
        // Twenty-five products in category 8 of shop 1, more than one page of 20.
        List<Store.Product> added = addProducts("1", "8", "平板电脑", 25);
        try {
            CategoryMenuBean digital = new CategoryMenuBean();
            digital.setId("8");
            digital.setName("数码家电");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductTypeListActivity.class).putExtra("Category", digital);
            ListView byType = Robolectric.buildActivity(ProductTypeListActivity.class, intent).setup().get()
                    .findViewById(R.id.lv_product_type_list);
            waitUntil(() -> rows(byType).size() == 20);
            scrollToEnd(byType);
            waitUntil(() -> rows(byType).size() == 25);
            // With date order the oldest added product, number 1, comes last at position 24.
            assertEquals("平板电脑1", names(byType).get(24));

            ListView found = start(SearchResultActivity.class, "Key", "平板").findViewById(R.id.lv_search_result);
            waitUntil(() -> rows(found).size() == 20);
            scrollToEnd(found);
            waitUntil(() -> rows(found).size() == 25);
            // All 25 results differ, so the second page repeats none of the first.
            assertEquals(25, new HashSet<>(rows(found)).size());

            ListView shop = start(ShopProductListActivity.class, "ShopId", "1", "ShopName", "鑫源五金商行")
                    .findViewById(R.id.lv_shop_product_list);
            waitUntil(() -> rows(shop).size() == 20);
            scrollToEnd(shop);
            // Shop 1 holds its 4 seeded products plus the 25 added, 29 in all.
            waitUntil(() -> rows(shop).size() == 29);
            // Removing the first added product from both the list and the store keeps the finally
            // block in step with the store.
            change(() -> server.store().products.remove(added.remove(0)));
            // A refresh starts again from page one, so the next scroll loads 8 more for 28.
            pull(shop);
            waitUntil(() -> rows(shop).size() == 20);
            scrollToEnd(shop);
            waitUntil(() -> rows(shop).size() == 28);
        } finally {
            change(() -> server.store().products.removeAll(added));
        }
    }

    @Test
    public void searchKeepsTheLastTenKeywordsAndShowsMatchesOrTheEmptyView() {
        // Eleven searches: 词0 to 词9, then 大米; each search closes its screen.
        for (int i = 0; i <= 10; i++) {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            EditText input = search.findViewById(R.id.et_search_input);
            input.setText(i == 10 ? "大米" : "词" + i);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(search.isFinishing());
        }
        // next() takes the screen asked for last, the search for 大米.
        SearchResultActivity result = next(SearchResultActivity.class);
        ListView list = result.findViewById(R.id.lv_search_result);
        waitUntil(() -> rows(list).size() == 1);
        assertEquals("东北珍珠大米", names(list).get(0));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup history = search.findViewById(R.id.fl_search);
        // Only ten keywords are kept, newest first, so 词0 has dropped out.
        assertEquals(10, history.getChildCount());
        assertEquals("大米\n词9\n词8\n词7\n词6\n词5\n词4\n词3\n词2\n词1\n", texts(history));
        // Child 9 is the oldest kept keyword, 词1.
        history.getChildAt(9).performClick();
        assertEquals("词1", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("Key"));
        SearchResultActivity none = next(SearchResultActivity.class);
        waitUntil(() -> none.findViewById(R.id.ll_search_result).isShown());
        assertTrue(screen(none).contains("没有找到与“词1”相关的商品"));
        assertFalse(none.findViewById(R.id.lv_search_result).isShown());

        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Searching 词1 again moved it to the front: the first five characters are "词1\n词9".
        assertEquals("词1\n词9", texts(search.findViewById(R.id.fl_search)).substring(0, 5));
        search.findViewById(R.id.iv_search_history_clear).performClick();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.fl_search)).getChildCount());
        // With the history cleared, its whole section is hidden.
        assertEquals(View.INVISIBLE, visibility(search, R.id.ll_search_content));
    }

    @Test
    public void productPageShowsStockAndTradesToALoggedInUserAndLeadsToShopAndPictures() {
        // A trade record on product 1, removed again in finally.
        Store.Record record = new Store.Record();
        record.tradeId = "T1";
        record.userName = "张三";
        record.count = 3;
        record.tradeDate = "2024-05-10 10:00:00";
        change(() -> server.store().product("1").trades.add(record));
        try {
            ProductInfoActivity info = start(ProductInfoActivity.class, "ProductId", "1");
            waitUntil(() -> screen(info).contains("不锈钢扳手套装"));
            String shown = screen(info);
            assertTrue(shown.contains("￥100.00") && shown.contains("商品描述：12件套，铬钒钢材质"));
            // Logged out, the stock line keeps its space but stays hidden and the trade history is
            // gone.
            assertEquals(View.INVISIBLE, visibility(info, R.id.tv_product_info_stock));
            assertEquals(View.GONE, visibility(info, R.id.ll_product_info_history));

            login("13800000003");
            // Logging in reloads the open product page, which now shows stock and trades.
            waitUntil(() -> screen(info).contains("库存 50 件"));
            awaitRequests();
            assertEquals(View.VISIBLE, visibility(info, R.id.ll_product_info_history));
            // The added record is the second row; its date shows with slashes and no time.
            assertEquals(Arrays.asList("张三|3|2024/05/10"), rows((ListView) info.findViewById(R.id.lv_product_info_trade)).subList(1, 2));

            FrameLayout images = info.findViewById(R.id.fl_product_info_banner);
            // The reload at the login shows its banner in place of the first.
            assertEquals(1, images.getChildCount());
            // Offset 1 is the second picture, so the picture screen opens showing 2/2.
            page((ConvenientBanner<?>) images.getChildAt(images.getChildCount() - 1), 1).performClick();
            PictureActivity pictures = next(PictureActivity.class);
            assertEquals(Arrays.asList(server.baseUrl() + "/hxsc/seed/gray.png", server.baseUrl() + "/hxsc/seed/blue.png"),
                    pictures.extras.getStringArrayList("params_picture_list"));
            assertTrue(screen(pictures).contains("2/2"));

            info.findViewById(R.id.ll_product_info_shop).performClick();
            ShopProductListActivity shop = next(ShopProductListActivity.class);
            assertTrue(screen(shop).contains("鑫源五金商行"));
            ListView list = shop.findViewById(R.id.lv_shop_product_list);
            waitUntil(() -> rows(list).size() > 0);
            // The shop lists its four seeded products.
            assertEquals(Arrays.asList("多功能收纳箱|￥60.00|库存 100", "国标铜芯电线|￥320.00|库存 30", "电动螺丝刀|￥260.00|库存 20",
                    "不锈钢扳手套装|￥128.00|库存 50"), rows(list));
        } finally {
            change(() -> server.store().product("1").trades.remove(record));
        }
    }

    @Test
    public void ownOffShelfProductHidesTradingAndAMissingOneShowsTheErrorView() {
        // The user logged in here is the one whose shop the off-shelf product 5 belongs to.
        login("13800000001");
        ProductInfoActivity own = start(ProductInfoActivity.class, "ProductId", "5");
        waitUntil(() -> screen(own).contains("家用工具箱"));
        assertEquals(View.GONE, visibility(own, R.id.tv_product_info_cart));
        assertEquals(View.GONE, visibility(own, R.id.ll_product_info_shop));

        // No product has id 999, so the page shows its error view and hides its content.
        ProductInfoActivity missing = start(ProductInfoActivity.class, "ProductId", "999");
        waitUntil(() -> missing.findViewById(R.id.fl_base_error).isShown());
        assertFalse(missing.findViewById(R.id.fl_base_container).isShown());
    }

    /** Taps the view where a finger would, down and up at once. */
    static void tap(View view) {
        // Down and up at the same point and time; 50, 50 lies inside the view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void aTapOnAZoomedPictureZoomsOutAndTheNextClosesIt() {
        PictureActivity pictures = start(PictureActivity.class, "params_picture", server.baseUrl() + "/hxsc/seed/page2.png");
        PhotoView photo = pictures.findViewById(R.id.iv_show_photo);
        // Zoomed in, as a pinch leaves it.
        photo.setScale(2f);
        tap(photo);
        // Advancing the looper a second lets the tap's handling finish before the scale is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1f, photo.getScale(), 0f);
        assertFalse(pictures.isFinishing());
        tap(photo);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void savingAPictureDownloadsItIntoThePictureFolder() throws Exception {
        // A progress record cut off mid-write by an earlier run restarts the download.
        new File(FileUtils.getPictureDir()).mkdirs();
        // A progress record holding only a cut-off JSON start.
        Files.write(new File(FileUtils.getPictureDir(), ".page2.png.tmp").toPath(), "{\"curSize\":".getBytes());
        Bundle extras = new Bundle();
        extras.putStringArrayList("params_picture_list", new ArrayList<>(Arrays.asList(server.baseUrl() + "/hxsc/seed/page2.png")));
        PictureActivity pictures = Robolectric.buildActivity(PictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class).putExtras(extras)).setup().get();
        // A long press opens the dialog that holds the save action.
        pictures.findViewById(R.id.iv_show_photo).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture_save).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(pictures).getLastRequestedPermission();
        assertArrayEquals(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The test delivers the permission result itself, as the system would after the user
        // grants it.
        pictures.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        waitToast("图片已保存到相册");
        // The saved file must match the server's stored bytes exactly.
        assertArrayEquals(server.store().objects.get("hxsc/seed/page2.png").data,
                Files.readAllBytes(new File(FileUtils.getPictureDir(), "page2.png").toPath()));

        // No object is stored under none.png, so the download fails, a failure toast shows, and no
        // file is left behind.
        PictureActivity gone = start(PictureActivity.class, "params_picture", server.baseUrl() + "/hxsc/seed/none.png");
        gone.findViewById(R.id.iv_show_photo).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture_save).performClick();
        waitToast("图片保存失败");
        assertFalse(new File(FileUtils.getPictureDir(), "none.png").exists());
    }
}
