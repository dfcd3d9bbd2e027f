/*
 * Starts light-app screens from the rest of the app. Every gotoLightApp goes through open, which
 * starts NewsWebViewActivity at once when a URL is given, and otherwise asks the server for the
 * app's URL and starts the screen from the callback. The to-do variants first report the message
 * on a background thread without waiting, so the screen opens whether or not that report succeeds.
 * HR apps take a separate path that fetches a ticketed URL and opens HrWebViewActivity.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.LightAppTicketRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;
import com.dornemex.emp.net.message.mcloud.VerifyTodoMsgStatusRequest;
import com.dornemex.emp.net.message.mcloud.VerifyTodoMsgStatusResponse;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.ui.activity.HrWebViewActivity;

/**
 * Opens light apps: in NewsWebViewActivity at the given address, or (none given) at the address
 * the server gives for the app id; the HR apps in HrWebViewActivity with a ticket from the server.
 * Opened from a to-do message, the server is told the message was opened.
 */
public class LightAppJump {
    /** The organisation management light app (group and member administration). */
    public static final String APPID_GROUP_MANAGE = "10151";

    public static void gotoLightApp(Activity activity, String appId, String name, String url) {
        // Sends isPush false, so the started screen gets the push extra as false.
        open(activity, appId, name, url, false);
    }

    /** From a to-do message (groupId, msgId, its todoStatus). */
    public static void gotoLightApp(Activity activity, String groupId, String msgId, String todoStatus, String appId,
                                    String name, String url) {
        // Fired before open and never awaited, so the report and the URL lookup may finish in
        // either order.
        verifyTodo(groupId, msgId, todoStatus);
        open(activity, appId, name, url, false);
    }

    /** From a to-do push notification: closing the page goes to the home window. */
    public static void gotoLightApp(Activity activity, String groupId, String msgId, String todoStatus, String appId,
                                    String url, boolean isPush) {
        verifyTodo(groupId, msgId, todoStatus);
        // No name is passed, so EXTRA_TITLENAME is put as null on this path.
        open(activity, appId, null, url, isPush);
    }

    public static void gotoNewsWebViewActivity(Activity activity, String url, String name, String title) {
        gotoNewsWebViewActivity(activity, url, name, title, null);
    }

    /** A message's link: the page gets the message and its conversation (share menu, read mark). */
    public static void gotoNewsWebViewActivity(Activity activity, String url, String name, String title, RecMessageItem msg) {
        // Unlike start, this intent carries no app id and no push flag.
        Intent intent = new Intent(activity, NewsWebViewActivity.class);
        intent.putExtra(NewsWebViewActivity.EXTRA_WEBVIEWURL, url);
        intent.putExtra(NewsWebViewActivity.EXTRA_TITLENAME, title);
        // The back name goes under the literal key backName and the title under EXTRA_TITLENAME;
        // they are separate values.
        intent.putExtra("backName", name);
        if (msg != null) {
            intent.putExtra("RecMessageItem", msg);
            // The conversation is loaded from the cache at the moment of the jump, on the calling
            // thread.
            intent.putExtra(NewsWebViewActivity.EXTRA_GROUP, Cache.loadGroup(msg.groupId));
        }
        activity.startActivity(intent);
    }

    public static void gotoGroupManage(Activity activity) {
        // No URL is passed, so this always goes through the server lookup for app 10151.
        gotoLightApp(activity, APPID_GROUP_MANAGE, "组织管理", null);
    }

    /** An HR app: the server's address with a ticket for the user, shown in HrWebViewActivity. */
    public static void getLightAppTicketAndHr(final Activity activity, final PortalModel portalModel) {
        LightAppTicketRequest req = new LightAppTicketRequest();
        req.setAppid(portalModel.getAppId());
        // The request names the portal app and the current user's open_eid, read from Me.get()
        // when the call is made.
        req.setMid(Me.get().open_eid);
        NetInterface.doHttpRemote(activity, req, new LightAppURLResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                String url = ((LightAppURLResponse) r).getLightAppURL();
                // The screen opens only when the call succeeded and returned a non-empty URL;
                // otherwise the server's error, or a fixed message when the server gave none, is
                // shown as a short toast.
                if (!r.isOk() || TextUtils.isEmpty(url)) {
                    Toast.makeText(activity, r.getError() == null ? "应用打开失败" : r.getError(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(activity, HrWebViewActivity.class);
                // The HR screen gets the ticketed URL under webviewUrl and the portal app's name
                // as its title; no app id or push flag goes with it.
                intent.putExtra("webviewUrl", url);
                intent.putExtra("title", portalModel.getAppName());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Three cases: a given URL opens at once; no URL and no app id returns silently with no
     * message; otherwise the URL comes from the server. Example: gotoGroupManage passes appId
     * 10151 and no URL, so the third case runs.
     */
    private static void open(final Activity activity, final String appId, final String name, String url,
                             final boolean isPush) {
        if (!TextUtils.isEmpty(url)) {
            start(activity, appId, name, url, isPush);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        LightAppURLRequest req = new LightAppURLRequest();
        req.setAppid(appId);
        req.setMid(Me.get().open_eid);
        NetInterface.doHttpRemote(activity, req, new LightAppURLResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                String appUrl = ((LightAppURLResponse) r).getLightAppURL();
                if (r.isOk() && !TextUtils.isEmpty(appUrl)) {
                    // The app id, name and push flag captured from the caller are sent along with
                    // the server's URL; nothing but the URL is taken from the response.
                    start(activity, appId, name, appUrl, isPush);
                } else {
                    // The same failure toast as the HR path: the server's error, or the fixed
                    // message when it gave none.
                    Toast.makeText(activity, r.getError() == null ? "应用打开失败" : r.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static void start(Activity activity, String appId, String name, String url, boolean isPush) {
        Intent intent = new Intent(activity, NewsWebViewActivity.class);
        // The app id is put twice, under the literal key appId and under EXTRA_LIGHT_APP_ID, so
        // readers of either key find it.
        intent.putExtra("appId", appId);
        intent.putExtra(NewsWebViewActivity.EXTRA_LIGHT_APP_ID, appId);
        intent.putExtra(NewsWebViewActivity.EXTRA_WEBVIEWURL, url);
        intent.putExtra(NewsWebViewActivity.EXTRA_TITLENAME, name);
        // Only the push-notification entry can make this true; the plain and message entries pass
        // false.
        intent.putExtra("push", isPush);
        activity.startActivity(intent);
    }

    private static void verifyTodo(String groupId, String msgId, String todoStatus) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(msgId)) {
            return;
        }
        final VerifyTodoMsgStatusRequest req = new VerifyTodoMsgStatusRequest();
        req.setGroupId(groupId);
        req.setMsgId(msgId);
        req.setTodoStatus(todoStatus);
        // A bare thread keeps the network call off the caller's thread; its response is never
        // read, so a failed report goes unnoticed.
        new Thread(new Runnable() {
            public void run() {
                HttpRemoter.doRemote(req, new VerifyTodoMsgStatusResponse());
            }
        }).start();
    }
}
