/*
 * Registers the trade cart and trade handlers with the server and works on the shared Store: each
 * handler reads the Call, checks it against Store state, then either changes carts or a
 * Store.Order and answers with ok, or throws Fail. A trade starts as a status 0 order from
 * GetTradeViewInfo, which ApplyBussiness submits. The other shop then answers with Respond2Trade
 * or Refusal2Trade, and two signContract calls finish the trade and move stock and sales. Each
 * step that tell reports marks the order unread for the shop it tells, and GetOrderInfo clears
 * that mark. In this stub, apply and respond each pass through several statuses in one call and
 * log the deposits as paid, though no payment is taken.
 */
package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Trade carts and trades between two shops. Deposits and the platform's audits are taken as done
 * at once: ApplyBussiness leads through 1 and 2 to 3 (awaiting the reply), Respond2Trade through
 * 4 and 5 to 6 (both to sign), Refusal2Trade to 17; the first signature leads to 7 (signType 1
 * when the applicant signed, 2 when the replier did), the second through 8 to 9 (finished).
 */
final class TradeApi {
    private static final long LIMIT = 72 * 3600 * 1000L;
    private final BackendServer srv;
    private final Store st;

    TradeApi(BackendServer srv) {
        this.srv = srv;
        this.st = srv.store;
        srv.api("AddProductToCart", true, this::addToCart);
        srv.api("CartProduct", true, this::cart);
        srv.api("UpdateCartItem", true, this::updateCart);
        srv.api("DelCartProduct", true, this::delCart);
        srv.api("GetTradeViewInfo", true, this::preview);
        srv.api("ApplyBussiness", true, this::apply);
        srv.api("GetMyTradeOrderList", true, this::myTrades);
        srv.api("GetOrderInfo", true, this::orderInfo);
        srv.api("MerchBill", true, this::merchBill);
        srv.api("Refusal2Trade", true, this::refuse);
        srv.api("GetReplyTradeViewInfo", true, this::replyPreview);
        srv.api("Respond2Trade", true, this::respond);
        srv.api("contractPreview", true, this::contractPreview);
        srv.api("signContract", true, this::sign);
    }

    private Store.Shop merchant(Call c) {
        Store.Shop s = st.merchantShop(c.user);
        if (s == null) throw new Fail("您还不是商户，请申请入驻");
        return s;
    }

    private Reply addToCart(Call c) {
        Store.Shop own = merchant(c);
        Store.Product p = st.product(c.s("ProductId"));
        if (p == null || p.status != 1 || !p.skuId().equals(c.s("SkuId"))) throw new Fail("商品不存在或已下架");
        if (p.shopId.equals(own.id)) throw new Fail("不能与自己的店铺交易");
        int count = c.i("Count");
        if (count < 1) throw new Fail("请选择数量");
        Store.CartLine line = null;
        for (Store.CartLine l : st.cart(c.user.id)) if (l.skuId.equals(p.skuId())) line = l;
        if ((line == null ? 0 : line.count) + count > p.stock) throw new Fail("库存不足");
        if (line == null) {
            line = new Store.CartLine();
            line.productId = p.id;
            line.skuId = p.skuId();
            st.cart(c.user.id).add(line);
        }
        line.count += count;
        return ok(null, "已加入交易单");
    }

    /** A goods line as the cart, the bills and the trade screens read it. */
    private Map<String, Object> item(Store.Product p, String productId, String skuId, String name, BigDecimal price,
                                     String image, int count, int selected, String note) {
        return map("ProductId", productId, "ProductName", name, "Price", price, "Stock", p == null ? 0 : p.stock,
                "Count", count, "ImgUrl", srv.url(image), "SkuId", skuId, "Note", note, "IsSelected", selected);
    }

    private Reply cart(Call c) {
        Map<String, List<Map<String, Object>>> byShop = new LinkedHashMap<>();
        for (Store.CartLine l : st.cart(c.user.id)) {
            Store.Product p = st.product(l.productId);
            byShop.computeIfAbsent(p.shopId, k -> new ArrayList<>()).add(item(p, p.id, p.skuId(), p.name, p.salePrice,
                    p.images.isEmpty() ? "" : p.images.get(0), l.count, l.selected, l.note));
        }
        List<Map<String, Object>> shops = new ArrayList<>();
        byShop.forEach((id, items) -> shops.add(map("ShopName", st.shop(id).name, "ShopId", id, "ProductList", items)));
        return ok(map("ShopList", shops), "");
    }

    private Store.CartLine line(Call c, String skuId) {
        for (Store.CartLine l : st.cart(c.user.id)) if (l.skuId.equals(skuId)) return l;
        throw new Fail("交易单中没有该商品");
    }

    private Reply updateCart(Call c) {
        List<JsonObject> skus = new ArrayList<>();
        for (JsonElement e : c.list("Skus")) {
            JsonObject o = e.getAsJsonObject();
            line(c, o.get("SkuId").getAsString());
            if (o.get("Count").getAsInt() < 1) throw new Fail("数量不能小于1");
            skus.add(o);
        }
        for (JsonObject o : skus) {
            Store.CartLine l = line(c, o.get("SkuId").getAsString());
            l.count = o.get("Count").getAsInt();
            l.selected = o.get("IsSelected").getAsInt() == 1 ? 1 : 0;
        }
        return ok(null, "修改成功");
    }

    private Reply delCart(Call c) {
        List<String> ids = Arrays.asList(c.s("SkuIds").split(","));
        if (!st.cart(c.user.id).removeIf(l -> ids.contains(l.skuId))) throw new Fail("交易单中没有该商品");
        return ok(null, "删除成功");
    }

    /** The lines of a ProductList, all of the shop (any shop but the user's own when shopId is null). */
    private List<Store.Line> lines(Call c, String shopId, Store.Shop own) {
        List<Store.Line> lines = new ArrayList<>();
        for (JsonElement e : c.list("ProductList")) {
            JsonObject o = e.getAsJsonObject();
            Store.Product p = st.product(o.get("ProductId").getAsString());
            if (p == null || p.status != 1) throw new Fail("商品不存在或已下架");
            if (shopId != null ? !p.shopId.equals(shopId) : p.shopId.equals(own.id)) throw new Fail("商品不属于对方店铺");
            Store.Line l = new Store.Line();
            l.productId = p.id;
            l.skuId = p.skuId();
            l.name = p.name;
            l.image = p.images.isEmpty() ? "" : p.images.get(0);
            l.price = p.salePrice;
            l.count = o.get("ProductCount").getAsInt();
            if (l.count < 1) throw new Fail("请选择商品数量");
            if (l.count > p.stock) throw new Fail("“" + p.name + "”库存不足");
            lines.add(l);
        }
        if (lines.isEmpty()) throw new Fail("请选择交易商品");
        return lines;
    }

    private static BigDecimal total(List<Store.Line> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Line l : lines) sum = sum.add(l.price.multiply(BigDecimal.valueOf(l.count)));
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal deposit(BigDecimal total) {
        return total.multiply(BigDecimal.valueOf(st.depositPercent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    /** Prices the goods asked of another shop and keeps them as an order not yet submitted (status 0). */
    private Reply preview(Call c) {
        Store.Shop own = merchant(c), other = st.shop(c.s("ShopId"));
        if (other == null || other.status != 7) throw new Fail("店铺不存在");
        if (other.id.equals(own.id)) throw new Fail("不能与自己的店铺交易");
        Store.Order o = new Store.Order();
        o.applyItems = lines(c, other.id, own);
        o.id = st.newId();
        o.orderNo = Store.now().substring(0, 10).replace("-", "") + o.id;
        o.applyShopId = own.id;
        o.otherShopId = other.id;
        o.totalPrice = total(o.applyItems);
        o.deposit = deposit(o.totalPrice);
        st.orders.add(o);
        List<Map<String, Object>> products = new ArrayList<>();
        for (Store.Line l : o.applyItems) {
            products.add(map("ProductId", l.productId, "ProductName", l.name, "SkuId", l.skuId, "ProductCount", String.valueOf(l.count)));
        }
        return ok(map("OrderId", o.id, "ShopName", other.name, "TotalPrice", o.totalPrice, "DepositAmount", o.deposit,
                "ShopId", other.id, "PayDescLink", srv.url("/page/pay?OrderId=" + o.id), "ProductList", products), "");
    }

    private void log(Store.Order o, String operator, String content) {
        Store.Log l = new Store.Log();
        l.operator = operator;
        l.date = Store.now();
        l.content = content;
        o.logs.add(l);
    }

    /** Tells the shop's user about a step of the trade and marks the trade unread for that shop. */
    private void tell(Store.Order o, String shopId, String code, String text) {
        Store.Notice n = st.notify(st.shop(shopId).userId, "Bussiness", code, text, o.id);
        n.shopId = shopId;
        n.otherShopId = shopId.equals(o.applyShopId) ? o.otherShopId : o.applyShopId;
        n.shopType = shopId.equals(o.applyShopId) ? "2" : "1";
        o.unreadBy.add(shopId);
    }

    private Reply apply(Call c) {
        Store.Shop own = merchant(c);
        Store.Order o = st.order(c.s("OrderId"));
        if (o == null || o.status != 0 || !o.applyShopId.equals(own.id)) throw new Fail("交易单不存在或已提交");
        for (Store.Line l : o.applyItems) {
            Store.Product p = st.product(l.productId);
            if (p == null || p.status != 1 || l.count > p.stock) throw new Fail("“" + l.name + "”已下架或库存不足");
        }
        if (c.dec("TotalPrice", "参数错误").compareTo(o.totalPrice) != 0) throw new Fail("交易金额有误，请重新发起");
        String other = st.shop(o.otherShopId).name;
        o.createTime = Store.now();
        o.status = 1;
        log(o, own.name, "发起交易");
        o.status = 2;
        log(o, own.name, "已支付发起保证金￥" + o.deposit);
        o.status = 3;
        log(o, "平台", "发起交易审核通过，等待" + other + "回应");
        o.deadline = System.currentTimeMillis() + LIMIT;
        for (Store.Line l : o.applyItems) st.cart(c.user.id).removeIf(x -> x.skuId.equals(l.skuId));
        tell(o, o.otherShopId, "ApplyAudited", "“" + own.name + "”向您发起了交易，请及时回应");
        return ok(null, "发起交易成功");
    }

    private Store.Order party(Call c, String orderId) {
        Store.Shop own = st.shopOf(c.user);
        Store.Order o = st.order(orderId);
        if (o == null || o.status == 0 || own == null || !own.id.equals(o.applyShopId) && !own.id.equals(o.otherShopId)) {
            throw new Fail("交易单不存在");
        }
        return o;
    }

    /** The shop's trades, newest first, 20 a page after the trade LastOrderId ("" the first page). */
    private Reply myTrades(Call c) {
        Store.Shop own = merchant(c);
        List<Store.Order> mine = new ArrayList<>();
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            Store.Order o = st.orders.get(i);
            if (o.status > 0 && (o.applyShopId.equals(own.id) || o.otherShopId.equals(own.id))) mine.add(o);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Order o : CatalogApi.page(mine, x -> x.id, c.s("LastOrderId"), 20)) {
            boolean applicant = o.applyShopId.equals(own.id);
            list.add(map("OrderId", o.id, "ShopName", st.shop(applicant ? o.otherShopId : o.applyShopId).name,
                    "ReadStatus", o.unreadBy.contains(own.id) ? 0 : 1, "ShopType", applicant ? 1 : 2, "SignType", o.signType,
                    "TotalPrice", o.totalPrice.doubleValue(), "TradeStatus", o.status, "ImgUrl", srv.url(o.applyItems.get(0).image)));
        }
        return ok(list, "");
    }

    private Reply orderInfo(Call c) {
        Store.Order o = party(c, c.s("OrderId"));
        o.unreadBy.remove(st.shopOf(c.user).id);
        List<Map<String, Object>> logs = new ArrayList<>();
        for (Store.Log l : o.logs) logs.add(map("Operator", l.operator, "OperateDate", l.date, "OperateContent", l.content));
        boolean timed = o.status == 3 || o.status == 6 || o.status == 7;
        long rest = timed ? Math.max(0, (o.deadline - System.currentTimeMillis()) / 1000) : 0;
        return ok(map("OrderId", o.id, "OrderNo", o.orderNo, "Status", o.status, "RestSeconds", String.valueOf(rest),
                "ApplyShopId", o.applyShopId, "OtherShopId", o.otherShopId, "ApplyShop", st.shop(o.applyShopId).name,
                "ReplyShop", st.shop(o.otherShopId).name, "ExchangePrice", o.totalPrice.toPlainString(),
                "ContractId", o.contractId, "CreateTime", o.createTime, "HistoryLogs", logs, "SignType", o.signType), "");
    }

    private List<Map<String, Object>> bill(List<Store.Line> lines) {
        if (lines == null) return null;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Line l : lines) {
            list.add(item(st.product(l.productId), l.productId, l.skuId, l.name, l.price, l.image, l.count, 0, ""));
        }
        return list;
    }

    /**
     * The goods of each side from the user's side. Before the reply the other shop's list is the
     * applicant's goods on sale, to choose from.
     */
    private Reply merchBill(Call c) {
        Store.Order o = party(c, c.s("OrderId"));
        boolean applicant = st.shopOf(c.user).id.equals(o.applyShopId);
        List<Map<String, Object>> mine, other;
        if (applicant) {
            mine = bill(o.replyItems);
            other = bill(o.applyItems);
        } else {
            mine = bill(o.applyItems);
            other = bill(o.replyItems);
            if (other == null && o.status == 3) {
                other = new ArrayList<>();
                for (Store.Product p : st.products) {
                    if (p.shopId.equals(o.applyShopId) && p.status == 1) {
                        other.add(item(p, p.id, p.skuId(), p.name, p.salePrice, p.images.isEmpty() ? "" : p.images.get(0), 0, 0, ""));
                    }
                }
            }
        }
        return ok(map("Note", "(备注：交换允许" + st.differencePercent + "%的差值)", "DifferencePercent", String.valueOf(st.differencePercent),
                "IsRespond", o.replyItems == null ? 0 : 1, "MyMerchBill", mine, "OtherMerchBill", other), "");
    }

    /** The order awaiting the user's reply (status 3, the user's shop the other shop). */
    private Store.Order toReply(Call c, String orderId) {
        Store.Order o = party(c, orderId);
        if (!st.shopOf(c.user).id.equals(o.otherShopId)) throw new Fail("只有回应方可以操作");
        if (o.status != 3) throw new Fail("交易当前不能回应");
        return o;
    }

    private Reply refuse(Call c) {
        Store.Order o = toReply(c, c.s("OrderId"));
        String own = st.shop(o.otherShopId).name;
        o.status = 17;
        o.deadline = 0;
        log(o, own, "回应方拒绝交易，订单关闭");
        tell(o, o.applyShopId, "ReplyCancel", "“" + own + "”拒绝了您发起的交易");
        return ok(null, "已拒绝交易");
    }

    private Reply replyPreview(Call c) {
        BigDecimal total = total(lines(c, null, merchant(c)));
        return ok(map("DepositAmount", deposit(total).toPlainString(),
                "PayDescLink", srv.url("/page/pay?Reply=1")), "");
    }

    /** The replier's choice of the applicant's goods, priced within DifferencePercent of the trade. */
    private Reply respond(Call c) {
        Store.Order o = toReply(c, c.s("OrderId"));
        List<Store.Line> lines = lines(c, o.applyShopId, null);
        BigDecimal total = total(lines), band = o.totalPrice.multiply(BigDecimal.valueOf(st.differencePercent))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        if (total.compareTo(o.totalPrice.subtract(band)) < 0 || total.compareTo(o.totalPrice.add(band)) > 0) {
            throw new Fail("回应商品总价须在交易金额的±" + st.differencePercent + "%以内");
        }
        String own = st.shop(o.otherShopId).name;
        o.replyItems = lines;
        o.replyDeposit = deposit(total);
        o.status = 4;
        log(o, own, "回应交易");
        o.status = 5;
        log(o, own, "已支付回应保证金￥" + o.replyDeposit);
        o.status = 6;
        o.contractId = "HT" + o.orderNo;
        log(o, "平台", "回应交易审核通过，待双方签署合同");
        o.deadline = System.currentTimeMillis() + LIMIT;
        tell(o, o.applyShopId, "ReplyAudited", "“" + own + "”回应了您的交易，请签署合同");
        return ok(null, "回应交易成功");
    }

    private Reply contractPreview(Call c) {
        Store.Order found = null;
        for (Store.Order o : st.orders) if (!o.contractId.isEmpty() && o.contractId.equals(c.s("contractNo"))) found = o;
        if (found == null) throw new Fail("合同不存在");
        Store.Order o = party(c, found.id);
        if (!st.shopOf(c.user).id.equals(c.s("shopId"))) throw new Fail("店铺信息不符");
        List<String> pages = Arrays.asList(srv.url("/seed/page1.png"), srv.url("/seed/page2.png"));
        return ok(map("PDFUrl", srv.baseUrl() + "/contract/" + o.contractId + ".pdf", "IMGUrl", BackendServer.GSON.toJson(pages)), "");
    }

    /** A side signs with the code sent (Type 5) to the phone given; both signatures finish the trade. */
    private Reply sign(Call c) {
        Store.Order o = party(c, c.s("orderId"));
        Store.Shop own = st.shopOf(c.user);
        if (!c.s("userId").equals(c.user.id) || !own.id.equals(c.s("shopId"))) throw new Fail("用户信息不符");
        if (!o.contractId.equals(c.s("contractNo"))) throw new Fail("合同不存在");
        boolean applicant = own.id.equals(o.applyShopId);
        if (o.status == 7 && (o.signType == 1) == applicant) throw new Fail("您已签署合同，请等待对方签署");
        if (o.status != 6 && o.status != 7) throw new Fail("交易当前不能签署合同");
        String phone = AccountApi.phone(c.s("mobileNum"));
        AccountApi.checkCode(st, phone, "5", c.s("Code"));
        String otherShop = applicant ? o.otherShopId : o.applyShopId;
        log(o, own.name, (applicant ? "发起方" : "回应方") + "签署合同");
        if (o.status == 6) {
            o.status = 7;
            o.signType = applicant ? 1 : 2;
            tell(o, otherShop, applicant ? "ApplySigned" : "ReplySigned", "“" + own.name + "”已签署合同，请及时签署");
            return ok(null, "签署成功，等待对方签署");
        }
        o.status = 8;
        log(o, "平台", "双方已签署合同");
        o.status = 9;
        o.deadline = 0;
        log(o, "平台", "合同审核通过，交易完成");
        finish(o, o.applyItems, st.shop(o.applyShopId).name);
        finish(o, o.replyItems, st.shop(o.otherShopId).name);
        tell(o, otherShop, "Finished", "交易单" + o.orderNo + "已完成");
        tell(o, own.id, "Finished", "交易单" + o.orderNo + "已完成");
        return ok(null, "签署成功，交易完成");
    }

    /** Moves the goods a side received out of the stock of the shop that gave them. */
    private void finish(Store.Order o, List<Store.Line> lines, String receiver) {
        for (Store.Line l : lines) {
            Store.Product p = st.product(l.productId);
            if (p == null) continue;
            p.stock = Math.max(0, p.stock - l.count);
            p.sales += l.count;
            Store.Record r = new Store.Record();
            r.tradeId = o.id;
            r.userName = receiver;
            r.count = l.count;
            r.tradeDate = Store.now();
            p.trades.add(r);
        }
    }
}
