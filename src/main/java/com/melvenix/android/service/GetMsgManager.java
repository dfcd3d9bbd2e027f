package com.melvenix.android.service;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.eas.eclite.message.AppQueryUserListRequest;
import com.dornemex.eas.eclite.message.AppQueryUserListResponse;
import com.dornemex.eas.eclite.message.GroupListRequest;
import com.dornemex.eas.eclite.message.GroupListResponse;
import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.melvenix.android.dao.XTAppChooseDaoHelper;

/**
 * The message engine's server calls, each on its own thread: the conversation list (answer type 2)
 * and a public account's conversations (type 7), handed to EcLite's listeners; the user's apps,
 * written to the local app store that the apps tab reads.
 */
public class GetMsgManager {
    private static final GetMsgManager INSTANCE = new GetMsgManager();

    private volatile String curGroupId2;

    public static GetMsgManager getInstance() {
        return INSTANCE;
    }

    /** The public-account conversation the user has open (kept while it is open). */
    public void setCurGroupId2(String groupId) {
        curGroupId2 = groupId;
    }

    /** The conversations changed since the last answer (all, the first time). */
    public void remoteGetGroupList() {
        run(new Runnable() {
            public void run() {
                GroupListRequest req = new GroupListRequest();
                // kept per company in the settings (cleared at sign-out), not in this process's memory
                req.setLastUpdateTime(Cache.getGroupLastFetchTime(ShellContextParamsModule.getInstance().getCurCust3gNo()));
                GroupListResponse resp = new GroupListResponse();
                HttpRemoter.doRemote(req, resp);
                if (resp.isOk() && resp.getUpdateTime() != null) {
                    Cache.saveGroupLastFetchTime(ShellContextParamsModule.getInstance().getCurCust3gNo(), resp.getUpdateTime());
                }
                EcLite.dispatch(resp, EcLite.TYPE_GROUP_LIST);
            }
        });
    }

    public void remoteGetPublicAccountGroupList(final String publicId, final String lastUpdateTime) {
        run(new Runnable() {
            public void run() {
                com.dornemex.eas.eclite.message.publicaccount.GroupListRequest req =
                        new com.dornemex.eas.eclite.message.publicaccount.GroupListRequest();
                req.setPublicId(publicId);
                req.setLastUpdateTime(lastUpdateTime);
                com.dornemex.eas.eclite.message.publicaccount.GroupListResponse resp =
                        new com.dornemex.eas.eclite.message.publicaccount.GroupListResponse();
                HttpRemoter.doRemote(req, resp);
                EcLite.dispatch(resp, EcLite.TYPE_PUBLIC_GROUP_LIST);
            }
        });
    }

    /** The user's apps from the server into the local app store (the apps tab shows them from there). */
    public void remoteGetDefaultLightApp() {
        run(new Runnable() {
            public void run() {
                AppQueryUserListResponse resp = new AppQueryUserListResponse();
                HttpRemoter.doRemote(new AppQueryUserListRequest(), resp);
                if (resp.isOk() && resp.getPortalModels() != null) {
                    new XTAppChooseDaoHelper("").insertAppointedApps(resp.getPortalModels(), 0);
                }
            }
        });
    }

    private static void run(Runnable r) {
        new Thread(r, "GetMsgManager").start();
    }
}
