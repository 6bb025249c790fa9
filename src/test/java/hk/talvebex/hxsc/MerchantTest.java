/*
 * Covers a merchant's jobs against the fake backend the tests share: applying for a shop, the Me
 * tab as the audit status changes, shop info, and publishing, listing, shelving, deleting and
 * editing goods. Each test seeds its user and records in server's store, logs in, taps through the
 * real activities, and checks both the screens and the store. Child screens are opened one at a
 * time with next, and fill, choose and pick hand their results back by hand; pick skips the
 * gallery and fakes its result with files from photo. Taps made inside
 * synchronized(server.store()) blocks run with the store's lock held, the same lock newShop and
 * newProduct take, so any work needing that lock waits until the block ends.
 */
package hk.talvebex.hxsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import hk.talvebex.hxsc.bean.CategoryMenuBean;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.ui.activity.BusinessFillInfoActivity;
import hk.talvebex.hxsc.ui.activity.BusinessFillLicenseActivity;
import hk.talvebex.hxsc.ui.activity.BusinessInfoActivity;
import hk.talvebex.hxsc.ui.activity.BusinessProtocolActivity;
import hk.talvebex.hxsc.ui.activity.ChoseBusinessTypesActivity;
import hk.talvebex.hxsc.ui.activity.MyProductListActivity;
import hk.talvebex.hxsc.ui.activity.TextFillActivity;
import hk.talvebex.hxsc.ui.activity.release.EditGoodsActivity;
import hk.talvebex.hxsc.ui.activity.release.PublishGoodsActivity;
import hk.talvebex.hxsc.ui.activity.release.ReleaseCategoryActivity;
import hk.talvebex.hxsc.ui.base.PictureActivity;
import hk.talvebex.hxsc.ui.view.BackNoticeDialog;
import hk.talvebex.hxsc.ui.view.MyGallery.MyPhotoSelectActivity;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Merchant jobs: applying for a shop, the Me tab and shop info, publishing, listing and editing goods. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantTest extends AppTest {

    @Test
    public void applyToBeMerchant() throws Exception {
        Store.User u = newUser("13900000011");
        login(u.phone);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btm_menu_release).performClick();
        // A user who is not yet a merchant gets a dialog offering to apply instead of the publish
        // screen; cancelling it leaves the main screen open.
        BackNoticeDialog offer = (BackNoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还不是商户，请申请入驻", offer.titleView.getText().toString());
        offer.cancelButton.performClick();
        main.findViewById(R.id.btm_menu_personal).performClick();
        TextView name = main.findViewById(R.id.tv_name);
        assertEquals("点击申请入驻商户", name.getText().toString());
        // The name row invites applying, and tapping it opens the agreement screen.
        name.performClick();
        BusinessProtocolActivity protocol = next(BusinessProtocolActivity.class);
        // The agreement page sits in a WebView that is the container's first child, and its URL is
        // built from the fake server's base URL.
        WebView web = (WebView) ((ViewGroup) protocol.findViewById(R.id.rl_webview_container)).getChildAt(0);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/page/agreement?type=3", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing: the page's end is told as the WebView would.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Going on before the agree box is ticked only shows a toast; once it is ticked, the same
        // tap opens the info form.
        right(protocol);
        assertEquals("你必须阅读并已同意以上条款,才能下一步", ShadowToast.getTextOfLatestToast());
        protocol.findViewById(R.id.cb_read_and_agree).performClick();
        right(protocol);
        BusinessFillInfoActivity info = next(BusinessFillInfoActivity.class);
        right(info);
        assertEquals("请填写商户名称.", ShadowToast.getTextOfLatestToast());
        // Submitting an empty text is refused with a toast; that fill screen is left open, and
        // each fill call below opens its own.
        info.findViewById(R.id.ll_fill_name).performClick();
        right(next(TextFillActivity.class));
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        fill(info, R.id.ll_fill_name, "新开五金店");
        fill(info, R.id.ll_fill_contact_person, "赵六");
        fill(info, R.id.ll_fill_contact_phone, "13900000011");
        fill(info, R.id.ll_fill_address, "广州市越秀区一路1号");
        fill(info, R.id.ll_fill_id_card_no, "44010619900101001X");
        // With the five fields filled, the form still needs a first business category.
        right(info);
        assertEquals("必须选择第一个经营类目", ShadowToast.getTextOfLatestToast());
        // Chooser positions map to category ids one up: position 6 gives id "7" and position 7
        // gives "8", as the shop's categoryIds show below.
        choose(info, 0, 6);
        info.findViewById(R.id.ll_add_business_type).performClick();
        // Picking the same category for the second row is refused: the chooser stays open, no
        // result is handed back, and a different one is then chosen.
        assertFalse(choose(info, 1, 6).isFinishing());
        assertEquals("已经添加过的经营类目.请选择其他经营类目.", ShadowToast.getTextOfLatestToast());
        choose(info, 1, 7);
        // (?s) lets .* run across the lines of the joined texts; both names must appear, and in
        // this order.
        assertTrue(texts(info.findViewById(R.id.ll_business_types)).matches("(?s).*服装鞋帽.*数码家电.*"));
        right(info);
        BusinessFillLicenseActivity licence = next(BusinessFillLicenseActivity.class);
        right(licence);
        assertEquals("至少需要一张营业执照", ShadowToast.getTextOfLatestToast());
        ViewGroup row = licence.findViewById(R.id.ll_business_licence);
        // The licence row starts with one add cell; after one photo it holds three children: the
        // photo, one between, and a new add cell.
        pick(licence, row.getChildAt(0).findViewById(R.id.iv_pic), photo(Color.RED));
        waitUntil(() -> row.getChildCount() == 3);
        right(licence);
        waitUntil(licence::isFinishing);
        assertEquals("资料已提交,审核中...", ShadowToast.getTextOfLatestToast());
        // Submitting closes the licence screen and the agreement and info screens behind it.
        assertTrue(protocol.isFinishing() && info.isFinishing());
        // Under review until the audit changes it.
        waitUntil(() -> "2".equals(LoginSession.getInstance().user.getUserType()));
        // Once the requests finish, the Me tab shows the shop's name and the under-review label.
        awaitRequests();
        assertEquals("新开五金店", name.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_checking).getVisibility());
        Store.Shop shop = server.store().shopOf(u);
        // Status 2 is the under-review status that the other tests also seed.
        assertEquals(2, shop.status);
        assertEquals("新开五金店", shop.name);
        assertEquals("44010619900101001X", shop.cardId);
        assertEquals(List.of("7", "8"), shop.categoryIds);
        // Licence photos are stored under the user's Cert folder, and the object store keys each
        // one by its path with "hxsc" in front.
        assertTrue(shop.licencePhotos.get(0).startsWith("/Storage/Shop/" + u.id + "/Cert/"));
        assertTrue(server.store().objects.containsKey("hxsc" + shop.licencePhotos.get(0)));
    }

    @Test
    public void refusedApplicationStaysOpen() throws Exception {
        Store.User u = newUser("13900000016");
        login(u.phone);
        // Starts the licence step directly, with the extras the info step passes on; the contact
        // phone "12345" is too short to pass.
        CategoryMenuBean tools = new CategoryMenuBean();
        tools.setId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessFillLicenseActivity.class)
                .putExtra("name", "小店").putExtra("category", new ArrayList<>(List.of(tools))).putExtra("contactPerson", "孙八")
                .putExtra("contactPhone", "12345").putExtra("address", "某路3号").putExtra("IdCardNo", "440106199001010016");
        BusinessFillLicenseActivity licence = Robolectric.buildActivity(BusinessFillLicenseActivity.class, intent).setup().get();
        ViewGroup row = licence.findViewById(R.id.ll_business_licence);
        // Each photo is added through the last child, the add cell, and photo n lands at child 2n;
        // the test waits for its delete icon before adding the next. added is a fresh local on
        // each pass because the lambda can capture only an effectively final variable.
        for (int n = 0; n < 3; n++) {
            pick(licence, row.getChildAt(row.getChildCount() - 1).findViewById(R.id.iv_pic), photo(Color.RED));
            int added = 2 * n;
            waitUntil(() -> row.getChildAt(added).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        }
        // Three photos: no add cell is left.
        assertEquals(5, row.getChildCount());
        right(licence);
        // The phone is refused after the photos are in: no shop is created, the screen stays open
        // and the user type stays "0".
        waitToast("请输入正确的手机号");
        assertFalse(licence.isFinishing());
        assertEquals(null, server.store().shopOf(u));
        assertEquals("0", LoginSession.getInstance().user.getUserType());
    }

    @Test
    public void meTabFollowsTheShopAudit() {
        Store.User u = newUser("13900000012");
        // Status 2 puts the shop under review.
        Store.Shop shop = newShop(u, 2, "3");
        login(u.phone);
        MainActivity review = start(MainActivity.class);
        review.findViewById(R.id.btm_menu_personal).performClick();
        // Under review, also once the tab's ShopInfo has answered, until the audit changes it.
        awaitRequests();
        // While the shop is under review the product row is hidden, and the release tab only shows
        // a waiting toast.
        assertEquals(View.VISIBLE, review.findViewById(R.id.tv_checking).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.ll_my_product).getVisibility());
        review.findViewById(R.id.btm_menu_release).performClick();
        assertEquals("商户资料审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
        // The back office approves the shop: the tab's next ShopInfo shows it.
        change(() -> shop.status = 7);
        // A new MainActivity, whose Me tab asks again, picks up the approval: the label goes, the
        // product row and the shop name show, and the session's user type becomes "1".
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btm_menu_personal).performClick();
        TextView name = main.findViewById(R.id.tv_name);
        waitUntil(() -> main.findViewById(R.id.tv_checking).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my_product).getVisibility());
        assertEquals(shop.name, name.getText().toString());
        assertEquals("1", LoginSession.getInstance().user.getUserType());
        // A third instance shows the product row at once, with no wait.
        MainActivity again = start(MainActivity.class);
        again.findViewById(R.id.btm_menu_personal).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_my_product).getVisibility());
        again.findViewById(R.id.ll_me_info).performClick();
        BusinessInfoActivity info = next(BusinessInfoActivity.class);
        // The info screen is waited on until the card id shows; category "3" is expected to show
        // by its name.
        waitUntil(() -> screen(info).contains(shop.cardId));
        assertTrue(screen(info).contains("粮油米面"));
        ViewGroup licences = info.findViewById(R.id.ll_business_licence);
        // There is one licence child per seeded photo, two here.
        assertEquals(2, licences.getChildCount());
        licences.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        // Tapping the second licence opens PictureActivity at position 1 with the full list; each
        // entry is the server's base URL, then "/hxsc", then the stored path.
        Intent picture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(1, picture.getIntExtra("prarams_position", -1));
        assertEquals(server.baseUrl() + "/hxsc/seed/red.png", picture.getStringArrayListExtra("params_picture_list").get(1));
    }

    @Test
    public void publishGoods() throws Exception {
        Store.User u = newUser("13900000013");
        // Approved shop (status 7) with categories "1" and "7"; the category screen lists these
        // two, and index 1 is "7".
        Store.Shop shop = newShop(u, 7, "1", "7");
        login(u.phone);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btm_menu_release).performClick();
        PublishGoodsActivity publish = next(PublishGoodsActivity.class);
        ((EditText) publish.findViewById(R.id.et_input_title_content)).setText("羊毛围巾");
        // Back with unsaved text raises a BackNoticeDialog and keeps the screen open; cancelling
        // the dialog returns to editing.
        back(publish);
        assertFalse(publish.isFinishing());
        ((BackNoticeDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        ((EditText) publish.findViewById(R.id.et_input_desc_content)).setText("纯羊毛，长180厘米");
        ((EditText) publish.findViewById(R.id.et_business_price)).setText("120.5");
        EditText price = publish.findViewById(R.id.et_guess_price);
        price.setText("0.0");
        ((EditText) publish.findViewById(R.id.et_store)).setText("30");
        publish.findViewById(R.id.ll_categoty).performClick();
        // The request is peeked, not taken, so next can open the screen and the result can be
        // delivered against it.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ReleaseCategoryActivity category = next(ReleaseCategoryActivity.class);
        ListView list = category.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_parent_sel).performClick();
        shadowOf(publish).receiveResult(request, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
        assertTrue(screen(publish).contains("服装鞋帽"));
        // With no pictures, publishing is refused with a toast.
        right(publish);
        assertEquals("请完善您需要发布的内容", ShadowToast.getTextOfLatestToast());
        GridView grid = publish.findViewById(R.id.mg_images);
        // Object count before the upload, so the files the upload adds can be counted.
        int objects = server.store().objects.size();
        // The grid gets a new adapter once the picked files arrive, and the wait below watches for
        // that.
        ListAdapter picked = grid.getAdapter();
        synchronized (server.store()) {
            // Publishing while the photos upload waits for their upload: each is stored once.
            pick(publish, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_create_selected_item), photo(Color.BLUE), photo(Color.GREEN));
            waitUntil(() -> grid.getAdapter() != picked);
            // Tapped while the lock is held, so this publish is made during the upload.
            right(publish);
        }
        // The field set to 0.0 fails the price check once the lock is released, yet both photos
        // are stored exactly once: two more objects.
        waitToast("价格须大于0，库存不能为负");
        awaitRequests();
        assertEquals(objects + 2, server.store().objects.size());
        // With a price of 99 the same photos are published. The new product is the store's last,
        // with this field's value as salePrice, the chosen category "7", and two keys under the
        // shop's Products folder.
        price.setText("99");
        right(publish);
        waitUntil(publish::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
        Store.Product p = server.store().products.get(server.store().products.size() - 1);
        assertEquals(shop.id, p.shopId);
        assertEquals("羊毛围巾", p.name);
        assertEquals("7", p.categoryId);
        assertEquals(new BigDecimal("99"), p.salePrice);
        assertEquals(2, p.images.size());
        for (String key : p.images) {
            assertTrue(key.startsWith("/Storage/Shop/" + u.id + "/Products/") && server.store().objects.containsKey("hxsc" + key));
        }
    }

    @Test
    public void myProductsPageShelfAndDelete() {
        Store.User u = newUser("13900000014");
        Store.Shop shop = newShop(u, 7, "1");
        // There are 21 products: traded and two status 5 ones, 16 fillers, then deleted and down.
        // Rows come newest first, so down is row 0, deleted row 1, gone row 18, up row 19 and
        // traded row 20.
        Store.Product traded = newProduct(shop, "交易中的钳子", 1), up = newProduct(shop, "待上架的锯", 5), gone = newProduct(shop, "旧刨子", 5);
        for (int i = 0; i < 16; i++) newProduct(shop, "商品" + i, 1);
        Store.Product deleted = newProduct(shop, "要删的锉刀", 1), down = newProduct(shop, "新品锤子", 1);
        // An order in status 1 with a line for traded, so traded counts as in trade.
        synchronized (server.store()) {
            Store.Order o = new Store.Order();
            o.id = server.store().newId();
            o.status = 1;
            Store.Line l = new Store.Line();
            l.productId = traded.id;
            o.applyItems.add(l);
            server.store().orders.add(o);
        }
        login(u.phone);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btm_menu_personal).performClick();
        main.findViewById(R.id.ll_my_product).performClick();
        MyProductListActivity list = next(MyProductListActivity.class);
        ListView xlist = list.findViewById(R.id.xlist);
        ListAdapter rows = ((HeaderViewListAdapter) xlist.getAdapter()).getWrappedAdapter();
        // The first page holds 20 rows; tapping the footer loads the 21st, and the footer then
        // hides because nothing is left.
        waitUntil(() -> rows.getCount() == 20);
        list.findViewById(R.id.ll_xlist_footer_content).performClick();
        waitUntil(() -> rows.getCount() == 21);
        assertEquals(View.GONE, list.findViewById(R.id.ll_xlist_footer_content).getVisibility());
        assertEquals("交易中的钳子", row(rows, 20, R.id.tv_item_content).getText().toString());
        // A product in an order can't be deleted; only a toast shows.
        row(rows, 20, R.id.tv_delete).performClick();
        assertEquals("您的商品正在交易中不可操作", ShadowToast.getTextOfLatestToast());
        assertEquals("已上架", row(rows, 0, R.id.tv_item_status).getText().toString());
        // Taking an on-shelf product down goes to review: the row shows it and the product's
        // status becomes 5. A second tap while it is under review is refused.
        confirm(row(rows, 0, R.id.tv_up_down), "下架成功,待审核");
        assertEquals("下架审核中", row(rows, 0, R.id.tv_item_status).getText().toString());
        assertEquals(5, down.status);
        row(rows, 0, R.id.tv_up_down).performClick();
        assertEquals("正在审核中的商品不能进行操作", ShadowToast.getTextOfLatestToast());
        assertEquals("已下架", row(rows, 19, R.id.tv_item_status).getText().toString());
        // Putting the off-shelf row 19 back on shelf also goes to review and sets status 1.
        confirm(row(rows, 19, R.id.tv_up_down), "上架成功,待审核");
        assertEquals("上架审核中", row(rows, 19, R.id.tv_item_status).getText().toString());
        assertEquals(1, up.status);
        // Deleting an on-shelf product (row 1) goes to review, with the loading dialog's text
        // shown. Deleting an off-shelf one (row 18) is done at once, which leaves 20 rows; both
        // products are gone from the store afterwards.
        confirm(row(rows, 1, R.id.tv_delete), "删除成功,待审核");
        assertEquals("删除中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertEquals("删除审核中", row(rows, 1, R.id.tv_item_status).getText().toString());
        confirm(row(rows, 18, R.id.tv_delete), "删除成功.");
        assertEquals(20, rows.getCount());
        assertTrue(server.store().product(deleted.id) == null && server.store().product(gone.id) == null);
    }

    @Test
    public void editGoods() throws Exception {
        Store.User u = newUser("13900000015");
        // Category "2" is expected to show by its name; the product is seeded off shelf with one
        // seeded image.
        Store.Shop shop = newShop(u, 7, "2");
        Store.Product p = newProduct(shop, "电钻", 5);
        login(u.phone);
        MyProductListActivity list = start(MyProductListActivity.class);
        ListView xlist = list.findViewById(R.id.xlist);
        ListAdapter rows = ((HeaderViewListAdapter) xlist.getAdapter()).getWrappedAdapter();
        waitUntil(() -> rows.getCount() == 1);
        row(rows, 0, R.id.tv_edit).performClick();
        EditGoodsActivity edit = next(EditGoodsActivity.class);
        EditText title = edit.findViewById(R.id.et_input_title_content);
        assertEquals("电钻", title.getText().toString());
        // Back raises the leave dialog here too, before any field is changed.
        back(edit);
        assertFalse(edit.isFinishing());
        ((BackNoticeDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertEquals("电工电料", ((TextView) edit.findViewById(R.id.tv_categoty_value)).getText().toString());
        title.setText("冲击电钻");
        ((EditText) edit.findViewById(R.id.et_unit_content)).setText("台");
        GridView grid = edit.findViewById(R.id.mg_images);
        int objects = server.store().objects.size();
        ListAdapter picked = grid.getAdapter();
        synchronized (server.store()) {
            // Grid position 0 holds the seeded image, so position 1 is the add cell; the save tap
            // is made while the lock is held.
            pick(edit, grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_create_selected_item), photo(Color.YELLOW));
            waitUntil(() -> grid.getAdapter() != picked);
            right(edit);
        }
        waitUntil(edit::isFinishing);
        assertEquals("发布成功.", ShadowToast.getTextOfLatestToast());
        awaitRequests();
        // One new object for the new photo; the seeded image stays first and the new one comes
        // second.
        assertEquals(objects + 1, server.store().objects.size());
        assertEquals("冲击电钻", p.name);
        assertEquals("台", p.unit);
        assertEquals("/seed/gray.png", p.images.get(0));
        assertTrue(server.store().objects.containsKey("hxsc" + p.images.get(1)));
        // The list row picks up the new name once its refresh answers.
        waitUntil(() -> "冲击电钻".equals(row(rows, 0, R.id.tv_item_content).getText().toString()));
        // Closing the loading dialog while the change is sent cancels it.
        row(rows, 0, R.id.tv_edit).performClick();
        EditGoodsActivity again = next(EditGoodsActivity.class);
        // Reset so the null checks below see only toasts from here on.
        ShadowToast.reset();
        synchronized (server.store()) {
            right(again);
            // Idling the main looper lets the loading dialog show before its close button is
            // tapped, still inside the lock.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_close).performClick();
        }
        // After the requests end, nothing was saved: there is no toast, the screen stays open and
        // its save button is enabled again.
        awaitRequests();
        assertFalse(again.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(again.findViewById(R.id.fl_head_right).isEnabled());
        // Closing it while a picture uploads abandons the change as well.
        GridView images = again.findViewById(R.id.mg_images);
        ListAdapter shown = images.getAdapter();
        synchronized (server.store()) {
            // Grid position 2 follows the two images, so it is the add cell.
            pick(again, images.getAdapter().getView(2, null, images).findViewById(R.id.iv_create_selected_item), photo(Color.RED));
            waitUntil(() -> images.getAdapter() != shown);
            right(again);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_close).performClick();
        }
        // uploading is read by reflection from the activity, and the test waits for it to drop
        // before checking that nothing was published.
        waitUntil(() -> !ReflectionHelpers.<Boolean>getField(again, "uploading"));
        awaitRequests();
        assertFalse(again.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishingStoppedForWantOfANetworkCanBeTappedAgain() throws Exception {
        Store.User u = newUser("13900000017");
        Store.Shop shop = newShop(u, 7, "2");
        newProduct(shop, "电锤", 5);
        login(u.phone);
        // The device has no active network from here on.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PublishGoodsActivity publish = start(PublishGoodsActivity.class);
        // Every field gets "9"; the category result is faked with the id and name keys the
        // category screen returns.
        for (int id : new int[] {R.id.et_input_title_content, R.id.et_input_desc_content, R.id.et_business_price, R.id.et_guess_price, R.id.et_store}) {
            ((EditText) publish.findViewById(id)).setText("9");
        }
        publish.findViewById(R.id.ll_categoty).performClick();
        shadowOf(publish).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("selectId", "2").putExtra("selectName", "电工电料"));
        // The list and edit screens still open and load the seeded product.
        MyProductListActivity list = start(MyProductListActivity.class);
        ListAdapter rows = ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.xlist)).getAdapter()).getWrappedAdapter();
        waitUntil(() -> rows.getCount() == 1);
        row(rows, 0, R.id.tv_edit).performClick();
        EditGoodsActivity edit = next(EditGoodsActivity.class);
        for (Activity a : new Activity[] {publish, edit}) {
            GridView grid = a.findViewById(R.id.mg_images);
            ListAdapter before = grid.getAdapter();
            // In each screen the last grid cell is the add cell. After the picked photo arrives,
            // publishing with no network must leave the save button enabled so it can be tapped
            // again.
            pick(a, grid.getAdapter().getView(grid.getCount() - 1, null, grid).findViewById(R.id.iv_create_selected_item), photo(Color.RED));
            waitUntil(() -> grid.getAdapter() != before);
            right(a);
            assertTrue(a.findViewById(R.id.fl_head_right).isEnabled());
        }
    }

    @Test
    public void aRowOfAnUnknownStatusKeepsNoActionOfTheRowItReuses() {
        Store.User u = newUser("13900000018");
        Store.Shop shop = newShop(u, 7, "1");
        // Status 2 has no row action of its own here; status 1 is on shelf.
        newProduct(shop, "待审核的钳子", 2);
        newProduct(shop, "在售的锯", 1);
        login(u.phone);
        MyProductListActivity list = start(MyProductListActivity.class);
        ListAdapter rows = ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.xlist)).getAdapter()).getWrappedAdapter();
        waitUntil(() -> rows.getCount() == 2);
        // Row 0 is the status 1 product, since rows come newest first; its view is then rebound to
        // row 1.
        View reused = rows.getView(0, null, null);
        assertEquals("已上架", ((TextView) reused.findViewById(R.id.tv_item_status)).getText().toString());
        rows.getView(1, reused, null);
        assertEquals("待审核的钳子", ((TextView) reused.findViewById(R.id.tv_item_content)).getText().toString());
        // The status text is cleared, and tapping delete opens no BackNoticeDialog, so none of row
        // 0's actions is kept.
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_item_status)).getText().toString());
        reused.findViewById(R.id.tv_delete).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BackNoticeDialog);
    }

    /** The user's shop in the given status, with seeded licence photos and the categories. */
    static Store.Shop newShop(Store.User u, int status, String... categories) {
        Store.Shop s = new Store.Shop();
        // Seeds under the store's lock.
        synchronized (server.store()) {
            s.id = server.store().newId();
            s.userId = u.id;
            s.status = status;
            // phone.substring(7) keeps the last four digits of the 11-digit numbers the tests use,
            // so names and card ids differ per user; the card id comes to 14 + 4 = 18 characters.
            s.name = "店铺" + u.phone.substring(7);
            s.companyAddress = "广州市海珠区二路2号";
            s.contactsName = "钱七";
            s.contactsPhone = u.phone;
            s.cardId = "44010619900101" + u.phone.substring(7);
            s.categoryIds = new ArrayList<>(Arrays.asList(categories));
            // Two seeded licence paths, which meTabFollowsTheShopAudit expects to find under the
            // server's /hxsc URLs.
            s.licencePhotos = new ArrayList<>(Arrays.asList("/seed/gray.png", "/seed/red.png"));
            server.store().shops.add(s);
        }
        return s;
    }

    /**
     * A product of the shop at the given status, with one seeded image. Its category is the shop's
     * first, so the shop needs at least one category or get(0) throws.
     */
    static Store.Product newProduct(Store.Shop s, String name, int status) {
        Store.Product p = new Store.Product();
        synchronized (server.store()) {
            p.id = server.store().newId();
            p.shopId = s.id;
            p.categoryId = s.categoryIds.get(0);
            p.name = name;
            p.desc = name + "，质量可靠";
            p.unit = "把";
            p.createTime = "2024-05-01 10:00:00";
            p.marketPrice = new BigDecimal("20");
            p.salePrice = new BigDecimal("15");
            p.stock = 10;
            p.status = status;
            p.images.add("/seed/gray.png");
            server.store().products.add(p);
        }
        return p;
    }

    /**
     * Builds the row's view afresh with no view to reuse, so each call shows the adapter's current
     * data and a tap goes to a view bound to that position.
     */
    static TextView row(ListAdapter rows, int position, int id) {
        return rows.getView(position, null, null).findViewById(id);
    }

    /** Taps a row action and confirms its dialog; waits for the answer's message. */
    static void confirm(View action, String message) {
        // The latest dialog must be a BackNoticeDialog or the cast fails; the message is waited
        // for because it comes with the answer.
        action.performClick();
        ((BackNoticeDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitToast(message);
    }

    /**
     * The header's right button, which submits or moves on in these screens.
     */
    static void right(Activity a) {
        a.findViewById(R.id.fl_head_right).performClick();
    }

    /** Presses and lets go of the back key. */
    static void back(Activity a) {
        // Both halves are sent, so the activity sees a whole back press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Edits one field of the application in TextFillActivity and hands its result back. */
    void fill(Activity caller, int row, String text) {
        caller.findViewById(row).performClick();
        // The request is peeked before next opens the screen and is used later to deliver the
        // result.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TextFillActivity t = next(TextFillActivity.class);
        ((EditText) t.findViewById(R.id.et_text_fill)).setText(text);
        right(t);
        shadowOf(caller).receiveResult(request, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
    }

    /** Taps a category row of the form and the category at the position in the chooser. */
    ChoseBusinessTypesActivity choose(BusinessFillInfoActivity info, int row, int position) {
        ((ViewGroup) info.findViewById(R.id.ll_business_types)).getChildAt(row).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ChoseBusinessTypesActivity chose = next(ChoseBusinessTypesActivity.class);
        ListView types = chose.findViewById(R.id.lv_types);
        // Waits until the chooser lists at least eight types, enough for positions 6 and 7.
        waitUntil(() -> types.getAdapter().getCount() >= 8);
        types.performItemClick(null, position, 0);
        // A refused choice keeps the chooser open; then no result is handed back, and the caller
        // checks isFinishing on the returned chooser.
        if (chose.isFinishing()) {
            shadowOf(info).receiveResult(request, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        }
        return chose;
    }

    /** Taps an add-photo cell and returns the files from the gallery as it does. */
    void pick(Activity caller, View add, File... files) {
        // Camera and storage permissions and mounted storage are set before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        add.performClick();
        // The started picker is taken from the queue and checked but never run; its result is
        // faked.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyPhotoSelectActivity.class.getName(), request.getComponent().getClassName());
        ArrayList<GalleryImage> images = new ArrayList<>();
        for (File f : files) {
            GalleryImage g = new GalleryImage();
            g.path = f.getAbsolutePath();
            images.add(g);
        }
        // Result code 1000 and the list under "gallery_result_list_data" match what the picker
        // returns, with each file's absolute path.
        shadowOf(caller).receiveResult(request, 1000, new Intent().putExtra("gallery_result_list_data", images));
    }

    /** A real 64x48 image file of one colour. */
    static File photo(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // Each call makes a new temp file in the cache directory, so photos never overwrite each
        // other.
        File f = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
