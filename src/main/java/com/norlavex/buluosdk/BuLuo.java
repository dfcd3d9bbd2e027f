/*
 * Checks the user and then the server before it builds the community URL and hands it to a new
 * CommunityManager. It keeps the application context in a static field for the rest of the
 * package.
 */
package com.norlavex.buluosdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.norlavex.buluosdk.exception.AbsException;
import com.norlavex.buluosdk.util.StringUtils2;

/**
 * The community (tribe) entry: openCommunity runs the community page in the caller's web view for
 * a user, through CommunityManager; the page is {server}/buluo/community?networkId=..&userId=..
 * on the server the app is set to. userLogout forgets the signed-in page's cookies.
 */
public class BuLuo {
    /**
     * Set only by openCommunity, so getContext returns null before the first open.
     */
    private static Context context;

    public static void openCommunity(Activity activity, WebView webView, OpenUser user, AccessListener listener,
                                     WebViewOperateCallback callback) {
        // The application context rather than the activity, so the static field doesn't hold a
        // screen.
        context = activity.getApplicationContext();
        String server = ShellSPConfigModule.getInstance().getServerUrl();
        // The user check runs before the server check; each failure goes to the listener and
        // stops, so the listener must be non-null.
        if (user == null || StringUtils2.isEmpty(user.getId())) {
            listener.onFailed(new AbsException("没有用户"));
            return;
        }
        if (StringUtils2.isEmpty(server)) {
            listener.onFailed(new AbsException("没有设置服务器地址"));
            return;
        }
        // Both ids are URL-encoded and a null networkId becomes empty; the server address is used
        // as stored.
        String url = server + "/buluo/community?networkId=" + Uri.encode(user.getNetworkId() == null ? "" : user.getNetworkId())
                + "&userId=" + Uri.encode(user.getId());
        new CommunityManager().start(activity, webView, url, user.getId(), callback);
    }

    public static void userLogout(Context ctx) {
        // Clears every cookie of the app's web views, not only the community's, and the removal
        // runs asynchronously.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static Context getContext() {
        return context;
    }
}
