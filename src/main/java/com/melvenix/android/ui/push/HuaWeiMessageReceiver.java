/*
 * Handles Huawei push callbacks for device tokens, pass-through messages and notification events.
 * onToken saves the context and token, hands the token to MelvenixPushManager, then routes it
 * through showPushMessage with code 258 to register and store it, and finally broadcasts success
 * or fail. onPushMsg decodes the payload and forwards it with code 257 when the app is in the
 * foreground, otherwise 256. Opening or clicking a notification parses its "pushMsg" JSON into a
 * BaiduPushMessage and opens the home activity. A static flag, shared across instances, keeps
 * device-token registrations from overlapping.
 */
package com.melvenix.android.ui.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.melvenix.android.domain.BaiduPushMessage;
import com.melvenix.android.util.ActivityIntentTools;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class HuaWeiMessageReceiver extends PushEventReceiver {
    private static final String TAG = HuaWeiMessageReceiver.class
            .getSimpleName();
    /**
     * Set true just before a server registration starts and cleared by either callback, so a token
     * arriving while one is pending is not registered again.
     */
    static AtomicBoolean regestering = new AtomicBoolean(false);
    private String mRegId;
    private Context mContext;
    public static final String SWITCH_PUSHTYPE_BRODCAST = "com.melvenix.android.ui.push.action";
    public static String TYPE_HUAWEI = "HuaWei";

    /**
     * Codes 256 and 257 are both passed to getMessage along with the code itself; 258 treats
     * content as the device token; any other code is ignored.
     */
    public void showPushMessage(Context context, int state, String content) {
        switch (state) {
            case 256:
                MelvenixPushManager.getMessage(context, content, state);
                break;
            case 257:
                MelvenixPushManager.getMessage(context, content, state);
                break;

            case 258:
                regDeviceToken(context, content);
                // The token is stored even when regDeviceToken skips the request because one is
                // pending or no "openToken" is saved.
                MelvenixPushManager.storeYunzhijiaDeviceToken(context, content);
                break;
            default:
                break;
        }

    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = "
                + belongId;
        LogUtil.v(TAG, "onToken is called. " + content);
        // Set before sendBrodastToPushSetting runs below, which broadcasts through this context.
        mContext = context;
        mRegId = token;
        // A token that fails this blank check is neither stored nor registered, and only "fail" is
        // broadcast.
        if (!StringUtils.isStickBlank(mRegId)) {
            MelvenixPushManager.setUseDeviceToken(mRegId);
            showPushMessage(context, 258, mRegId);
            sendBrodastToPushSetting("success");
        } else {
            sendBrodastToPushSetting("fail");
        }

    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            LogUtil.v(TAG, "onPushMsg is called. " + content.toString());
            if (content == null) {
                return true;
            }
            // 257 when the app is in the foreground, 256 otherwise
            int action = ActivityIntentTools.isClientTopActivy(context) ? 257
                    : 256;
            showPushMessage(context, action, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a message is handled, or after an exception, the method returns false.
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {

        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)
                || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // The extra is expected to be a JSON array; only the "data" string of its first
            // element is used, an empty array does nothing, and parse errors are caught below.
            final String content = extras.getString("pushMsg");
            System.out.println("content_:"+content);
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(content);
                if (jsonArray != null && jsonArray.length() > 0)
                {
                    String data = jsonArray.optJSONObject(0).optString("data");
                    if (data != null)
                    {
                        BaiduPushMessage pm = BaiduPushMessage.parseMessage(data);
                        MelvenixPushManager.gotoHomeMainFragmentActivity(context, pm);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    }

    private void sendBrodastToPushSetting(String res) {
        // Listeners for this action read the "huawei" extra, which is "success" or "fail".
        Intent intent = new Intent(SWITCH_PUSHTYPE_BRODCAST);
        intent.putExtra("huawei", res);
        mContext.sendBroadcast(intent);
    }

    private void regDeviceToken(Context context, String DeviceToken) {
        // Registers only when no registration is in flight, the token is non-null and a non-blank
        // "openToken" is saved in app preferences.
        if (!regestering.get() && DeviceToken != null && !StringUtils.isBlank(AppSPConfigModule.getInstance().fetchString("openToken"))) {
            regestering.set(true);
            MelvenixPushManager.regDeviceToken(context, DeviceToken, TYPE_HUAWEI, new MelvenixPushManager.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    // Clearing the flag on success lets a later token register again.
                    regestering.set(false);
                }

                @Override
                public void onFail(int code, String msg) {
                    // Failure also clears the flag, so a failed attempt does not block future
                    // registrations.
                    regestering.set(false);
                }
            });
        }
    }

}
