/*
 * Exercises the trade cart and a trade's whole life between shops "1" and "2", reading and editing
 * the test server's Store directly. The helpers build on one another: cartWith seeds shop "1"'s
 * cart and opens it, and sponsor turns one cart line into an order. reply then has shop "2" answer
 * that order, and sign completes a contract with the SMS code the server recorded. Store edits are
 * made under the lock on server.store(), either directly or through change. Order status values
 * are checked as numbers: 3 after sponsoring, 6 after reply, 7 and 9 after each signature, and 17
 * after a refusal.
 */
package hk.talvebex.hxsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import backend.Store;
import com.hx.okhttputils.OkHttpUtils;
import hk.talvebex.hxsc.bean.TradeShopBean;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.IntEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.event.TextValueEvent;
import hk.talvebex.hxsc.service.DownLoadContractService;
import hk.talvebex.hxsc.ui.activity.ContractPreviewActivity;
import hk.talvebex.hxsc.ui.activity.ContractSignActivity;
import hk.talvebex.hxsc.ui.activity.LoginActivity;
import hk.talvebex.hxsc.ui.activity.MyTradeActivity;
import hk.talvebex.hxsc.ui.activity.MyTradeDetailActivity;
import hk.talvebex.hxsc.ui.activity.ProductInfoActivity;
import hk.talvebex.hxsc.ui.activity.TradeListActivity;
import hk.talvebex.hxsc.ui.activity.TradeReplyActivity;
import hk.talvebex.hxsc.ui.activity.TradeSponsorActivity;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trade cart, a trade between shops "1" and "2" from sponsoring to a signed contract, and refusing. */
public class TradeTest extends AppTest {

    /**
     * Depth-first search that collects every view under v whose id equals id, v included. List
     * rows reuse the same ids, so several matches are normal.
     */
    static void views(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The view with the id in the list row that shows the text. */
    static View row(Activity a, String text, int id) {
        List<View> found = new ArrayList<>();
        views(a.getWindow().getDecorView(), id, found);
        for (View v : found) {
            // Walks up from the match to the view directly under the AdapterView, which is the
            // whole row. The match must therefore sit inside an AdapterView.
            View r = v;
            while (!(r.getParent() instanceof AdapterView)) r = (View) r.getParent();
            // The first row whose texts contain the text wins, so the text should belong to one
            // row only. If no row matches, the AssertionError below is thrown.
            if (texts(r).contains(text)) return v;
        }
        throw new AssertionError("no row showing " + text);
    }

    /** Logs out the way the app does (screens of the last user close) and logs in as another merchant. */
    static void switchTo(String phone) {
        // The session is cleared before LogoutAction is posted, and the new phone logs in only
        // after both steps.
        LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
        EventBus.getDefault().post(new LogoutAction());
        login(phone);
    }

    static Store.CartLine cartLine(String userId, String productId) {
        // Reads under the store's lock and returns the live CartLine. Callers can therefore poll
        // its count or selected fields while the app changes them, and get null once the line is
        // gone.
        synchronized (server.store()) {
            for (Store.CartLine l : server.store().cart(userId)) if (l.productId.equals(productId)) return l;
        }
        return null;
    }

    /** Shop "1" has these products of shop "2" (id, count, ...) in its cart, and opens the cart. */
    static TradeListActivity cartWith(String... idCount) {
        // The cart is cleared first, so only the given lines remain. Arguments are read in pairs
        // of id then count: ("8","1","9","1") gives one each of products 8 and 9, with skuId "S8"
        // and "S9".
        change(() -> {
            server.store().cart("1").clear();
            for (int i = 0; i < idCount.length; i += 2) {
                Store.CartLine l = new Store.CartLine();
                l.productId = idCount[i];
                l.skuId = "S" + idCount[i];
                l.count = Integer.parseInt(idCount[i + 1]);
                server.store().cart("1").add(l);
            }
        });
        // Logs in only when no one is logged in, so a test already logged in as another user keeps
        // that session.
        if (!LoginSession.getInstance().loggedIn) login("13800000001");
        TradeListActivity t = Robolectric.buildActivity(TradeListActivity.class).setup().get();
        // Seeing the first product's name on screen shows that the cart load has been answered and
        // drawn.
        waitUntil(() -> screen(t).contains(server.store().product(idCount[0]).name));
        return t;
    }

    /** Shop "1" asks shop "2" for one bag of rice from its cart; returns My trades, which the app opens then. */
    static MyTradeActivity sponsor() {
        // One of product 6; the sponsor screen is then expected to show a 100.00 total and a 10.00
        // line.
        TradeListActivity t = cartWith("6", "1");
        t.findViewById(R.id.tv_trade_sponsor_confirm).performClick();
        TradeSponsorActivity s = next(TradeSponsorActivity.class);
        waitUntil(() -> screen(s).contains("绿野农产品店"));
        assertTrue(screen(s).contains("￥100.00\n保证金\n￥ 10.00"));
        s.findViewById(R.id.tv_trade_sponsor_confirm).performClick();
        // The sponsor screen finishes once the order is accepted, and only then is MyTradeActivity
        // expected.
        waitUntil(s::isFinishing);
        return next(MyTradeActivity.class);
    }

    static String lastOrder() {
        // The newest order is the last one appended to the store's list; an empty list throws
        // IndexOutOfBoundsException.
        return server.store().orders.get(server.store().orders.size() - 1).id;
    }

    static MyTradeDetailActivity detail(String orderId, String menu) {
        // Opens the detail through the "tradeId" extra and waits for a menu text that only the
        // current user's side sees.
        MyTradeDetailActivity d = start(MyTradeDetailActivity.class, "tradeId", orderId);
        waitUntil(() -> screen(d).contains(menu));
        return d;
    }

    /** Shop "2" opens the trade, picks one wrench set of shop "1" on the third page and replies. */
    static MyTradeDetailActivity reply(String orderId) {
        // The reply runs as shop "2", so the switch must come first; the detail's reply actions
        // belong to the responding side.
        switchTo("13800000002");
        MyTradeDetailActivity d = detail(orderId, "回应交易");
        // The third tab lists shop "1"'s goods. Adding one wrench set enables tv_menu_2, while a
        // screwdriver alone leaves it disabled (see myTradesAndDetailBySide).
        d.findViewById(R.id.rl_index_3).performClick();
        row(d, "不锈钢扳手套装", R.id.iv_plus).performClick();
        assertTrue(d.findViewById(R.id.tv_menu_2).isEnabled());
        d.findViewById(R.id.tv_menu_2).performClick();
        TradeReplyActivity r = next(TradeReplyActivity.class);
        waitUntil(() -> screen(r).contains("￥ 10.00"));
        assertTrue(screen(r).contains("鑫源五金商行\n发起时间"));
        r.findViewById(R.id.tv_trade_reply_confirm).performClick();
        waitUntil(r::isFinishing);
        // The detail reloading with the contract button shows that the reply went through;
        // replyTrade expects status 6 at this point.
        waitUntil(() -> screen(d).contains("浏览合同"));
        return d;
    }

    /** From the detail's contract button: signs with the SMS code sent to the phone. */
    static void sign(MyTradeDetailActivity d, String phone) {
        d.findViewById(R.id.tv_menu_1).performClick();
        ContractPreviewActivity c = next(ContractPreviewActivity.class);
        // The contract list holds two pages once loaded; waiting for them keeps the sign click
        // from running before the preview is ready.
        waitUntil(() -> ((ListView) c.findViewById(R.id.lv_contract)).getAdapter().getCount() == 2);
        c.findViewById(R.id.tv_sign_contract).performClick();
        ContractSignActivity s = next(ContractSignActivity.class);
        ((EditText) s.findViewById(R.id.ll_contract_sign_phone).findViewById(R.id.et_input)).setText(phone);
        // Resetting toasts first makes waitToast match this code send, not an earlier toast with
        // the same text.
        ShadowToast.reset();
        s.findViewById(R.id.tv_contract_sign_code_get).performClick();
        waitToast("验证码已发送");
        ((EditText) s.findViewById(R.id.et_contract_sign_code)).setText(server.lastCode(phone, "5"));
        s.findViewById(R.id.tv_contract_sign_confirm).performClick();
        waitUntil(s::isFinishing);
        // Signing finishes both the sign screen and the preview that opened it.
        assertTrue(c.isFinishing());
    }

    @Test
    public void addToCart() {
        // Clearing the cart means the one add plus one tap on plus ends at a count of exactly 2.
        change(() -> server.store().cart("1").clear());
        login("13800000001");
        ProductInfoActivity p = start(ProductInfoActivity.class, "ProductId", "7");
        waitUntil(() -> screen(p).contains("压榨花生油"));
        p.findViewById(R.id.tv_product_info_cart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cart_dialog_ok).performClick();
        waitToast("已加入交易单");
        assertEquals(2, cartLine("1", "7").count);
        TradeListActivity t = next(TradeListActivity.class);
        waitUntil(() -> screen(t).contains("压榨花生油"));
        // Two at 120.00 each give the 240.00 total.
        assertTrue(screen(t).contains("绿野农产品店\n压榨花生油\n120.00\n2\n合计：￥240.00"));
        // Goods of a second shop come ticked too: the first shop stays the one ticked, totalled and sponsored.
        Store.Product pen = MerchantTest.newProduct(MerchantTest.newShop(newUser("13900000401"), 7, "6"), "钢笔", 1);
        ProductInfoActivity q = start(ProductInfoActivity.class, "ProductId", pen.id);
        waitUntil(() -> screen(q).contains("钢笔"));
        q.findViewById(R.id.tv_product_info_cart).performClick();
        // The reset makes the wait match this add rather than the identical toast left by the
        // first add.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cart_dialog_ok).performClick();
        waitToast("已加入交易单");
        TradeListActivity both = next(TradeListActivity.class);
        waitUntil(() -> screen(both).contains("钢笔"));
        // The total stays 240.00 because only the first shop's line is ticked. Sponsoring
        // therefore passes shop "2" in TradeShopBean.
        assertTrue(screen(both).contains("合计：￥240.00"));
        assertTrue(row(both, "压榨花生油", R.id.iv_item_select).isSelected());
        assertFalse(row(both, "钢笔", R.id.iv_item_select).isSelected());
        both.findViewById(R.id.tv_trade_sponsor_confirm).performClick();
        assertEquals("2", ((TradeShopBean) next(TradeSponsorActivity.class).extras.getSerializable("TradeShopBean")).getShopId());
    }

    @Test
    public void addToCartNeedsMerchant() {
        // Without a login the cart button opens LoginActivity. After logging in as 13800000003 the
        // same click gives a refusal toast instead.
        ProductInfoActivity p = start(ProductInfoActivity.class, "ProductId", "8");
        waitUntil(() -> screen(p).contains("红富士苹果"));
        p.findViewById(R.id.tv_product_info_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        login("13800000003");
        p.findViewById(R.id.tv_product_info_cart).performClick();
        assertEquals("仅商户可以加入交易单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartSelectQuantityDeleteShop() {
        // One each of products 8 and 9 gives 60.00 + 200.00 = 260.00. Unticking 9 leaves 60.00,
        // and a second unit of 8 gives 120.00.
        TradeListActivity t = cartWith("8", "1", "9", "1");
        Store.CartLine apples = cartLine("1", "8");
        assertTrue(screen(t).contains("合计：￥260.00"));
        row(t, "有机蔬菜礼盒", R.id.iv_item_select).performClick();
        // Each step waits for the server's cart line first and then for the on-screen total.
        waitUntil(() -> cartLine("1", "9").selected == 0);
        waitUntil(() -> screen(t).contains("合计：￥60.00"));
        row(t, "红富士苹果", R.id.iv_plus).performClick();
        waitUntil(() -> apples.count == 2);
        waitUntil(() -> screen(t).contains("合计：￥120.00"));
        row(t, "有机蔬菜礼盒", R.id.tv_item_delete).performClick();
        waitUntil(() -> cartLine("1", "9") == null);
        waitUntil(() -> !screen(t).contains("有机蔬菜礼盒"));
        assertEquals(1, server.store().cart("1").size());
        // The cart the delete reloads must arrive before the next change, or it would undo it.
        awaitRequests();
        // Unticking the shop header unticks its remaining line, so the total drops to 0.00 and
        // sponsoring is disabled.
        row(t, "绿野农产品店", R.id.iv_item_select_header).performClick();
        waitUntil(() -> apples.selected == 0);
        waitUntil(() -> screen(t).contains("合计：￥0.00"));
        assertFalse(t.findViewById(R.id.tv_trade_sponsor_confirm).isEnabled());
    }

    @Test
    public void cartRollbackAndStockCheck() {
        // Two of product 9 at 200.00 each give the 400.00 total checked below.
        TradeListActivity t = cartWith("9", "2");
        // The line leaves the cart elsewhere: the quantity the dialog asks for is refused and rolled back.
        change(() -> server.store().cart("1").clear());
        // The count field opens the quantity dialog, where plus would make 3. Because the line is
        // gone on the server, the field falls back to 2 and the total stays 400.00.
        row(t, "有机蔬菜礼盒", R.id.et_input).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_quantity_ok).performClick();
        waitToast("交易单中没有该商品");
        assertEquals("2", ((EditText) row(t, "有机蔬菜礼盒", R.id.et_input)).getText().toString());
        assertTrue(screen(t).contains("合计：￥400.00"));
        // Stock fell below the cart's count: the row warns and the trade can't be sponsored.
        int stock = server.store().product("9").stock;
        change(() -> server.store().product("9").stock = 1);
        try {
            // A fresh cart with count 2 against stock 1 is expected to show a warning, disable
            // sponsoring and toast as soon as it loads.
            TradeListActivity u = cartWith("9", "2");
            assertTrue(screen(u).contains("库存不足"));
            assertFalse(u.findViewById(R.id.tv_trade_sponsor_confirm).isEnabled());
            assertEquals("所选商品数量超出库存，请修改后再发起交易", ShadowToast.getTextOfLatestToast());
        } finally {
            change(() -> server.store().product("9").stock = stock);
        }
    }

    @Test
    public void sponsorTrade() {
        MyTradeActivity m = sponsor();
        Store.Order o = server.store().order(lastOrder());
        // A sponsored order is expected at status 3 with shop "2" as the other side, and
        // sponsoring empties shop "1"'s cart.
        assertEquals(3, o.status);
        assertEquals("2", o.otherShopId);
        assertTrue(server.store().cart("1").isEmpty());
        assertEquals("发起交易成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> screen(m).contains("发起交易审核通过，等待对方回应"));
        assertTrue(screen(m).contains("发起\n绿野农产品店\n￥100.00"));
    }

    @Test
    public void sponsorRefusedKeepsCart() {
        // Three at 120.00 give 360.00. Stock is lowered to 2 only after the screen has loaded, so
        // the confirm click is refused.
        cartWith("7", "3").findViewById(R.id.tv_trade_sponsor_confirm).performClick();
        TradeSponsorActivity s = next(TradeSponsorActivity.class);
        waitUntil(() -> screen(s).contains("￥360.00"));
        int stock = server.store().product("7").stock;
        change(() -> server.store().product("7").stock = 2);
        try {
            s.findViewById(R.id.tv_trade_sponsor_confirm).performClick();
            waitToast("“压榨花生油”已下架或库存不足");
        } finally {
            change(() -> server.store().product("7").stock = stock);
        }
        // After the refusal the sponsor screen stays open, the cart line keeps its count of 3, and
        // the newest order is at status 0.
        assertFalse(s.isFinishing());
        assertEquals(3, cartLine("1", "7").count);
        assertEquals(0, server.store().order(lastOrder()).status);
    }

    @Test
    public void myTradesAndDetailBySide() {
        MyTradeActivity m = sponsor();
        String id = lastOrder();
        waitUntil(() -> screen(m).contains("绿野农产品店"));
        ((ListView) m.findViewById(R.id.xlv_my_trade_list)).performItemClick(null, 1, 0);
        MyTradeDetailActivity d = next(MyTradeDetailActivity.class);
        waitUntil(() -> screen(d).contains("等待对方回应"));
        assertTrue(screen(d).contains("交易单号\n" + id + "\n发起方\n鑫源五金商行\n回应方\n绿野农产品店\n交易金额\n￥ 100.00"));
        assertTrue(screen(d).contains("发起交易审核通过，等待绿野农产品店回应"));
        // On the sponsor side tv_title_3 is hidden. On the responding side the reply button stays
        // disabled until an acceptable pick is made.
        assertEquals(View.GONE, d.findViewById(R.id.tv_title_3).getVisibility());
        switchTo("13800000002");
        MyTradeDetailActivity r = detail(id, "拒绝交易");
        assertTrue(screen(r).contains("等待我方回应交易"));
        assertFalse(r.findViewById(R.id.tv_menu_2).isEnabled());
        r.findViewById(R.id.rl_index_3).performClick();
        row(r, "电动螺丝刀", R.id.iv_plus).performClick();
        // A screwdriver alone keeps the reply disabled; removing it and adding the wrench set
        // enables the button.
        assertFalse(r.findViewById(R.id.tv_menu_2).isEnabled());
        row(r, "电动螺丝刀", R.id.iv_minus).performClick();
        row(r, "不锈钢扳手套装", R.id.iv_plus).performClick();
        assertTrue(r.findViewById(R.id.tv_menu_2).isEnabled());
    }

    /** The list laid out tall enough for every row, which brings its load-more footer into view. */
    static ListView tall(ListView list) {
        // Called on every waitUntil poll, so each poll lays the list out again at 480 by 20000
        // pixels and can trigger the next page load.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    @Test
    public void myTradesEmptyThenPaged() {
        // A new user with a new shop has no trades, so the empty hint is shown first.
        Store.User u = newUser("13900000402");
        Store.Shop shop = MerchantTest.newShop(u, 7, "6");
        login(u.phone);
        MyTradeActivity m = start(MyTradeActivity.class);
        waitUntil(() -> screen(m).contains("暂无交易记录"));
        // Shop "2" asks this shop for 21 trades; a trade step's push reloads the list, 20 a page after the last shown.
        change(() -> {
            for (int i = 0; i < 21; i++) {
                Store.Order o = new Store.Order();
                o.id = server.store().newId();
                o.applyShopId = "2";
                o.otherShopId = shop.id;
                o.status = 3;
                o.totalPrice = BigDecimal.TEN;
                o.applyItems.add(new Store.Line());
                server.store().orders.add(o);
            }
        });
        // IntEvent(1) makes the list reload. Once the count reaches 23, awaitRequests lets any
        // remaining page request finish, and the count must still be 23.
        EventBus.getDefault().post(new IntEvent(1));
        ListView list = m.findViewById(R.id.xlv_my_trade_list);
        waitUntil(() -> tall(list).getCount() == 23);
        awaitRequests();
        assertEquals(23, tall(list).getCount());
        assertFalse(screen(m).contains("暂无交易记录"));
    }

    @Test
    public void detailReloadsOnOrderEvent() throws Exception {
        sponsor();
        String id = lastOrder();
        // Shop "2" refuses while the detail's first load is answered but not yet shown; the event reloads it.
        MyTradeDetailActivity d;
        // The detail is started while the store's lock is held. The loop below then polls OkHttp's
        // dispatcher until no call is running before the status is set to 17.
        synchronized (server.store()) {
            d = start(MyTradeDetailActivity.class, "tradeId", id);
        }
        while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.sleep(20);
        synchronized (server.store()) {
            server.store().order(id).status = 17;
        }
        // A TextValueEvent carrying the order's id makes the open detail reload, and the reload
        // must show the refused state.
        EventBus.getDefault().post(new TextValueEvent(id));
        waitUntil(() -> screen(d).contains("回应方拒绝"));
        // The trade is gone at the next reload: its loading dialog closes with the error.
        change(() -> server.store().orders.remove(server.store().order(id)));
        EventBus.getDefault().post(new TextValueEvent(id));
        waitToast("交易单不存在");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refuseTrade() {
        sponsor();
        String id = lastOrder();
        switchTo("13800000002");
        MyTradeDetailActivity d = detail(id, "拒绝交易");
        // For the responder tv_menu_1 is the refuse action, and bt_ok confirms it in the dialog.
        // Status 17 is then checked on the server, and both sides' screens are checked.
        d.findViewById(R.id.tv_menu_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        waitUntil(() -> screen(d).contains("订单关闭"));
        assertEquals(17, server.store().order(id).status);
        assertTrue(screen(d).contains("我方拒绝"));
        switchTo("13800000001");
        MyTradeActivity m = Robolectric.buildActivity(MyTradeActivity.class).setup().get();
        waitUntil(() -> screen(m).contains("回应方拒绝"));
    }

    @Test
    public void replyTrade() {
        sponsor();
        String id = lastOrder();
        MyTradeDetailActivity d = reply(id);
        Store.Order o = server.store().order(id);
        // Status 6 after the reply; replyItems holds product "1", the wrench set added in reply.
        assertEquals(6, o.status);
        assertEquals("1", o.replyItems.get(0).productId);
        assertTrue(screen(d).contains("回应交易审核通过，待双方签署合同"));
    }

    @Test
    public void contractPreviewAndPdf() throws Exception {
        sponsor();
        MyTradeDetailActivity d = reply(lastOrder());
        d.findViewById(R.id.tv_menu_1).performClick();
        ContractPreviewActivity c = next(ContractPreviewActivity.class);
        waitUntil(() -> ((ListView) c.findViewById(R.id.lv_contract)).getAdapter().getCount() == 2);
        List<View> pages = new ArrayList<>();
        views(c.getWindow().getDecorView(), R.id.iv_pic, pages);
        // Waits for the first page image to load before starting the download.
        waitUntil(() -> ((ImageView) pages.get(0)).getDrawable() != null);
        c.findViewById(R.id.tv_download).performClick();
        Intent download;
        // Started services are drained until the download service's intent turns up.
        do download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!download.getComponent().getClassName().equals(DownLoadContractService.class.getName()));
        // The service is built from the recorded intent and given one start command with flags 0
        // and start id 1.
        Robolectric.buildService(DownLoadContractService.class, download).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 3 gains FLAG_AUTO_CANCEL when the download ends. The saved file must then
        // begin with the PDF header %PDF.
        waitUntil(() -> (shadowOf(nm).getNotification(3).flags & Notification.FLAG_AUTO_CANCEL) != 0);
        File pdf = new File(FileUtils.getDownloadDir(), "置换协议.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已下载到:"));
    }

    @Test
    public void signContractBothSides() {
        sponsor();
        String id = lastOrder();
        MyTradeDetailActivity d = reply(id);
        d.findViewById(R.id.tv_menu_1).performClick();
        next(ContractPreviewActivity.class).findViewById(R.id.tv_sign_contract).performClick();
        ContractSignActivity s = next(ContractSignActivity.class);
        EditText phone = s.findViewById(R.id.ll_contract_sign_phone).findViewById(R.id.et_input);
        // A seven-digit number is rejected before any code is sent. A wrong code of 000000 is then
        // refused, the screen stays open and the status stays 6.
        phone.setText("1380000");
        s.findViewById(R.id.tv_contract_sign_code_get).performClick();
        waitToast("请输入正确的手机号");
        phone.setText("13800000002");
        ((EditText) s.findViewById(R.id.et_contract_sign_code)).setText("000000");
        s.findViewById(R.id.tv_contract_sign_confirm).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("验证码"));
        assertFalse(s.isFinishing());
        assertEquals(6, server.store().order(id).status);
        // Shop "2" signs first, which gives status 7; shop "1" signs second, which gives status 9
        // and a completed trade.
        sign(d, "13800000002");
        assertEquals(7, server.store().order(id).status);
        waitUntil(() -> screen(d).contains("等待对方签署合同"));
        switchTo("13800000001");
        MyTradeDetailActivity a = detail(id, "等待我方签署合同");
        sign(a, "13800000001");
        waitUntil(() -> screen(a).contains("交易完成"));
        assertEquals(9, server.store().order(id).status);
    }
}
