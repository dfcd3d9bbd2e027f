/*
 * Stores PersonDetail objects as rows of the PersonCacheItem table in an SQLCipher database and
 * reads them back. Writes go through getContentValues, which maps one person to column values.
 * bulkUpdate and bulkUpdatePersonList first try an update keyed on personId, collect the values of
 * people that matched no row, and hand them to one bulk insert at the end. bulkUpdateALL does the
 * same update-or-insert directly on StoreManager's database inside a single transaction, and
 * replaces rows outright for ids with certain prefixes. Reads look up a row by personId and
 * rebuild a PersonDetail from the cursor, parsing the JSON held in the company and menu columns.
 * personMap lives as long as the helper, so each bulkUpdate call writes every person cached by
 * earlier calls as well.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XTPersonDataHelper extends AbstractDataHelper<PersonDetail> {

    private boolean ifOuter = false;

    /**
     * Cache keyed by person id, filled by putToCache and walked by bulkUpdate. Nothing here
     * removes entries, so it grows with each distinct id seen. A later person with the same id
     * replaces the earlier one.
     */
    private HashMap<String, PersonDetail> personMap = new HashMap<String, PersonDetail>();

    public XTPersonDataHelper(Context context) {
        super(context);
    }

    @Override
    public PersonDetail query(String id) {
        return null;
    }

    @Override
    public void bulkInsert(List<PersonDetail> datas) {
    }

    public void setIfOuter(boolean ifOuter) {
        this.ifOuter = ifOuter;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public CursorLoader getCursorLoader() {
        return null;
    }

    /**
     * Updates the row whose personId equals p.id. Callers treat the returned count as the number
     * of rows changed, so zero means no row exists yet for that id and the person still has to be
     * inserted.
     */
    @Override
    public int update(PersonDetail p) {
        ContentValues values = getContentValues(p);
        return update(values,
                PersonListDBInfo.personId + "=?",
                new String[]{p.id});
    }

    @Override
    public int deleteMore(int needdeleted) {
        return 0;
    }

    @Override
    public int delelteItem(PersonDetail datas) {
        return 0;
    }


    @Override
    protected Uri getContentUri() {
        return XTMelvenixProvider.XT_PERSON_CONTENT_URI;
    }

    /**
     * Each String field goes through emptyIfNull, so a null is stored as an empty string rather
     * than NULL. pinyin, jobTitle and lastUseTime are only put when they are not blank. On update
     * this leaves the stored value untouched: a person whose jobTitle is "" gets a new name while
     * keeping the old jobTitle. On insert those columns are simply left unset. state, hisNews,
     * partnerType and orgId are keyed by literal names rather than by PersonListDBInfo constants.
     */
    private ContentValues getContentValues(PersonDetail p) {
        ContentValues values = new ContentValues();
        values.put(PersonListDBInfo.personId, StringUtils.emptyIfNull(p.id));
        values.put(PersonListDBInfo.wbUserId, StringUtils.emptyIfNull(p.wbUserId));
        values.put(PersonListDBInfo.name, StringUtils.emptyIfNull(p.name));
        if (!StringUtils.isBlank(p.pinyin))
            values.put(PersonListDBInfo.pinyin, StringUtils.emptyIfNull(p.pinyin));
        values.put(PersonListDBInfo.defaultPhone, StringUtils.emptyIfNull(p.defaultPhone));
        values.put(PersonListDBInfo.department, StringUtils.emptyIfNull(p.department));
        if (!StringUtils.isBlank(p.jobTitle))
            values.put(PersonListDBInfo.jobTitle, StringUtils.emptyIfNull(p.jobTitle));
        values.put(PersonListDBInfo.photoId, StringUtils.emptyIfNull(p.photoId));
        values.put(PersonListDBInfo.photoUrl, StringUtils.emptyIfNull(p.photoUrl));
        values.put(PersonListDBInfo.hasOpened, p.hasOpened);
        values.put(PersonListDBInfo.menu, StringUtils.emptyIfNull(p.menuStr));
        values.put("state", p.state);
        values.put(PersonListDBInfo.note, StringUtils.emptyIfNull(p.note));
        values.put(PersonListDBInfo.subscribe, p.subscribe);
        values.put(PersonListDBInfo.share, p.share);
        values.put(PersonListDBInfo.fold, p.fold);
        values.put(PersonListDBInfo.manager, p.manager);
        values.put(PersonListDBInfo.reply, p.reply);
        values.put("hisNews", p.hisNews);
        values.put(PersonListDBInfo.canUnsubscribe, p.canUnsubscribe);
        values.put(PersonListDBInfo.oid, p.oid);

        values.put("partnerType", p.partnerType);
        values.put("orgId", p.orgId);

        if (!StringUtils.isBlank(p.lastUseTime))
            values.put(PersonListDBInfo.lastUseTime, p.lastUseTime);

        return values;
    }

    /**
     * A null person is ignored, and the map is recreated if it has been set to null. When the
     * incoming copy has a blank lastUseTime and the cached copy has one, the old time is copied
     * onto the incoming object before it replaces the cache entry. For example, if the cache holds
     * "t1" and the new copy holds "", the new copy ends up with "t1". This keeps a time recorded
     * from an earlier group from being lost.
     */
    private void putToCache(PersonDetail person) {
        if (person != null) {
            if (personMap == null) {
                personMap = new HashMap<String, PersonDetail>();
            }
            PersonDetail old = personMap.get(person.id);
            if (old != null && StringUtils.isBlank(person.lastUseTime) && !StringUtils.isBlank(old.lastUseTime)) {
                person.lastUseTime = old.lastUseTime;
            }
            personMap.put(person.id, person);
        }
    }

    /**
     * 快速插入
     */
    public void bulkUpdate(List<Group> groups) {
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();

        for (Group group : groups) {
            if (group.paticipant != null && group.paticipant.size() != 0) {
                // Only for groups with groupType 1 are participants stamped with the group's
                // lastMsgSendTime. Participants of other groups keep the lastUseTime they arrived
                // with, which putToCache may then fill in from the cache.
                final boolean isA = group.groupType == 1;
                for (PersonDetail p : group.paticipant) {
                    if (isA) {
                        p.lastUseTime = group.lastMsgSendTime;
                    }
                    putToCache(p);
                }
            }
        }

        // Walks the whole cache, not just the people in the groups passed in. Each person is
        // updated first, and a result of zero or less queues its values for insertion.
        // getContentValues therefore runs twice for every inserted person.
        for (String key : personMap.keySet()) {
            PersonDetail pd = personMap.get(key);
            int updateRow = update(pd);
            if (updateRow <= 0) {
                ContentValues values = getContentValues(pd);
                contentValues.add(values);
            }
        }

        // toArray fills the presized array. When every update matched a row, an empty array is
        // still handed to the base class's ContentValues[] bulkInsert.
        ContentValues[] valueArray = new ContentValues[contentValues.size()];
        bulkInsert(contentValues.toArray(valueArray));
    }

    /**
     * 快速插入
     */
    public void bulkUpdatePersonList(List<PersonDetail> persons) {
        // A null or empty list does nothing. Unlike bulkUpdate, no cache is involved and
        // lastUseTime is not touched, and a person is queued for insertion only when update
        // returns exactly zero.
        if (persons != null && !persons.isEmpty()) {
            ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
            for (PersonDetail p : persons) {
                int updateRow = update(p);
                if (updateRow == 0) {
                    ContentValues values = getContentValues(p);
                    contentValues.add(values);
                }
            }

            ContentValues[] valueArray = new ContentValues[contentValues.size()];
            bulkInsert(contentValues.toArray(valueArray));
        }
    }

    /**
     * 快速插入
     */
    public void bulkUpdateALL(List<ContentValues> all) {
        // A null or empty list returns at once, without opening a transaction.
        if (all == null || all.size() == 0) {
            return;
        }
        long t1 = System.currentTimeMillis();
        try {
            // Writes straight to StoreManager's database rather than through this class's update
            // and bulkInsert.
            SQLiteDatabase db = StoreManager.getInstance().getDb();
            // All rows share one transaction. setTransactionSuccessful is reached only if the loop
            // finishes, so an exception on any row rolls back every row. That exception is then
            // caught and logged below, and the caller gets no signal of the failure.
            db.beginTransaction();
            try {
                for (ContentValues v : all) {
                    // A ContentValues without a personId gives null here, and the startsWith call
                    // then throws, which rolls back the whole batch.
                    String personid = v.getAsString(PersonListDBInfo.personId);
                    // 联系人ID以"XT-"、"EXT_"开头时不做更新，而是直接替换原有记录
                    if (personid.startsWith("XT-") || personid.startsWith("EXT_")) {
                        // replace inserts v in place of any row that clashes with it on a unique
                        // constraint, such as the personId index SQL_INDEX declares once it is
                        // created. Columns missing from v therefore fall back to their defaults or
                        // NULL instead of keeping their old values.
                        db.replace(PersonListDBInfo.TABLE_NAME, null, v);
                    } else {
                        // For other ids, only the columns present in v change, so stored columns
                        // that v does not carry survive.
                        int updatedCount = db.update(PersonListDBInfo.TABLE_NAME, v,
                                PersonListDBInfo.personId + "=?",
                                new String[]{v.getAsString(PersonListDBInfo.personId)});
                        // When the update matched nothing, the row is inserted; the empty-string
                        // second argument is the null-column hack that insert requires.
                        if (updatedCount == 0)
                            db.insert(PersonListDBInfo.TABLE_NAME, "", v);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // Logs only the time of a successful pass; the catch below logs the message instead.
            long t2 = System.currentTimeMillis();
            LogUtil.v("XTPersonDataHelper", "bulkUpdateALL == " + (t2 - t1) + " ms");
        } catch (Exception e) {
            LogUtil.e("bulkUpdateALL-->PersonDetail", "" + e.getMessage());
        }
    }

    /**
     * Returns null when no row matches or when the query throws, since any exception is swallowed
     * here.
     */
    public PersonDetail getPersonDetail(String personid) {
        PersonDetail rtn = null;

        if (personid != null && personid.endsWith(MelvenixConfiguration.OUTER_ENDING)) {
        }
        Cursor cursor = null;
        try {
            cursor = StoreManager.getInstance().getDb().query(PersonListDBInfo.TABLE_NAME, null,
                    PersonListDBInfo.personId + "=?", new String[]{personid}, null, null, null);
            // Only the first row is read. Under the unique personId index, at most one row can
            // match.
            if (cursor.moveToFirst()) {
                rtn = getPersonDetail(cursor);
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including when the query failed and the cursor
            // is still null.
            AndroidUtils.closeQuietly(cursor);
        }

        return rtn;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must position it first. If the
     * personId column is missing or null, the id falls back to a "pid" column and then to a
     * "participantId" column. Each fallback is tried only when that column exists, which lets
     * cursors from other queries be read. name is trimmed, and a null name becomes "".
     */
    public PersonDetail getPersonDetail(Cursor cursor) {
        PersonDetail rtn = new PersonDetail();
        rtn.id = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.personId));
        if (rtn.id == null && cursor.getColumnIndex("pid") >= 0) {
            rtn.id = cursor.getString(cursor.getColumnIndex("pid"));
        }
        if (rtn.id == null && cursor.getColumnIndex("participantId") >= 0) {
            rtn.id = cursor.getString(cursor.getColumnIndex("participantId"));
        }
        rtn.wbUserId = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.wbUserId));
        rtn.name = (StringUtils.emptyIfNull(cursor.getString(cursor.getColumnIndex(PersonListDBInfo.name))).trim());
        rtn.pinyin = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.pinyin));
        rtn.defaultPhone = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.defaultPhone));
        rtn.department = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.department));
        rtn.jobTitle = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.jobTitle));
        rtn.photoUrl = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.photoUrl));
        rtn.photoId = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.photoId));
        rtn.hasOpened = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.hasOpened));
        rtn.status = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.status));
        rtn.clientId = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.clientId));
        rtn.sychFlag = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.sychFlag));
        rtn.subscribe = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.subscribe));
        rtn.share = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.share));
        rtn.extstatus = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.extstatus));
        rtn.fold = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.fold));
        rtn.manager = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.manager));
        rtn.reply = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.reply));
        rtn.canUnsubscribe = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.canUnsubscribe));
        rtn.note = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.note));
        rtn.menuStr = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.menu));
        rtn.activeTime = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.activeTime));
        rtn.greeted = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.greeted));

        rtn.oid = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.oid));
        rtn.eid = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.eid));

        rtn.gender = cursor.getInt(cursor.getColumnIndex(PersonListDBInfo.gender));
        rtn.friendRemarks = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.friendRemarks));

        rtn.remindRegisterTime = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.remindRegisterTime));

        rtn.remark_name = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.remark_name));
        rtn.remark_companyname = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.remark_companyname));
        rtn.remark = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.remark));

        rtn.company = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.company));
        rtn.lastUseTime = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.lastUseTime));
        rtn.workStatus = cursor.getString(cursor.getColumnIndex(PersonListDBInfo.workStatus));

        // The company column holds JSON, and company_name takes its "name" key. optString gives ""
        // when that key is absent, while malformed JSON is ignored and leaves company_name unset.
        if (!StringUtils.isStickBlank(rtn.company)) {
            try {
                JSONObject obj = new JSONObject(rtn.company);
                rtn.company_name = obj.optString("name");
            } catch (JSONException e) {
            }
        }

        //解析menu
        try {
            // Each element of the menu JSON array is parsed by XtMenu.parse and appended to
            // rtn.menu. An exception part way through keeps the items already added. For example,
            // if the second of three elements is not an object, menu ends up holding only the
            // first item.
            if (rtn.menuStr != null && !"".equals(rtn.menuStr)) {
                JSONArray jsonArr = new JSONArray(rtn.menuStr);
                for (int k = 0; k < jsonArr.length(); k++) {
                    rtn.menu.add(XtMenu.parse(jsonArr.getJSONObject(k)));
                }
            }
        } catch (Exception e) {

        }

        return rtn;
    }

    /**
     * Column names, the table definition and the index SQL for PersonCacheItem. Most column names
     * equal their constant names; workStatus is stored as "work_status".
     */
    public static final class PersonListDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "PersonCacheItem";

        public static final String personId = "personId";    //同participant.id
        public static final String wbUserId = "wbUserId";
        public static final String name = "name";
        public static final String pinyin = "pinyin";
        public static final String defaultPhone = "defaultPhone"; //联系电话
        public static final String department = "department";   //部门
        public static final String jobTitle = "jobTitle";      //职称
        public static final String photoId = "photoId";       //头像
        public static final String photoUrl = "photoUrl";
        public static final String hasOpened = "hasOpened";
        public static final String menu = "menu";
        public static final String status = "status";
        public static final String subscribe = "subscribe"; //是否可取消关注 0可以不关注   1 不可以取消关注
        public static final String share = "share";      //是否可分享 0不可以   1可以
        public static final String fold = "fold";       //是否折叠详情
        public static final String manager = "manager";     //管理员
        public static final String reply = "reply";       //评论
        public static final String note = "note";
        public static final String sychFlag = "sychFlag";   //记录该人员 是否 被添加到 本地联系人
        public static final String canUnsubscribe = "canUnsubscribe";    //当前用户能否取消关注
        public static final String lastUseTime = "lastUseTime"; //最近使用时间 本地添加

        public static final String contact2 = "contact2";    //可能的联系人
        public static final String parttimejob = "parttimejob";
        public static final String activeTime = "activeTime";
        public static final String greeted = "greeted";
        public static final String oid = "oid"; //来自未注册用户 openid
        public static final String eid = "eid";
        public static final String clientId = "clientId";
        public static final String extstatus = "extstatus";//未注册用户状态->'等待注册'标志

        public static final String gender = "gender";//用户性别
        public static final String friendRemarks = "friendRemarks";//好友备注

        public static final String remindRegisterTime = "remindRegisterTime";//提醒注册时间

        public static final String remark_name = "remark_name";//备注人姓名
        public static final String remark_companyname = "remark_companyname";//备注人公司
        public static final String remark = "remark";//备注其他

        public static final String company = "company";//公司
        public static final String workStatus = "work_status";//工作状态

        /**
         * Produces a unique index named PersonCacheItem_PID on personId. Once it exists, an update
         * by personId touches at most one row, and replace in bulkUpdateALL swaps the existing row
         * for the new one.
         */
        public static final String SQL_INDEX =
                "CREATE UNIQUE INDEX " + TABLE_NAME + "_PID" + " ON "
                        + TABLE_NAME + "(" + personId + ");";

        /**
         * personId is NOT NULL. share and subscribe default to 1, and fold, reply, canUnsubscribe
         * and manager default to 0, so inserts that omit them get these values. The column order
         * follows getCreateSQL, with TEXT used where that string says VARCHAR.
         */
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME)
                .addColumn(personId, Column.DataType.TEXT, "NOT NULL")
                .addColumn(wbUserId, Column.DataType.TEXT)
                .addColumn(name, Column.DataType.TEXT)
                .addColumn(pinyin, Column.DataType.TEXT)
                .addColumn(share, Column.DataType.INTEGER, "NOT NULL DEFAULT 1")
                .addColumn(defaultPhone, Column.DataType.TEXT)
                .addColumn(department, Column.DataType.TEXT)
                .addColumn(jobTitle, Column.DataType.TEXT)
                .addColumn(photoId, Column.DataType.TEXT)
                .addColumn(photoUrl, Column.DataType.TEXT)
                .addColumn(lastUseTime, Column.DataType.TEXT)
                .addColumn(hasOpened, Column.DataType.INTEGER)
                .addColumn(subscribe, Column.DataType.INTEGER, "NOT NULL DEFAULT 1")
                .addColumn(fold, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumn(reply, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumn(canUnsubscribe, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumn(menu, Column.DataType.TEXT)
                .addColumn(manager, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumn(note, Column.DataType.TEXT)
                .addColumn(status, Column.DataType.INTEGER)
                .addColumn(activeTime, Column.DataType.TEXT)
                .addColumn(greeted, Column.DataType.INTEGER)
                .addColumn(oid, Column.DataType.TEXT)
                .addColumn(eid, Column.DataType.TEXT)
                .addColumn(contact2, Column.DataType.TEXT)
                .addColumn(parttimejob, Column.DataType.TEXT)
                .addColumn(sychFlag, Column.DataType.INTEGER)
                .addColumn(clientId, Column.DataType.TEXT)
                .addColumn(extstatus, Column.DataType.INTEGER)
                .addColumn(gender, Column.DataType.INTEGER)
                .addColumn(friendRemarks, Column.DataType.TEXT)
                .addColumn(remindRegisterTime, Column.DataType.TEXT)
                .addColumn(remark_name, Column.DataType.TEXT)
                .addColumn(remark_companyname, Column.DataType.TEXT)
                .addColumn(remark, Column.DataType.TEXT)
                .addColumn(company, Column.DataType.TEXT)
                .addColumn(workStatus, Column.DataType.TEXT);

        /**
         * Builds the table by hand with an autoincrement id primary key. Unlike TABLE, it has no
         * work_status column.
         */
        @Deprecated
        public String getCreateSQL() {
            return "CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    personId + " VARCHAR NOT NULL , " +
                    wbUserId + " VARCHAR , " +
                    name + " VARCHAR ," +
                    pinyin + " VARCHAR ," +
                    share + " INTEGER NOT NULL DEFAULT 1 ," +
                    defaultPhone + " VARCHAR ," +
                    department + " VARCHAR ," +
                    jobTitle + " VARCHAR ," +
                    photoId + " VARCHAR ," +
                    photoUrl + " VARCHAR ," +
                    lastUseTime + " VARCHAR, " +
                    hasOpened + " INTEGER ," +
                    subscribe + " INTEGER NOT NULL DEFAULT 1 ," +
                    fold + " INTEGER NOT NULL DEFAULT 0 ," +
                    reply + " INTEGER NOT NULL DEFAULT 0 ," +
                    canUnsubscribe + " INTEGER NOT NULL DEFAULT 0 ," +
                    menu + " VARCHAR ," +
                    manager + " INTEGER NOT NULL DEFAULT 0 ," +
                    note + " VARCHAR ," +
                    status + " INTEGER ," +
                    activeTime + " VARCHAR," +
                    greeted + " INTEGER," +
                    oid + " VARCHAR," +
                    eid + " VARCHAR," +
                    contact2 + " TEXT," +
                    parttimejob + " TEXT," +
                    sychFlag + " INTEGER ," +
                    clientId + " VARCHAR, " +
                    extstatus + " INTEGER ," +
                    gender + " INTEGER ," +
                    friendRemarks + " VARCHAR , " +
                    remindRegisterTime + " VARCHAR , " +
                    remark_name + " VARCHAR , " +
                    remark_companyname + " VARCHAR," +
                    remark + " VARCHAR ," +
                    company + " VARCHAR)";
        }
    }

}
