/*
 * Gathers static shortcuts over the message store. Fetch timestamps go into ShellSPConfigModule,
 * keyed by a company or public-account id. Groups, people and messages are handed to
 * GroupCacheItem, PersonCacheItem and MsgCacheItem, or queried from StoreManager's database
 * directly. Methods without an id argument act on the current company from
 * ShellContextParamsModule, so that must be set first.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.melvenix.android.dao.XTPersonDataHelper;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

/** The message store's entry points: groups, people, messages and the times of the last fetches. */
public class Cache {
    private static final String GROUP_LAST_FETCH_TIME = "group_last_fetch_time";
    private static final String PERSON_INFO_UPDATE_TIME = "person_info_update_time";

    /**
     * Used as the first key of every per-company setting, so switching company switches which
     * stored times are seen.
     */
    private static String curCust3gNo() {
        return ShellContextParamsModule.getInstance().getCurCust3gNo();
    }

    public static void cacheLastUpdatePersonInfoUpdateTime(String time) {
        ShellSPConfigModule.getInstance().putString(curCust3gNo(), PERSON_INFO_UPDATE_TIME, time);
    }

    /** The time of the last group-list fetch of a company or public account. */
    public static String getGroupLastFetchTime(String id) {
        // Each id keeps its own value under the same key name, so companies and public accounts
        // never overwrite each other's fetch time.
        return ShellSPConfigModule.getInstance().getString(id, GROUP_LAST_FETCH_TIME);
    }

    public static void saveGroupLastFetchTime(String id, String time) {
        ShellSPConfigModule.getInstance().putString(id, GROUP_LAST_FETCH_TIME, time);
    }

    public static void saveGroupLastFetchTime(String time) {
        saveGroupLastFetchTime(curCust3gNo(), time);
    }

    /** Forgets the current company's last group fetch, so the next fetch gets all groups. */
    public static void clearGroupLastFetchTime() {
        saveGroupLastFetchTime(curCust3gNo(), "");
    }

    public static PersonDetail getPersonDetail(String personId) {
        return PersonCacheItem.getPersonDetail(personId);
    }

    /**
     * All stored people by name; for "contact_select" (picking colleagues) public accounts, whose
     * ids start with "XT-", are left out.
     */
    public static List<PersonDetail> getAllPersonList(String type) {
        // LIKE with XT-% excludes any personId beginning with XT-, such as XT-123. Any other type
        // passes a null selection and so returns every row.
        String selection = "contact_select".equals(type) ? "personId NOT LIKE 'XT-%'" : null;
        List<PersonDetail> persons = new ArrayList<PersonDetail>();
        XTPersonDataHelper helper = new XTPersonDataHelper(AndroidUtils.appCtx());
        // Rows are sorted by pinyin ascending. The helper built above is reused to turn each row
        // into a PersonDetail.
        Cursor c = StoreManager.getInstance().getReadOnlyDb().query("PersonCacheItem", null, selection, null, null, null, "pinyin asc");
        try {
            while (c.moveToNext()) {
                persons.add(helper.getPersonDetail(c));
            }
        } finally {
            c.close();
        }
        return persons;
    }

    public static Group loadGroup(String groupId) {
        // A null publicId turns off the publicId filter, so any stored group with this id is
        // returned.
        return GroupCacheItem.loadGroup(groupId, null);
    }

    public static void cacheGroup(Group group) {
        GroupCacheItem.insertOrUpdate(group);
    }

    public static void cacheMessages(String groupId, String newestMsgId, List<RecMessageItem> messages) {
        // A null list stores nothing. Otherwise each message is upserted on its own, in list
        // order.
        if (messages == null) {
            return;
        }
        for (RecMessageItem msg : messages) {
            MsgCacheItem.insertOrUpdate(groupId, msg);
        }
    }

    /** A public account's messages, stored in the account's group. */
    public static void cacheMessages(String publicId, String groupId, String newestMsgId, List<RecMessageItem> messages) {
        cacheMessages(groupId, newestMsgId, messages);
    }

    /** The id of the group's latest stored message, or null. */
    public static String getNewestMsgIdInGroup(String groupId) {
        RecMessageItem msg = MsgCacheItem.queryLastestMsgItemByGroupId(groupId);
        return msg == null ? null : msg.msgId;
    }
}
