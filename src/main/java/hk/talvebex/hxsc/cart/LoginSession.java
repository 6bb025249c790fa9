/*
 * Keeps the logged-in user in memory and mirrors it in the "sp_login_user_cache" preferences so a
 * login survives restarts. The single instance is built when the class loads and restores the user
 * from those preferences. login writes them and sets loggedIn, while logout clears them along with
 * the in-memory user.
 */
package hk.talvebex.hxsc.cart;

import android.content.Context;
import android.text.TextUtils;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.bean.UserBean;
import hk.talvebex.hxsc.cache.PrefsHelper;

public final class LoginSession {

    private static LoginSession instance = new LoginSession();

    private LoginSession() {
        // Uses the application instance because construction happens at class load, before any
        // caller can pass a Context.
        PrefsHelper prefs = new PrefsHelper(MainApp.getInstance(),
                "sp_login_user_cache");
        String userId = prefs.get("userId", null);
        // A stored userId is the only sign of a saved login; without one, user stays null and
        // loggedIn false.
        if (!TextUtils.isEmpty(userId)) {
            user = new UserBean();
            user.setUserId(userId);
            user.setUsername(prefs.get("username", null));
            user.setNickname(prefs.get("nickname", null));
            user.setAvatar(prefs.get("avatar", null));
            user.setShopId(prefs.get("shopId", null));
            // The key is "ShopName" with a capital S, matching what login writes.
            user.setShopName(prefs.get("ShopName", null));
            user.setUserType(prefs.get("userType", UserBean.TYPE_NORMAL));

            loggedIn = true;
        }
    }

    public static LoginSession getInstance() {
        return instance;
    }

    public UserBean user;

    public boolean loggedIn;


    public final void logout(Context context) {
        user = null;
        loggedIn = false;
        PrefsHelper prefs = new PrefsHelper(context,
                "sp_login_user_cache");
        prefs.clear();
    }

    public final void login(Context context, UserBean bean) {
        user = bean;
        PrefsHelper prefs = new PrefsHelper(context,
                "sp_login_user_cache");
        // Each key here must match the one the constructor reads back.
        prefs.put("username", bean.getUsername());//set login username
        prefs.put("userId", bean.getUserId());//set login userId
        prefs.put("nickname", bean.getNickname());
        prefs.put("avatar", bean.getAvatar());
        prefs.put("shopId", bean.getShopId());
        prefs.put("userType", bean.getUserType());
        prefs.put("ShopName", bean.getShopName());


        loggedIn = true;
    }
}
