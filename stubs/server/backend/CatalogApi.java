package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Categories, the home page, product lists and search, product pages and a merchant's own products. */
final class CatalogApi {
    private static final Comparator<Store.Product> NEWEST =
            Comparator.comparing((Store.Product p) -> p.createTime).thenComparing(p -> Long.parseLong(p.id)).reversed();
    private final BackendServer srv;
    private final Store st;

    CatalogApi(BackendServer srv) {
        this.srv = srv;
        this.st = srv.store;
        srv.api("GetCategories", false, this::categories);
        srv.api("HomeAdsGet", false, this::ads);
        srv.api("HomeProductGet", false, this::homeProducts);
        srv.api("homeArticleGet", false, this::news);
        srv.api("GetProductListByType", false, this::byType);
        srv.api("SearchProducts", false, this::search);
        srv.api("GetProductInfo", false, this::info);
        srv.api("GetShopProducts", false, this::shopProducts);
        srv.api("GetMyProducts", true, this::myProducts);
        srv.api("ReleaseProducts", true, this::release);
        srv.api("ModifyProductInfo", true, this::modify);
        srv.api("ProductSaleStatusSet", true, this::saleStatus);
    }

    /** The items after the one with id lastId ("" or unknown: from the start), at most size. */
    static <T> List<T> page(List<T> sorted, Function<T, String> id, String lastId, int size) {
        int from = 0;
        for (int i = 0; i < sorted.size(); i++) if (id.apply(sorted.get(i)).equals(lastId)) from = i + 1;
        return new ArrayList<>(sorted.subList(Math.min(from, sorted.size()), Math.min(from + size, sorted.size())));
    }

    /** Products on sale in approved shops. */
    private static List<Store.Product> onSale(Store st) {
        List<Store.Product> list = new ArrayList<>();
        for (Store.Product p : st.products) {
            Store.Shop s = st.shop(p.shopId);
            if (p.status == 1 && s != null && s.status == 7) list.add(p);
        }
        return list;
    }

    static Map<String, Object> category(BackendServer srv, Store.Category c) {
        int count = 0;
        for (Store.Product p : onSale(srv.store)) if (p.categoryId.equals(c.id)) count++;
        return map("Id", c.id, "Name", c.name, "Image", srv.url(c.image), "ProductCount", String.valueOf(count),
                "Depth", "1", "DisplaySequence", String.valueOf(srv.store.categories.indexOf(c) + 1), "SubCategories", "");
    }

    private Reply categories(Call c) {
        if (!c.s("Type").equals("1") && !c.s("Type").equals("2")) throw new Fail("参数错误");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Category cat : st.categories) if (cat.menu || c.s("Type").equals("2")) list.add(category(srv, cat));
        return ok(map("TypeList", list), "");
    }

    private Reply ads(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Ad a : st.ads) {
            list.add(map("ImageUrl", srv.url(a.imageUrl), "Url", srv.url(a.url), "DisplaySequence", String.valueOf(list.size() + 1),
                    "PageType", a.pageType, "ProductId", a.productId));
        }
        return ok(list, "");
    }

    private Reply homeProducts(Call c) {
        int size = c.s("PageSize").isEmpty() ? 20 : c.i("PageSize"), no = c.s("PageNo").isEmpty() ? 1 : c.i("PageNo");
        List<Store.Product> all = onSale(st);
        all.sort(NEWEST);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Product p : all.subList(Math.min((no - 1) * size, all.size()), Math.min(no * size, all.size()))) {
            list.add(map("Id", p.id, "ImageUrl", image(p), "MarketPrice", p.marketPrice, "Name", p.name,
                    "DisplaySequence", String.valueOf(list.size() + 1)));
        }
        return ok(map("Products", list), "");
    }

    private Reply news(Call c) {
        List<Store.News> all = new ArrayList<>(st.news);
        all.sort(Comparator.comparing((Store.News n) -> n.releaseTime).thenComparing(n -> Long.parseLong(n.id)).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.News n : page(all, n -> n.id, c.s("LastId"), 20)) {
            list.add(map("Id", n.id, "Category", n.category, "ImagePath", srv.url(n.imagePath), "ReleaseTime", n.releaseTime,
                    "Title", n.title, "url", srv.url("/m-Wap/News/Index?id=" + n.id + "&type=1")));
        }
        return ok(list, "");
    }

    private String image(Store.Product p) {
        return p.images.isEmpty() ? "" : srv.url(p.images.get(0));
    }

    /** A row of the category and search lists. */
    private Map<String, Object> row(Store.Product p, Store.User viewer) {
        Store.Shop own = st.shopOf(viewer);
        return map("ShopId", p.shopId, "Id", p.id, "Name", p.name, "SkuId", p.skuId(), "ImageUrl", image(p),
                "MarketPrice", p.marketPrice, "Stock", p.stock, "SalePrice", p.salePrice,
                "IsShop", own != null && own.id.equals(p.shopId) ? 1 : 0, "Status", String.valueOf(p.status));
    }

    /** On-sale products of a category, sorted by SortColumn Date, Sale or Price and SortType, 20 after LastProductId. */
    private Reply byType(Call c) {
        if (st.category(c.s("CategoryId")) == null) throw new Fail("分类不存在");
        List<Store.Product> all = new ArrayList<>();
        for (Store.Product p : onSale(st)) if (p.categoryId.equals(c.s("CategoryId"))) all.add(p);
        Comparator<Store.Product> order;
        if (c.s("SortColumn").equals("Sale")) order = Comparator.comparingInt(p -> p.sales);
        else if (c.s("SortColumn").equals("Price")) order = Comparator.comparing(p -> p.salePrice);
        else order = Comparator.comparing(p -> p.createTime);
        order = order.thenComparing(p -> Long.parseLong(p.id));
        all.sort(c.s("SortType").equals("ASC") ? order : order.reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Product p : page(all, p -> p.id, c.s("LastProductId"), 20)) list.add(row(p, c.user));
        return ok(map("ProductList", list), "");
    }

    /** On-sale products whose name or description holds KeyWords ("" all), newest first, page pageNo of 20. */
    private Reply search(Call c) {
        String key = c.s("KeyWords").toLowerCase();
        int no = c.s("pageNo").isEmpty() ? 1 : c.i("pageNo");
        List<Store.Product> all = new ArrayList<>();
        for (Store.Product p : onSale(st)) {
            if (p.name.toLowerCase().contains(key) || p.desc.toLowerCase().contains(key)) all.add(p);
        }
        all.sort(NEWEST);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Product p : all.subList(Math.min((no - 1) * 20, all.size()), Math.min(no * 20, all.size()))) {
            list.add(row(p, c.user));
        }
        return ok(map("ProductList", list), "");
    }

    private List<Map<String, Object>> files(Store.Product p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String path : p.images) list.add(map("Id", "F" + p.id + "_" + list.size(), "FilePath", srv.url(path), "RelativePath", path));
        return list;
    }

    /** A product page; products not on sale are shown to their own shop only. */
    private Reply info(Call c) {
        Store.Product p = st.product(c.s("ProductId"));
        Store.Shop own = st.shopOf(c.user), shop = p == null ? null : st.shop(p.shopId);
        boolean mine = p != null && own != null && own.id.equals(p.shopId);
        if (p == null || !mine && (p.status != 1 || shop.status != 7)) throw new Fail("商品不存在或已下架");
        List<Map<String, Object>> trades = new ArrayList<>();
        for (int i = p.trades.size() - 1; i >= 0; i--) {
            Store.Record r = p.trades.get(i);
            trades.add(map("TradeId", r.tradeId, "UserName", r.userName, "BuyCount", String.valueOf(r.count), "TradeDate", r.tradeDate));
        }
        return ok(map("Id", p.id, "Name", p.name, "Price", p.salePrice, "Stock", String.valueOf(p.stock),
                "Skus", map("SkusPic", image(p), "Name", p.name, "Price", p.salePrice, "Stock", String.valueOf(p.stock),
                        "Pid", p.id, "Id", p.skuId()),
                "FileList", files(p), "IsManageRelease", mine, "TradeList", trades, "ShopName", shop.name,
                "ShopId", shop.id, "ProductDes", p.desc), "");
    }

    /** A row of a shop's own product list. */
    private Map<String, Object> own(Store.Product p) {
        Store.Category cat = st.category(p.categoryId);
        return map("Id", p.id, "Name", p.name, "ImageUrl", image(p), "MarketPrice", p.marketPrice.toPlainString(),
                "Stock", p.stock, "SalePrice", p.salePrice.toPlainString(), "Price", p.salePrice.toPlainString(),
                "Satus", String.valueOf(p.status), "ProductDesc", p.desc, "MeasureUnit", p.unit, "CategoryId", p.categoryId,
                "CategoryName", cat == null ? "" : cat.name, "CategoryPath", p.categoryId, "IsInTrade", st.inTrade(p),
                "FileList", files(p));
    }

    private Reply shopProducts(Call c) {
        Store.Shop s = st.shop(c.s("ShopId"));
        if (s == null || s.status != 7) throw new Fail("店铺不存在");
        List<Store.Product> all = new ArrayList<>();
        for (Store.Product p : onSale(st)) if (p.shopId.equals(s.id)) all.add(p);
        all.sort(NEWEST);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Product p : page(all, p -> p.id, c.s("LastProductId"), 20)) list.add(own(p));
        return ok(map("ProductList", list), "");
    }

    private Store.Shop merchant(Call c) {
        Store.Shop s = st.merchantShop(c.user);
        if (s == null) throw new Fail("您还不是商户，请申请入驻");
        return s;
    }

    private Reply myProducts(Call c) {
        Store.Shop s = merchant(c);
        List<Store.Product> all = new ArrayList<>();
        for (Store.Product p : st.products) if (p.shopId.equals(s.id)) all.add(p);
        all.sort(NEWEST);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Product p : page(all, p -> p.id, c.s("LastProductId"), 20)) list.add(own(p));
        return ok(map("ProductList", list), "");
    }

    /** Sets the product's fields from a publish or edit request. */
    private void fill(Call c, Store.Shop s, Store.Product p) {
        if (!s.categoryIds.contains(c.s("CategoryId"))) throw new Fail("请选择商品分类");
        if (c.s("ProductName").isEmpty() || c.s("ProductName").length() > 128) throw new Fail("请填写商品名称（128字以内）");
        BigDecimal market = c.dec("MarketPrice", "请输入正确的市场价"), sale = c.dec("ExchangePrice", "请输入正确的兑换价");
        int stock;
        try {
            stock = Integer.parseInt(c.s("Stock"));
        } catch (NumberFormatException e) {
            throw new Fail("请输入正确的库存");
        }
        if (market.signum() <= 0 || sale.signum() <= 0 || stock < 0) throw new Fail("价格须大于0，库存不能为负");
        JsonArray files = c.list("FileList");
        if (files.size() < 1 || files.size() > 9) throw new Fail("请上传1到9张商品图片");
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : files) sorted.add(e.getAsJsonObject());
        sorted.sort(Comparator.comparingInt(o -> o.has("Sort") ? o.get("Sort").getAsInt() : 0));
        p.images = new ArrayList<>();
        for (JsonObject o : sorted) p.images.add(o.get("FilePath").getAsString());
        p.categoryId = c.s("CategoryId");
        p.name = c.s("ProductName");
        p.desc = c.s("ProductDesc");
        p.unit = c.s("MeasureUnit");
        p.marketPrice = market;
        p.salePrice = sale;
        p.stock = stock;
    }

    /** The platform's product audit, passed at once, told to the shop's user. */
    private void audited(Call c, Store.Product p, String code, String what) {
        Store.Notice n = st.notify(c.user.id, "Product", code, "您的商品“" + p.name + "”" + what + "审核已通过", p.id);
        n.shopId = p.shopId;
    }

    private Reply release(Call c) {
        Store.Shop s = merchant(c);
        Store.Product p = new Store.Product();
        fill(c, s, p);
        p.id = st.newId();
        p.shopId = s.id;
        p.createTime = Store.now();
        p.status = 1;
        st.products.add(p);
        audited(c, p, "OnSaleAudit", "发布");
        return ok(map("ProductId", p.id), "发布成功，等待审核");
    }

    private Store.Product mine(Call c, Store.Shop s) {
        Store.Product p = st.product(c.s("ProductId"));
        if (p == null || !p.shopId.equals(s.id)) throw new Fail("商品不存在");
        if (st.inTrade(p)) throw new Fail("您的商品正在交易中不可操作");
        if (p.status != 1 && p.status != 5) throw new Fail("商品审核中，不可操作");
        return p;
    }

    /** Edits of an off-shelf product need no review; edits of one on sale pass review at once. */
    private Reply modify(Call c) {
        Store.Product p = mine(c, merchant(c));
        fill(c, st.shop(p.shopId), p);
        if (p.status == 5) return ok(null, "修改成功");
        audited(c, p, "OnSaleAudit", "修改");
        return ok(null, "修改成功，等待审核");
    }

    /** Type 1 puts an off-shelf product on sale, 2 takes one off, 3 deletes; reviews pass at once. */
    private Reply saleStatus(Call c) {
        Store.Shop s = merchant(c);
        if (!s.id.equals(c.s("ShopId"))) throw new Fail("店铺不存在");
        Store.Product p = mine(c, s);
        switch (c.s("Type")) {
            case "1":
                if (p.status != 5) throw new Fail("商品已上架");
                p.status = 1;
                audited(c, p, "OnSaleAudit", "上架");
                return ok(null, "上架成功，待审核");
            case "2":
                if (p.status != 1) throw new Fail("商品已下架");
                p.status = 5;
                audited(c, p, "OffSaleAudit", "下架");
                return ok(null, "下架成功，待审核");
            case "3":
                st.products.remove(p);
                for (List<Store.CartLine> cart : st.carts.values()) cart.removeIf(l -> l.productId.equals(p.id));
                if (p.status == 5) return ok(null, "删除成功");
                audited(c, p, "DeleteAudit", "删除");
                return ok(null, "删除成功，待审核");
            default:
                throw new Fail("参数错误");
        }
    }
}
