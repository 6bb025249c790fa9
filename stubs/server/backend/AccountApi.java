/*
 * Serves the account-side API names against the shared Store: each handler registered in the
 * constructor reads its fields through Call, refuses by throwing Fail and returns ok(data,
 * message), which BackendServer wraps into the {Code, Message, Data} envelope while it holds the
 * store lock.
 */
package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts, SMS codes, shops, messages and the app's version, device and support calls. */
final class AccountApi {
    private final BackendServer srv;
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    AccountApi(BackendServer srv) {
        this.srv = srv;
        this.st = srv.store;
        srv.api("UserLogin", false, this::login);
        srv.api("Register", false, this::register);
        srv.api("GetVerificationCode", false, this::sendCode);
        srv.api("PasswordForget", false, this::passwordForget);
        srv.api("PasswordModify", true, this::passwordModify);
        srv.api("ChangeUserCellphone", true, this::changePhone);
        srv.api("MembersInfoSet", true, this::membersInfoSet);
        srv.api("SystemVersionGet", false, this::version);
        srv.api("DeviceInfoGet", false, c -> {
            st.devices.add(c.body.deepCopy());
            return ok(null, "");
        });
        srv.api("CustomInfoGet", false, c -> ok(map("SitePhone", st.sitePhone), ""));
        srv.api("Agreement", false, this::agreement);
        srv.api("CheckHasNewMessage", true, this::checkNew);
        srv.api("NoticeGet", true, this::notices);
        srv.api("DelNotice", true, this::delNotice);
        srv.api("ShopSettled", true, this::shopSettled);
        srv.api("ShopInfo", true, this::shopInfo);
        srv.api("ShopCategories", true, this::shopCategories);
    }

    private Reply login(Call c) {
        Store.User u = st.userByPhone(c.s("userName"));
        if (u == null || !u.password.equalsIgnoreCase(c.s("password"))) throw new Fail("用户名或密码错误");
        // The session is a random UUID kept in memory in st.sessions, so it lasts only as long as
        // this process; apiCall sends it back both as the HXSC_SID cookie and as the Token field.
        c.cookie = UUID.randomUUID().toString();
        st.sessions.put(c.cookie, u.id);
        Store.Shop shop = st.shopOf(u);
        return ok(map("userName", u.phone, "userId", u.id, "nickName", u.nickName, "Avatar", srv.url(u.avatar),
                "userType", st.userType(u), "userLevel", u.userLevel, "password", u.password,
                "shopId", shop == null ? "" : shop.id, "ShopName", shop == null ? "" : shop.name, "Token", c.cookie), "登录成功");
    }

    static String phone(String phone) {
        if (!phone.matches("1[0-9]{10}")) throw new Fail("请输入正确的手机号");
        return phone;
    }

    /** Uses up the code sent to the phone for the type; a wrong or used code fails. */
    static void checkCode(Store st, String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(st.codes.get(phone + "|" + type))) throw new Fail("验证码错误或已失效");
        st.codes.remove(phone + "|" + type);
    }

    private Reply sendCode(Call c) {
        String phone = phone(c.s("Contact")), type = c.s("Type");
        if (!Arrays.asList("0", "2", "4", "5").contains(type)) throw new Fail("参数错误");
        boolean known = st.userByPhone(phone) != null;
        if ((type.equals("0") || type.equals("4")) && known) throw new Fail("该手机号已注册");
        if (type.equals("2") && !known) throw new Fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(phone + "|" + type, code);
        // The code is only printed on standard output, not sent by SMS; BackendServer.lastCode
        // reads it back until checkCode uses it up.
        System.out.println("SMS to " + phone + ": " + code);
        return ok(null, "验证码已发送");
    }

    private Reply register(Call c) {
        String phone = phone(c.s("MobilePhone"));
        if (st.userByPhone(phone) != null) throw new Fail("该手机号已注册");
        if (!c.s("Password").matches("[0-9a-fA-F]{32}")) throw new Fail("密码格式不正确");
        checkCode(st, phone, "0", c.s("Code"));
        Store.User u = new Store.User();
        u.id = st.newId();
        u.phone = phone;
        u.password = c.s("Password");
        u.nickName = "用户" + phone.substring(7);
        st.users.add(u);
        return ok(null, "注册成功");
    }

    private Reply passwordForget(Call c) {
        String phone = phone(c.s("PhoneNum"));
        Store.User u = st.userByPhone(phone);
        if (u == null) throw new Fail("该手机号未注册");
        if (!c.s("Password").matches("[0-9a-fA-F]{32}")) throw new Fail("密码格式不正确");
        checkCode(st, phone, "2", c.s("Code"));
        u.password = c.s("Password");
        return ok(null, "密码重置成功，请重新登录");
    }

    private Store.User self(Call c) {
        if (!c.s("UserId").equals(c.user.id)) throw new Fail("用户信息不符");
        return c.user;
    }

    private Reply passwordModify(Call c) {
        Store.User u = self(c);
        if (!u.password.equalsIgnoreCase(c.s("OldPassword"))) throw new Fail("原密码错误");
        if (!c.s("Password").matches("[0-9a-fA-F]{32}")) throw new Fail("密码格式不正确");
        u.password = c.s("Password");
        return ok(null, "密码修改成功");
    }

    private Reply changePhone(Call c) {
        Store.User u = self(c);
        String phone = phone(c.s("Contact"));
        if (!u.password.equalsIgnoreCase(c.s("Password"))) throw new Fail("登录密码错误");
        if (st.userByPhone(phone) != null) throw new Fail("该手机号已注册");
        checkCode(st, phone, "4", c.s("VerifyCode"));
        u.phone = phone;
        return ok(null, "手机号修改成功");
    }

    private Reply membersInfoSet(Call c) {
        Store.User u = self(c);
        String value = c.s("Value");
        if (c.s("Type").equals("Nick")) {
            if (value.isEmpty() || value.length() > 9) throw new Fail("昵称须为1到9个字");
            u.nickName = value;
        } else if (c.s("Type").equals("Photo")) {
            if (!value.startsWith("/")) throw new Fail("头像地址错误");
            u.avatar = value;
        } else {
            throw new Fail("参数错误");
        }
        return ok(null, "修改成功");
    }

    private Reply version(Call c) {
        return ok(update(newer(c.s("VersionNo"))), "");
    }

    /** Whether the record's version is above the one sent: a version code, or a dotted name. */
    boolean newer(String sent) {
        Store.Version v = st.version;
        if (sent.contains(".")) {
            String[] a = v.versionNo.split("\\."), b = sent.split("\\.");
            int cmp = 0;
            for (int i = 0; i < Math.max(a.length, b.length) && cmp == 0; i++) {
                cmp = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            }
            return cmp > 0;
        }
        return sent.matches("[0-9]+") && v.versionCode > Integer.parseInt(sent);
    }

    /** The record as SystemVersionGet and a Code 3 answer carry it. */
    Map<String, Object> update(boolean newer) {
        Store.Version v = st.version;
        return map("IsUpdate", newer, "VersionNo", v.versionNo, "IsForce", newer && v.isForce,
                "VersionDescription", v.description, "DownloadURL", srv.baseUrl() + "/download/hxsc_" + v.versionNo + ".apk");
    }

    private Reply agreement(Call c) {
        if (!st.agreements.containsKey(c.s("type"))) throw new Fail("协议不存在");
        return ok(map("AgreementContent", srv.url("/page/agreement?type=" + c.s("type"))), "");
    }

    private List<Store.Notice> noticesOf(Store.User u) {
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice n : st.notices) if (n.userId.equals(u.id)) list.add(n);
        list.sort(Comparator.comparingLong((Store.Notice n) -> Long.parseLong(n.id)).reversed());
        return list;
    }

    private Reply checkNew(Call c) {
        boolean unread = false;
        for (Store.Notice n : noticesOf(c.user)) unread |= !n.read;
        return ok(map("HasNewMsg", unread), "");
    }

    /** Newest first, 20 a page after the notice lastId ("0" the first page); shown ones turn read. */
    private Reply notices(Call c) {
        long last = c.s("lastId").isEmpty() || c.s("lastId").equals("0") ? Long.MAX_VALUE : c.i("lastId");
        List<Map<String, Object>> page = new ArrayList<>();
        for (Store.Notice n : noticesOf(c.user)) {
            if (Long.parseLong(n.id) >= last || page.size() == 20) continue;
            page.add(map("NoticeId", n.id, "NoticeType", n.type, "NoticeTypeCode", n.typeCode, "Description", n.description,
                    "IsRead", n.read ? "1" : "0", "Createtime", n.createTime, "ShopId", n.shopId, "OtherShopId", n.otherShopId,
                    "ShopType", n.shopType, "ObjId", n.objId, "ApplyDesc", "", "ReplyDesc", "", "PlatDesc", "",
                    "Url", srv.url(n.url), "Title", n.title, "ImagePath", srv.url(n.imagePath)));
            n.read = true;
        }
        return ok(page, "");
    }

    private Reply delNotice(Call c) {
        for (Store.Notice n : st.notices) {
            if (n.id.equals(c.s("NoticeId")) && n.userId.equals(c.user.id)) {
                st.notices.remove(n);
                return ok(null, "删除成功");
            }
        }
        throw new Fail("消息不存在");
    }

    private static List<String> paths(String joined) {
        List<String> list = new ArrayList<>();
        for (String p : joined.split(",")) if (!p.trim().isEmpty()) list.add(p.trim());
        return list;
    }

    /** The application is stored under review (status 2) until its audit (the back office) changes it. */
    private Reply shopSettled(Call c) {
        if (st.shopOf(c.user) != null) throw new Fail("您已提交过入驻申请");
        Store.Shop s = new Store.Shop();
        s.name = c.s("ShopName");
        s.companyAddress = c.s("CompanyAddress");
        s.contactsName = c.s("ContactsName");
        s.contactsPhone = c.s("ContactsPhone");
        s.cardId = c.s("CardId");
        if (s.name.isEmpty() || s.companyAddress.isEmpty() || s.contactsName.isEmpty() || s.cardId.isEmpty()) {
            throw new Fail("请填写完整的商户信息");
        }
        phone(s.contactsPhone);
        s.licencePhotos = paths(c.s("BusinessLicenceNumberPhoto"));
        s.orgPhotos = paths(c.s("OrganizationCodePhoto"));
        s.taxPhotos = paths(c.s("TaxRegistrationCertificatePhoto"));
        if (s.licencePhotos.isEmpty() || s.licencePhotos.size() > 3 || s.orgPhotos.size() > 3 || s.taxPhotos.size() > 3) {
            throw new Fail("请上传1到3张营业执照照片");
        }
        s.categoryIds = paths(c.s("CategoryIds"));
        if (s.categoryIds.isEmpty()) throw new Fail("请选择经营类目");
        for (String id : s.categoryIds) if (st.category(id) == null) throw new Fail("经营类目不存在");
        s.id = st.newId();
        s.userId = c.user.id;
        s.status = 2;
        st.shops.add(s);
        return ok(map("ShopId", s.id, "ShopStatus", s.status), "提交成功，等待审核");
    }

    private String urls(List<String> paths) {
        List<String> urls = new ArrayList<>();
        for (String p : paths) urls.add(srv.url(p));
        return String.join(",", urls);
    }

    /** The user's shop, or with ShopId that shop (the user's own only); Data null without a shop. */
    private Reply shopInfo(Call c) {
        Store.Shop s = st.shopOf(c.user);
        if (!c.s("ShopId").isEmpty() && (s == null || !s.id.equals(c.s("ShopId")))) throw new Fail("店铺不存在");
        if (s == null) return ok(null, "");
        List<String> names = new ArrayList<>();
        for (String id : s.categoryIds) names.add(st.category(id).name);
        return ok(map("ShopId", s.id, "ShopName", s.name, "ShopStatus", s.status, "CompanyAddress", s.companyAddress,
                "ContactsName", s.contactsName, "ContactsPhone", s.contactsPhone, "CardId", s.cardId,
                "CategoryNames", String.join(",", names), "BusinessLicenceNumberPhoto", urls(s.licencePhotos),
                "OrganizationCodePhoto", urls(s.orgPhotos), "TaxRegistrationCertificatePhoto", urls(s.taxPhotos)), "");
    }

    private Reply shopCategories(Call c) {
        Store.Shop s = st.merchantShop(c.user);
        if (s == null || !s.id.equals(c.s("ShopId"))) throw new Fail("店铺不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : s.categoryIds) list.add(CatalogApi.category(srv, st.category(id)));
        return ok(map("TypeList", list), "");
    }
}
