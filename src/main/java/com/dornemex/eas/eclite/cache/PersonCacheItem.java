/*
 * Declares the person table and passes reads and bulk writes to XTPersonDataHelper, while the
 * last-use time is stamped with a direct SQL update. The create SQL must keep the columns the
 * helper reads and writes. getPostCreatSQL supplies the helper's index statement for the same
 * table.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.melvenix.android.dao.XTPersonDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The people known to the app: the table that XTPersonDataHelper reads and writes (its
 * PersonListDBInfo columns, plus the state, hisNews, partnerType and orgId it also writes).
 */
public class PersonCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final PersonCacheItem DUMY = new PersonCacheItem();

    @Override
    public String getCreateSQL() {
        // personId is NOT NULL but not unique here; the auto-numbered id is the key. share and
        // subscribe default to 1, while most flags default to 0.
        return "CREATE TABLE PersonCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT, personId VARCHAR NOT NULL, wbUserId VARCHAR, name VARCHAR, "
                + "pinyin VARCHAR, share INTEGER NOT NULL DEFAULT 1, defaultPhone VARCHAR, department VARCHAR, jobTitle VARCHAR, photoId VARCHAR, "
                + "photoUrl VARCHAR, lastUseTime VARCHAR, hasOpened INTEGER, subscribe INTEGER NOT NULL DEFAULT 1, fold INTEGER NOT NULL DEFAULT 0, "
                + "reply INTEGER NOT NULL DEFAULT 0, canUnsubscribe INTEGER NOT NULL DEFAULT 0, menu VARCHAR, manager INTEGER NOT NULL DEFAULT 0, "
                + "note VARCHAR, status INTEGER, activeTime VARCHAR, greeted INTEGER, oid VARCHAR, eid VARCHAR, contact2 TEXT, parttimejob TEXT, "
                + "sychFlag INTEGER, clientId VARCHAR, extstatus INTEGER, gender INTEGER, friendRemarks VARCHAR, remindRegisterTime VARCHAR, "
                + "remark_name VARCHAR, remark_companyname VARCHAR, remark VARCHAR, company VARCHAR, work_status VARCHAR, "
                + "state INTEGER NOT NULL DEFAULT 0, hisNews INTEGER NOT NULL DEFAULT 0, partnerType INTEGER NOT NULL DEFAULT 0, orgId VARCHAR)";
    }

    @Override
    public String getPostCreatSQL() {
        return XTPersonDataHelper.PersonListDBInfo.SQL_INDEX;
    }

    public static PersonDetail getPersonDetail(String personId) {
        return new XTPersonDataHelper(AndroidUtils.appCtx()).getPersonDetail(personId);
    }

    /** Updates the stored people and adds the new ones; entries that are not people are skipped. */
    public static void insertOrUpdate_(List<?> persons) {
        // Anything that is not a PersonDetail, including null entries, is dropped before the bulk
        // update.
        List<PersonDetail> list = new ArrayList<PersonDetail>();
        for (Object o : persons) {
            if (o instanceof PersonDetail) {
                list.add((PersonDetail) o);
            }
        }
        // A new helper is built on the application context for each call; an empty list is passed
        // through as it is.
        new XTPersonDataHelper(AndroidUtils.appCtx()).bulkUpdatePersonList(list);
    }

    /** Marks the person as used now (recent contacts are ordered by it). */
    public static void updateLastUseTimeById(String personId) {
        // Locale.US keeps ASCII digits on any device, and the fixed, zero-padded pattern makes
        // text order match time order, so 09:05:00 sorts before 10:00:00. The time zone is the
        // device's.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Both values are bound as arguments; an unknown personId updates no row.
        StoreManager.getInstance().getDb().execSQL("UPDATE PersonCacheItem SET lastUseTime=? WHERE personId=?", new Object[]{now, personId});
    }
}
