package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory state of the backend stand-in, seeded from {@code /backend/seed.json} (stubs/data).
 * Every field is plain and public so tests can read and set it; the server synchronizes on the
 * store while it answers a request.
 */
public class Store {

    public static class User {
        public String id, phone, password, nickName, avatar = "";
        public int userLevel;
    }

    /** A merchant's shop; status 2 is under review, 7 approved. */
    public static class Shop {
        public String id, userId, name, companyAddress, contactsName, contactsPhone, cardId;
        public int status;
        public List<String> categoryIds = new ArrayList<>(), licencePhotos = new ArrayList<>(),
                orgPhotos = new ArrayList<>(), taxPhotos = new ArrayList<>();
    }

    public static class Category {
        public String id, name, image;
        /** Shown in the home menu grid (GetCategories Type 1). */
        public boolean menu;
    }

    /** A product with its single SKU; status 1 on sale, 5 off shelf. */
    public static class Product {
        public String id, shopId, categoryId, name, desc, unit, createTime;
        public BigDecimal marketPrice, salePrice;
        public int stock, sales, status;
        public List<String> images = new ArrayList<>();
        public List<Record> trades = new ArrayList<>();

        public String skuId() {
            return "S" + id;
        }
    }

    /** One finished trade of a product, as the product page lists it. */
    public static class Record {
        public String tradeId, userName, tradeDate;
        public int count;
    }

    public static class Ad {
        public String imageUrl, pageType, productId, url;
    }

    public static class News {
        public String id, category, title, releaseTime, imagePath, content;
    }

    public static class Notice {
        public String id, userId, type, typeCode, description, createTime, shopId = "", otherShopId = "",
                shopType = "", objId = "", url = "", title = "", imagePath = "";
        public boolean read;
    }

    public static class Version {
        public String versionNo, description;
        public int versionCode;
        public boolean isForce;
    }

    public static class CartLine {
        public String productId, skuId, note = "";
        public int count, selected = 1;
    }

    /** A product line of a trade, priced when the trade was made. */
    public static class Line {
        public String productId, skuId, name, image;
        public BigDecimal price;
        public int count;
    }

    public static class Log {
        public String operator, date, content;
    }

    /**
     * A trade between the applying shop and the other shop. Status 0 is a preview not yet
     * submitted; 1 to 24 follow TradeStatus. signType is 1 when the applicant signed first, 2 when
     * the replier did.
     */
    public static class Order {
        public String id, orderNo, applyShopId, otherShopId, contractId = "", createTime;
        public int status, signType;
        public BigDecimal totalPrice, deposit, replyDeposit;
        public List<Line> applyItems = new ArrayList<>(), replyItems;
        public List<Log> logs = new ArrayList<>();
        /** Shops that have not opened the trade since its last step. */
        public Set<String> unreadBy = new HashSet<>();
        /** End of the current step's time limit (ms), 0 when none. */
        public long deadline;
    }

    /** An OSS object. */
    public static class Obj {
        public byte[] data;
        public String type;
    }

    public List<String> images = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Ad> ads = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    /** Trade cart lines per user id. */
    public Map<String, List<CartLine>> carts = new HashMap<>();
    /** DeviceInfoGet reports, as sent. */
    public List<JsonObject> devices = new ArrayList<>();
    /** Unused SMS codes by phone + "|" + Type. */
    public Map<String, String> codes = new HashMap<>();
    /** OSS objects by "bucket/key". */
    public Map<String, Obj> objects = new LinkedHashMap<>();
    /** User id by session cookie value. */
    public Map<String, String> sessions = new HashMap<>();
    public Version version;
    public String sitePhone;
    public Map<String, String> agreements = new HashMap<>();
    public int depositPercent, differencePercent;
    int nextId = 1000;

    static Store load() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Store.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed data unreadable", e);
        }
    }

    public String newId() {
        return String.valueOf(++nextId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public Shop shop(String id) {
        for (Shop s : shops) if (s.id.equals(id)) return s;
        return null;
    }

    public Shop shopOf(User u) {
        if (u != null) for (Shop s : shops) if (s.userId.equals(u.id)) return s;
        return null;
    }

    /** The user's shop when it is approved, else null. */
    public Shop merchantShop(User u) {
        Shop s = shopOf(u);
        return s != null && s.status == 7 ? s : null;
    }

    /** "0" plain user, "1" merchant, "2" merchant application under review. */
    public String userType(User u) {
        Shop s = shopOf(u);
        return s == null ? "0" : s.status == 7 ? "1" : "2";
    }

    public Category category(String id) {
        for (Category c : categories) if (c.id.equals(id)) return c;
        return null;
    }

    public Product product(String id) {
        for (Product p : products) if (p.id.equals(id)) return p;
        return null;
    }

    public Product productBySku(String skuId) {
        for (Product p : products) if (p.skuId().equals(skuId)) return p;
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    public List<CartLine> cart(String userId) {
        return carts.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** True while the product is part of a trade that has been submitted and not yet ended. */
    public boolean inTrade(Product p) {
        for (Order o : orders) {
            if (o.status < 1 || o.status > 8) continue;
            for (Line l : o.applyItems) if (l.productId.equals(p.id)) return true;
            if (o.replyItems != null) for (Line l : o.replyItems) if (l.productId.equals(p.id)) return true;
        }
        return false;
    }

    /** Adds an unread notice for the user. */
    public Notice notify(String userId, String type, String typeCode, String description, String objId) {
        Notice n = new Notice();
        n.id = newId();
        n.userId = userId;
        n.type = type;
        n.typeCode = typeCode;
        n.title = description;
        n.description = description;
        n.objId = objId;
        n.createTime = now();
        notices.add(n);
        return n;
    }
}
