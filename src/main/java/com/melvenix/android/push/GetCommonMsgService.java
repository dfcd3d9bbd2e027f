/*
 * An IntentService that reads a JSON push message from the intent's "message" extra, looks at its
 * "cmd" field and branches to handle that command. Most branches pass the message's lastUpdateTime
 * to an ActivityIntentTools check. IntentService runs onHandleIntent on one worker thread, one
 * intent at a time, so messages are handled in the order they arrive. The auth, kickOut and
 * clearData commands change login state or stored data. The kickOut and clearData branches compare
 * lastUpdateTime with a time stored in ShellSPConfigModule, so a repeated or older push is not
 * acted on. Parse and runtime errors are caught and logged rather than thrown.
 */
package com.melvenix.android.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melvenix.android.event.MCloudParamLastUpdateTimeChangeEvent;
import com.melvenix.android.service.GetMsgManager;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.XTApplicationFragment;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.business.MCloudBusiness;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommonMsgService extends IntentService {
    /**
     * The name is passed to the IntentService constructor, which uses it to name its worker
     * thread.
     */
    private static final String SERVICE_NAME = "com.melvenix.android.push.GetCommonMsgService";

    public GetCommonMsgService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one with a missing or empty message, is ignored.
        if (intent != null) {
            String message = intent.getStringExtra(PushStatus.MESSAGE);
            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject json = new JSONObject(message);
                    String cmd = json.optString(PushStatus.CMD);
                    if (!TextUtils.isEmpty(cmd)) {
                        // optString returns an empty string, not null, when the field is missing,
                        // so the compareTo calls further down always have a non-null receiver.
                        String lastUpdateTime = json.optString(PushStatus.LAST_UPDATE_TIME);
                        if (PushStatus.CMD_EXTMESSAGE.equals(cmd) || PushStatus.CMD_EXTMESSAGEREAD.equals(cmd)) {
                            // 不处理
                        } else if (PushStatus.CMD_MESSAGEREAD.equals(cmd)) {
                            // A null context is passed for this check, unlike the address-book
                            // branch, which passes the service.
                            ActivityIntentTools.checkUpdateMsgUnread(null, lastUpdateTime);
                        } else if (PushStatus.CMD_TODODELETE.equals(cmd)) {
                            KLog.e("melvenix", "tuisong" + lastUpdateTime);
                            ActivityIntentTools.checkUpdateDeleteTodo(null, lastUpdateTime);
                        } else if (PushStatus.CMD_ADDRESSBOOK.equals(cmd)) {
                            // The colleague list refresh is broadcast only when the person-info
                            // check reports true.
                            if (ActivityIntentTools.checkUpdatePersonInfoTask(this, lastUpdateTime)) {
                                ActivityIntentTools.sendBroastcastToRefreshColleague(this);
                            }
                        } else if (PushStatus.CMD_MCLOUDPARAM.equals(cmd)) {
                            ActivityIntentTools.checkUpdateMCloudParam(null, lastUpdateTime);
                        } else if (PushStatus.CMD_PUBACCTCHANGE.equals(cmd)) {
                            String pubAcctIds = json.optString(PushStatus.PUBACCTIDS);
                            ActivityIntentTools.checkUpdatePubAcctTask(this, lastUpdateTime, pubAcctIds);
                        } else if (PushStatus.CMD_APPSUB.equals(cmd)) {

                        } else if (PushStatus.CMD_EXITGROUP.equals(cmd)) {
                            // optBoolean yields false when isDissolve is absent.
                            boolean isDissolve = json.optBoolean("isDissolve");
                            ActivityIntentTools.checkGetExitGroupsTask(lastUpdateTime, isDissolve);
                        } else if (PushStatus.CMD_EXITEXTGROUP.equals(cmd)) {

                        } else if (PushStatus.CMD_EXTSYSTEMMSG.equals(cmd)) {
                            // Each element is expected to be an object with a "system" name and a
                            // "msg" object. Elements that lack either one are skipped.
                            JSONArray jsonFromSystems = json.optJSONArray(PushStatus.MSGFROMSYSTEM);
                            if (jsonFromSystems != null && jsonFromSystems.length() > 0) {
                                for (int i = 0; i < jsonFromSystems.length(); i++) {
                                    JSONObject jsonFromSystem = jsonFromSystems.optJSONObject(i);
                                    if (jsonFromSystem != null) {
                                        String system = jsonFromSystem.optString("system");
                                        JSONObject jsonMsg = jsonFromSystem.optJSONObject("msg");
                                        if (!TextUtils.isEmpty(system) && jsonMsg != null) {
                                            if (system.equals("pub")) {

                                            } else if (system.equals("open")) {

                                                String updateTimeStr = jsonMsg.optString("extContact_change_updateTime");

                                                String isChangeStr = jsonMsg.optString("userNetworkChangeNotice");
                                                if (!StringUtils.isStickBlank(isChangeStr)) {
                                                }
                                            } else if (system.equals("open_ext_apply")) {
                                                int updateCount = jsonMsg.optInt("extContact_apply_change_number");
                                            } else if (system.equals("todo")) {
                                                long updatetime = jsonMsg.optLong("updatetime");

                                            } else if (system.equals("application")) {
                                                long company_opened_updatetime = jsonMsg.optLong("company_opened_updatetime");
                                                Log.d("GetCommonMsgService", company_opened_updatetime + "");
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (cmd.equals(PushStatus.CMD_AUTH)) {
                            // optBoolean defaults to false, so an auth message without a "success"
                            // field is treated as a failure.
                            if (!json.optBoolean("success")) {
                                JSONObject evertJson = json.optJSONObject("data");
                                // When the "data" object is missing, erase stays false and the
                                // logout path is taken.
                                boolean erase = false;
                                if (evertJson != null) {
                                    erase = evertJson.optBoolean("erase");
                                }
                                String error = json.optString("error");
                                // Without erase, remote calls are halted, the push status is
                                // marked kicked-out, and the login screen is opened with the
                                // server's error text. With erase, the caches are cleared and the
                                // app restarts.
                                if (!erase) {
                                    HttpRemoter.setCanRunning(false);
                                    PushStatus.setKickout();
                                    ActivityIntentTools.goLoginActivityBySessionTimeOut(HomeMainFragmentActivity.getSelfAct(), error);
                                } else {
                                    ActivityIntentTools.cleanCacheThenRestart(this, error);
                                }
                                // Both failure paths stop the group-list service and the
                                // common-message service afterwards.
                                PushUtils.stopGetGroupListService(this);
                                PushUtils.stopGetCommonMsgService(this);
                            }
                        } else if (PushStatus.CMD_KICKOUT.equals(cmd)) {
                            String oldTime = ShellSPConfigModule.getInstance().getKickoutTime();
                            // String.compareTo is lexicographic, so the two times are compared as
                            // text. The command is acted on only when the incoming time sorts
                            // after the stored one, and the stored time is then advanced to it.
                            if ((lastUpdateTime.compareTo(oldTime) > 0)) {
                                boolean isKickout = ShellSPConfigModule.getInstance().getKickout();
                                ShellSPConfigModule.getInstance().setKickoutTime(lastUpdateTime);
                                // If a kickout flag is already set, it is cleared instead of
                                // broadcasting a logout. Otherwise the logout action is broadcast.
                                if (isKickout) {
                                    ShellSPConfigModule.getInstance().setKickout(false);
                                } else {
                                    Intent intent2 = new Intent("com.dornemex.xt.user.logout");
                                    sendBroadcast(intent2);
                                }
                            }
                        } else if (PushStatus.CMD_AppLastUpdateTime.equals(cmd)) {
                            // When the application fragment is running, an event is posted on the
                            // main thread so the fragment can react. Otherwise the default light
                            // apps are fetched directly. In both cases the app menu list is
                            // requested.
                            if (XTApplicationFragment.isRun) {
                                BusProvider.postOnMain(new MCloudParamLastUpdateTimeChangeEvent());
                            } else {
                                GetMsgManager.getInstance().remoteGetDefaultLightApp();
                            }
                            MCloudBusiness.getAppMenuList();
                        } else if (PushStatus.CMD_CLEARDATA.equals(cmd)) {
                            String clearDataType = json.optString("dataType");
                            String oldTime = ShellSPConfigModule.getInstance().getLastcleardataupdatetime();
                            // This uses the same text comparison against a stored time as kickOut,
                            // so each clearData push is processed once.
                            if (lastUpdateTime.compareTo(oldTime) > 0) {
                                if (!StringUtils.isBlank(lastUpdateTime)) {
                                    ShellSPConfigModule.getInstance().setLastClearDataUpdateTime(lastUpdateTime);
                                }
                                // The whole command and the previous time are appended to
                                // errors.log before any clearing starts.
                                FileUtils.writeFile(FileUtils.LOG_PATH + "errors.log", "socket start clear all data command:" + json.toString() + ",oldTime:" + oldTime, true);
                                if (PushStatus.CLEAR_ALL.equals(clearDataType)) {
                                    try {
                                        FileUtils.writeFile(FileUtils.LOG_PATH + "errors.log", "socket start clear all data\u00b7\u00b7\u00b7", true);
                                    } catch (Exception e) {
                                        FileUtils.writeFile(FileUtils.LOG_PATH + "errors.log", "socket start clear data result:" + e.getMessage(), true);
                                        e.printStackTrace();
                                    } finally {
                                        FileUtils.writeFile(FileUtils.LOG_PATH + "errors.log", "socket start clear data result:reset time line,and query", true);
                                        Cache.saveGroupLastFetchTime(ShellContextParamsModule.getInstance().getCurCust3gNo(), "");
                                        PushStatus.execQueryCmdAfterConneted();
                                    }
                                } else if (PushStatus.CLEAR_TODO.equals(clearDataType)) {
                                    StoreManager.getInstance().getDb().delete("TodoMsgStatusCacheItem", null, null);
                                    StoreManager.getInstance().getDb().execSQL(TodoMsgStatusCacheItem.DUMY.getCreateSQL());
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    // Exceptions are logged and swallowed, so one bad message does not end the
                    // handling of later intents.
                    PushUtils.logcat("receiveMessage JSONException == " + e.getMessage());
                } catch (Exception e) {
                    PushUtils.logcat("receiveMessage Exception == " + e.getMessage());
                }
            }
        }
    }
}
