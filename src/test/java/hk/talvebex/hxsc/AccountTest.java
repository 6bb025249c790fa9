/*
 * Robolectric tests of the account screens, run against the server held by AppTest. Each test
 * drives activities by typing and clicking, then checks toasts, started activities, the server's
 * stored users and the saved login session. The helpers here wrap view access: type fills a plain
 * text view or an InputWithClearLayout's inner edit, click resets the toast shadow, clicks and
 * idles the main looper, and confirm presses the latest ConfirmDialog's confirm button. Replies
 * from the server are awaited with waitToast and waitUntil rather than asserted right after a
 * click.
 */
package hk.talvebex.hxsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Store;
import com.hx.okhttputils.OkHttpUtils;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.cache.Md5Hex;
import hk.talvebex.hxsc.cache.PrefsHelper;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.ui.activity.AboutUsActivity;
import hk.talvebex.hxsc.ui.activity.LoginActivity;
import hk.talvebex.hxsc.ui.activity.ModifyPasswordActivity;
import hk.talvebex.hxsc.ui.activity.ModifyUserNickNameActivity;
import hk.talvebex.hxsc.ui.activity.RebindPhoneActivity;
import hk.talvebex.hxsc.ui.activity.RegisterActivity;
import hk.talvebex.hxsc.ui.activity.RegisterProtocolActivity;
import hk.talvebex.hxsc.ui.activity.ResetPasswordActivity;
import hk.talvebex.hxsc.ui.activity.SettingActivity;
import hk.talvebex.hxsc.ui.activity.UserInfoActivity;
import hk.talvebex.hxsc.ui.view.InputWithClearLayout;
import hk.talvebex.hxsc.ui.view.MyGallery.MyPhotoSelectActivity;
import hk.talvebex.hxsc.ui.view.dialog.ConfirmDialog;

import java.io.File;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * String.valueOf turns a missing toast into the text null, so comparisons fail with a readable
     * message.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Ids of InputWithClearLayout are filled through their inner edit; any other id must be a
     * TextView or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        (v instanceof InputWithClearLayout ? ((InputWithClearLayout) v).getInputEdit() : (TextView) v).setText(text);
    }

    /** Clicks as a user does, a moment after the last click (ButterKnife drops clicks in between). */
    private static void click(Activity a, int id) {
        // Reset first so toast() and shownToastCount only see toasts this click caused.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test reads any result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored session, which the next start reads. */
    private static String stored(String key) {
        // Reads the preference file the login session is saved to; a missing key gives null.
        return new PrefsHelper(RuntimeEnvironment.getApplication(), "sp_login_user_cache").get(key, null);
    }

    private static void confirm() {
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvConfirm.performClick();
    }

    /** Logs in and opens the settings screen, as the Me tab does. */
    private static SettingActivity settings(String phone) {
        login(phone);
        // Clearing the queue drops what login started, so it holds only what the settings screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "13800000003");
        // With only a phone typed the login button stays disabled, so the empty password is
        // checked through the keyboard's done action instead.
        assertFalse(login.findViewById(R.id.tv_login_click).isEnabled());
        ((EditText) login.findViewById(R.id.et_login_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入手机号和密码", toast());
        type(login, R.id.et_login_password, "654321");
        click(login, R.id.tv_login_click);
        // A wrong password must leave the session logged out.
        waitToast("用户名或密码错误");
        assertFalse(LoginSession.getInstance().loggedIn);
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.tv_login_click);
        // Success finishes the login screen; the saved session must not keep the password.
        waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals("小张", LoginSession.getInstance().user.getNickname());
        assertEquals("3", LoginSession.getInstance().user.getUserId());
        assertNull(stored("password"));
    }

    @Test
    public void logInShowsEachPushNotice() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isPush", true);
        // Two push intents in a row: the second must close the first notice dialog and, having no
        // content extra, show the default expired-login text.
        c.newIntent(new Intent(push).putExtra("content", "您的账号已在其他设备登录"));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(texts(first.getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
        c.newIntent(push);
        assertFalse(first.isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效，请重新登录"));
    }

    @Test
    public void register() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login_register);
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.et_phone, "13900000010");
        click(reg, R.id.tv_sms_code_btn);
        waitToast("验证码已发送");
        type(reg, R.id.et_pwd, "abc123");
        // The SMS code is read back from the server for this phone, as a user would read it from
        // the message.
        type(reg, R.id.et_sms_code, server.lastCode("13900000010", "0"));
        click(reg, R.id.tv_register_btn);
        waitUntil(reg::isFinishing);
        assertEquals("注册成功!", toast());
        // The server's stored password is compared as the MD5 hex of what was typed.
        assertEquals(Md5Hex.md5Hex("abc123"), server.store().userByPhone("13900000010").password);
        // Robolectric does not deliver activity results by itself, so the register result is
        // handed back to the login screen, which then fills the phone and logs in.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        waitUntil(login::isFinishing);
        assertEquals("13900000010", ((EditText) login.findViewById(R.id.et_login_phone)).getText().toString());
        // The new user's default nickname in the session shows that login followed registration.
        assertEquals("用户0010", LoginSession.getInstance().user.getNickname());
    }

    @Test
    public void registrationAgreement() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.tv_protocol);
        RegisterProtocolActivity page = next(RegisterProtocolActivity.class);
        WebView web = page.findViewById(R.id.wv_common_web);
        // The page loads its URL later, so the test waits for a loaded URL before comparing.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/page/agreement?type=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void resetPassword() {
        String phone = newUser("13900000020").phone;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login_forget_password);
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.ll_reset_pw_phone, phone);
        click(reset, R.id.tv_reset_password_send);
        waitToast("验证码已发送");
        String code = server.lastCode(phone, "2");
        type(reset, R.id.et_reset_password_code, code);
        type(reset, R.id.et_reset_password_new, "newpass1");
        click(reset, R.id.tv_reset_password_ok);
        waitUntil(reset::isFinishing);
        assertEquals("密码重置成功，请重新登录", toast());
        assertEquals(Md5Hex.md5Hex("newpass1"), server.store().userByPhone(phone).password);

        // A code serves once.
        ResetPasswordActivity again = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // Same phone and the already used code, with a new password.
        type(again, R.id.ll_reset_pw_phone, phone);
        type(again, R.id.et_reset_password_code, code);
        type(again, R.id.et_reset_password_new, "newpass2");
        click(again, R.id.tv_reset_password_ok);
        waitToast("验证码错误或已失效");
        // The refused reset leaves the first new password in place.
        assertEquals(Md5Hex.md5Hex("newpass1"), server.store().userByPhone(phone).password);
    }

    @Test
    public void resetPasswordRefusals() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.ll_reset_pw_phone, "1390000008");
        // A ten-digit phone is refused locally; an eleven-digit phone not on the server needs a
        // reply, hence waitToast.
        click(reset, R.id.tv_reset_password_send);
        assertEquals("请输入正确的手机号", toast());
        type(reset, R.id.ll_reset_pw_phone, "13900000089");
        click(reset, R.id.tv_reset_password_send);
        waitToast("该手机号未注册");
        type(reset, R.id.et_reset_password_code, "123456");
        type(reset, R.id.et_reset_password_new, "12345");
        click(reset, R.id.tv_reset_password_ok);
        // A five-character password is refused before anything is sent.
        assertEquals("密码长度须为6-32位", toast());
        // A wrong phone with a password of the right length is refused here, not sent as well.
        type(reset, R.id.ll_reset_pw_phone, "1390000008");
        type(reset, R.id.et_reset_password_new, "123456");
        click(reset, R.id.tv_reset_password_ok);
        // After all requests settle there must be exactly one toast; a request sent anyway would
        // have produced a second one.
        awaitRequests();
        assertEquals("请输入正确的手机号", toast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void registerRefusals() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, "13800000003");
        click(reg, R.id.tv_sms_code_btn);
        waitToast("该手机号已注册");
        type(reg, R.id.et_phone, "1390000007");
        // A ten-digit phone disables the code button, so the register button's own phone check
        // must produce the next toast.
        assertFalse(reg.findViewById(R.id.tv_sms_code_btn).isEnabled());
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_sms_code, "123456");
        click(reg, R.id.tv_register_btn);
        assertEquals("请输入正确的11位手机号码", toast());
        type(reg, R.id.et_phone, "13900000070");
        type(reg, R.id.et_pwd, "abc");
        click(reg, R.id.tv_register_btn);
        // The password rule is checked after the phone rule: a valid phone with a short password
        // gets this toast.
        assertEquals("密码由数字或大小写字母组成且长度在6-32个字符之间.", toast());
        // No code was sent to this phone.
        type(reg, R.id.et_pwd, "abc123");
        click(reg, R.id.tv_register_btn);
        waitToast("验证码错误或已失效");
        // A failed registration creates no user.
        assertNull(server.store().userByPhone("13900000070"));
    }

    @Test
    public void modifyPassword() {
        SettingActivity setting = settings(newUser("13900000030").phone);
        click(setting, R.id.ll_modify_pwd);
        ModifyPasswordActivity modify = next(ModifyPasswordActivity.class);
        type(modify, R.id.ll_modify_pw_pw, "123456");
        type(modify, R.id.ll_modify_pw_new, "pass789");
        type(modify, R.id.ll_modify_pw_new_again, "pass789");
        click(modify, R.id.tv_modify_pw_ok);
        waitUntil(modify::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals(Md5Hex.md5Hex("pass789"), server.store().userByPhone("13900000030").password);
        // Both the server and the in-memory session must hold the new hash.
        assertEquals(Md5Hex.md5Hex("pass789"), LoginSession.getInstance().user.getPassword());
    }

    @Test
    public void modifyPasswordRefusals() {
        SettingActivity setting = settings(newUser("13900000090").phone);
        click(setting, R.id.ll_modify_pwd);
        ModifyPasswordActivity modify = next(ModifyPasswordActivity.class);
        // The old password is wrong, but the mismatch and length checks run locally first; only
        // the third click reaches the server.
        type(modify, R.id.ll_modify_pw_pw, "654321");
        type(modify, R.id.ll_modify_pw_new, "pass789");
        type(modify, R.id.ll_modify_pw_new_again, "pass780");
        click(modify, R.id.tv_modify_pw_ok);
        assertEquals("两次输入的新密码不一致", toast());
        type(modify, R.id.ll_modify_pw_new, "pass7");
        type(modify, R.id.ll_modify_pw_new_again, "pass7");
        click(modify, R.id.tv_modify_pw_ok);
        assertEquals("密码长度须为6-32位", toast());
        type(modify, R.id.ll_modify_pw_new, "pass789");
        type(modify, R.id.ll_modify_pw_new_again, "pass789");
        click(modify, R.id.tv_modify_pw_ok);
        waitToast("原密码错误");
        // A refused change keeps the screen open and the server's password unchanged.
        assertFalse(modify.isFinishing());
        assertEquals(Md5Hex.md5Hex("123456"), server.store().userByPhone("13900000090").password);
    }

    @Test
    public void rebindPhone() {
        SettingActivity setting = settings(newUser("13900000040").phone);
        // The id is read before rebinding, since the phone, the usual lookup key, is about to
        // change.
        String id = LoginSession.getInstance().user.getUserId();
        click(setting, R.id.ll_change_phone);
        RebindPhoneActivity rebind = next(RebindPhoneActivity.class);
        type(rebind, R.id.ll_rebind_phone_pw, "123456");
        type(rebind, R.id.ll_rebind_phone_new, "13900000041");
        click(rebind, R.id.tv_rebind_phone_code);
        waitToast("验证码已发送");
        type(rebind, R.id.et_rebind_phone_code, server.lastCode("13900000041", "4"));
        click(rebind, R.id.tv_rebind_phone_ok);
        waitUntil(rebind::isFinishing);
        assertEquals("手机号修改成功", toast());
        assertEquals("13900000041", server.store().user(id).phone);
        assertEquals("13900000041", LoginSession.getInstance().user.getUsername());
    }

    @Test
    public void rebindPhoneRefusals() {
        SettingActivity setting = settings(newUser("13900000110").phone);
        click(setting, R.id.ll_change_phone);
        RebindPhoneActivity rebind = next(RebindPhoneActivity.class);
        type(rebind, R.id.ll_rebind_phone_pw, "654321");
        // The first new phone already belongs to another user, so no code is sent.
        type(rebind, R.id.ll_rebind_phone_new, "13800000001");
        click(rebind, R.id.tv_rebind_phone_code);
        waitToast("该手机号已注册");
        type(rebind, R.id.ll_rebind_phone_new, "13900000111");
        click(rebind, R.id.tv_rebind_phone_code);
        waitToast("验证码已发送");
        String code = server.lastCode("13900000111", "4");
        type(rebind, R.id.et_rebind_phone_code, code);
        click(rebind, R.id.tv_rebind_phone_ok);
        // A right code with a wrong login password is refused.
        waitToast("登录密码错误");
        type(rebind, R.id.ll_rebind_phone_pw, "123456");
        // Chooses a code different from the real one, whatever the server sent.
        type(rebind, R.id.et_rebind_phone_code, code.equals("123456") ? "654321" : "123456");
        click(rebind, R.id.tv_rebind_phone_ok);
        waitToast("验证码错误或已失效");
        assertEquals("13900000110", LoginSession.getInstance().user.getUsername());
        // Neither refusal moves the account to the new phone.
        assertTrue(server.store().userByPhone("13900000111") == null);
    }

    @Test
    public void changeNickname() {
        SettingActivity setting = settings(newUser("13900000050").phone);
        String id = LoginSession.getInstance().user.getUserId();
        click(setting, R.id.ll_personal_info);
        UserInfoActivity info = next(UserInfoActivity.class);
        click(info, R.id.ll_nickname);
        ModifyUserNickNameActivity nick = next(ModifyUserNickNameActivity.class);
        assertEquals("用户0050", ((EditText) nick.findViewById(R.id.et_mod_nickname)).getText().toString());
        // Input is capped at nine characters, and the counter shows length over limit.
        type(nick, R.id.et_mod_nickname, "一二三四五六七八九十");
        assertEquals("一二三四五六七八九", ((EditText) nick.findViewById(R.id.et_mod_nickname)).getText().toString());
        assertEquals("9/9", ((TextView) nick.findViewById(R.id.tv_input_length)).getText().toString());
        type(nick, R.id.et_mod_nickname, "新昵称");
        click(nick, R.id.fl_head_right);
        waitUntil(nick::isFinishing);
        assertEquals("修改昵称成功!", toast());
        assertEquals("新昵称", server.store().user(id).nickName);
        // The info screen that opened the editor shows the new name on return, and the saved
        // session keeps it for the next start.
        assertEquals("新昵称", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("新昵称", stored("nickname"));
    }

    @Test
    public void changeAvatar() throws Exception {
        GalleryTest.photos("photo.png");
        // Permissions are granted up front so the picker can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        login(newUser("13900000060").phone);
        String id = LoginSession.getInstance().user.getUserId();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btm_menu_personal).performClick();
        ImageView meAvatar = main.findViewById(R.id.iv_avatar);
        // Before the change the Me tab shows the default avatar resource.
        assertEquals(R.mipmap.ic_default_avatar, shadowOf(meAvatar.getDrawable()).getCreatedFromResId());
        click(main, R.id.ll_me_base_setting);
        SettingActivity setting = next(SettingActivity.class);
        click(setting, R.id.ll_personal_info);
        UserInfoActivity info = next(UserInfoActivity.class);
        click(info, R.id.psiv_avatar);
        MyPhotoSelectActivity select = GalleryTest.picker(2);
        GalleryTest.tap(select, 1);
        // Choosing a photo finishes the picker at once.
        assertTrue(select.isFinishing());
        // As in register, the picker's result is handed back to the info screen by hand, which
        // then uploads the photo.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitToast("修改头像成功!");
        String avatar = server.store().user(id).avatar;
        // The server files the avatar under the member's storage path and keeps the upload in its
        // objects map under that path with an hxsc prefix.
        assertTrue(avatar, avatar.startsWith("/Storage/Member/" + id + "/"));
        assertTrue(server.store().objects.containsKey("hxsc" + avatar));
        String url = LoginSession.getInstance().user.getAvatar();
        // The session holds the full URL: base URL, the prefix, then the stored path, and the
        // saved session holds the same.
        assertEquals(server.baseUrl() + "/hxsc" + avatar, url);
        assertEquals(url, stored("avatar"));
        // The Me tab reloads its avatar later; waiting until the drawable no longer comes from the
        // default resource shows it changed.
        waitUntil(() -> shadowOf(meAvatar.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default_avatar);
    }

    @Test
    public void logOut() {
        SettingActivity setting = settings("13800000001");
        click(setting, R.id.tv_logout_btn);
        // Logging out asks for confirmation first.
        confirm();
        assertTrue(setting.isFinishing());
        assertFalse(LoginSession.getInstance().loggedIn);
        assertNull(LoginSession.getInstance().user);
        // The cookie store must hold no cookies for the server after logout.
        assertTrue(OkHttpUtils.getInstance().getCookieJar().getCookieStore()
                .loadCookies(HttpUrl.get(server.baseUrl())).isEmpty());
    }

    @Test
    public void forcedLogOutOn401() {
        SettingActivity setting = settings("13800000002");
        // Clearing every server session under the store's lock makes the next authenticated
        // request get a 401.
        synchronized (server.store()) {
            server.store().sessions.clear();
        }
        click(setting, R.id.ll_modify_pwd);
        ModifyPasswordActivity modify = next(ModifyPasswordActivity.class);
        type(modify, R.id.ll_modify_pw_pw, "123456");
        type(modify, R.id.ll_modify_pw_new, "pass789");
        type(modify, R.id.ll_modify_pw_new_again, "pass789");
        click(modify, R.id.tv_modify_pw_ok);
        // The OK button turning enabled again is used here as the sign that the request has ended.
        waitUntil(() -> modify.findViewById(R.id.tv_modify_pw_ok).isEnabled());
        assertFalse(LoginSession.getInstance().loggedIn);
        // A 401 logs out and opens the login screen with the expired-login dialog.
        next(LoginActivity.class);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效，请重新登录"));
    }

    @Test
    public void clearCache() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A file put in the cache directory must be gone after the confirm.
        File cached = new File(FileUtils.getCacheDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        click(setting, R.id.ll_clear_cache);
        confirm();
        assertFalse(cached.exists());
    }

    @Test
    public void aboutUsCallsService() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The service phone comes from the server, so the screen text is polled until it appears.
        waitUntil(() -> screen(about).contains("400-800-1234"));
        click(about, R.id.ll_service_phone);
        confirm();
        // Tapping the phone row and confirming requests CALL_PHONE under request code 104;
        // granting it and replaying the result must start an ACTION_CALL intent for that number.
        assertEquals(104, shadowOf(about).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.onRequestPermissionsResult(104, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }
}
