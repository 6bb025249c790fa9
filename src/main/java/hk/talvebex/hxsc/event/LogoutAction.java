/*
 * Performs a logout as a side effect of construction, leaving no state in the object.
 */
package hk.talvebex.hxsc.event;

import com.hx.okhttputils.OkHttpUtils;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.cart.LoginSession;

/**
 * 用户注销登录
 */
public final class LogoutAction {

    public LogoutAction() {
        // Removes every stored cookie from the shared HTTP client first, then asks LoginSession to
        // log out using the application context.
        OkHttpUtils.getInstance().getCookieJar().getCookieStore().removeAllCookie();
        LoginSession.getInstance().logout(MainApp.getInstance());
    }
}
