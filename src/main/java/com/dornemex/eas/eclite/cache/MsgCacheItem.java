/*
 * Stores chat messages in the MsgCacheItem SQLite table and turns its rows back into
 * RecMessageItem objects. Writes go through insertOrUpdate, which replaces the whole row keyed by
 * msgId and passes the attachment list to MsgAttachCacheItem. Deletes also remove the matching
 * attachment rows in the same call. Every read builds objects through cursor2Msg. Most reads then
 * re-parse paramJson into attachments, copy reply fields from the first attachment, and drop
 * messages whose single attachment has a lifetime in seconds that has run out. Most methods use
 * the StoreManager database, while the last group of methods uses a database chosen per group
 * through MelvenixDbBuilder.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends Store so the table schema can be supplied through getCreateSQL; all data access is
 * static.
 */
public class MsgCacheItem extends Store {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance with no fields of its own; the only instance behaviour here is getCreateSQL.
     */
    public static final MsgCacheItem DUMY = new MsgCacheItem();

    /**
     * Always null here. A null projection makes SQLiteDatabase.query return every column, which
     * cursor2Msg needs because it looks up each column by name.
     */
    private static String[] selectors = null;

    /**
     * Moves every row with status 3 to status 5 in one statement, across all groups; rows in any
     * other status are untouched.
     */
    public static void cancelAllSending() {
        StoreManager.db().execSQL("UPDATE MsgCacheItem SET status=5 WHERE status = 3", new Object[0]);

    }

    /**
     * Copies the cursor's current row into a new RecMessageItem without moving the cursor, so
     * callers position it first and advance it afterwards. The cursor must contain every column
     * named below, because getColumnIndex returns -1 for a missing column and the getter then
     * throws.
     */
    private static RecMessageItem cursor2Msg(Cursor cursor) {
        RecMessageItem msg = new RecMessageItem();
        msg.groupId = cursor.getString(cursor.getColumnIndex("groupId"));
        msg.msgId = cursor.getString(cursor.getColumnIndex("msgId"));
        msg.fromUserId = cursor.getString(cursor.getColumnIndex("fromUserId"));
        msg.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        msg.sendTime = cursor.getString(cursor.getColumnIndex("sendTime"));
        msg.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
        msg.todoStatus = cursor.getString(cursor.getColumnIndex("todoStatus"));
        // Location columns are read only for type 11, matching insertOrUpdate, which writes them
        // only for that type; for other types this method leaves latitude and longitude unset.
        if (msg.msgType == 11) {
            msg.addressName = cursor.getString(cursor.getColumnIndex("addressName"));
            String latStr = cursor.getString(cursor.getColumnIndex("latitude"));
            String lonStr = cursor.getString(cursor.getColumnIndex("longitude"));
            // The coordinates are stored as text, so an empty or null column becomes 0. A
            // non-numeric string makes Double.parseDouble throw out of this method.
            msg.latitude = TextUtils.isEmpty(latStr) ? 0 : Double.parseDouble(latStr);
            msg.longitude = TextUtils.isEmpty(lonStr) ? 0 : Double.parseDouble(lonStr);
        }
        // A null sendTime becomes an empty string, so callers always get a non-null sendTime from
        // this mapper.
        if (msg.sendTime == null) msg.sendTime = "";

        msg.isOriginalPic = cursor.getString(cursor.getColumnIndex("isOriginalPic"));

        msg.content = cursor.getString(cursor.getColumnIndex("content"));
        msg.msgLen = cursor.getInt(cursor.getColumnIndex("msgLen"));
        msg.status = cursor.getInt(cursor.getColumnIndex("status"));
        msg.direction = cursor.getInt(cursor.getColumnIndex("direction"));
        msg.isGif = cursor.getInt(cursor.getColumnIndex("isGif"));
        msg.paramJson = cursor.getString(cursor.getColumnIndex("paramJson"));
        msg.bgType = cursor.getString(cursor.getColumnIndex("bgType"));
        msg.notifyDesc = cursor.getString(cursor.getColumnIndex("notifyDesc"));
        msg.notifyType = cursor.getInt(cursor.getColumnIndex("notifyType"));
        msg.notifyStatus = cursor.getInt(cursor.getColumnIndex("notifyStatus"));
        // Integer flag columns: 1 means true and any other value means false. insertOrUpdate
        // writes them back as 1 or 0.
        msg.important = cursor.getInt(cursor.getColumnIndex("important")) == 1;
        msg.unReadUserCount = cursor.getInt(cursor.getColumnIndex("unReadUserCount"));
        msg.sourceMsgId = cursor.getString(cursor.getColumnIndex("sourceMsgId"));
        msg.oriPath = cursor.getString(cursor.getColumnIndex("oriPath"));
        msg.msgType_disk_file_share = cursor.getInt(cursor.getColumnIndex("msgType_disk_file_share")) == 1;
        return msg;
    }

    /**
     * Removes the row whose msgId equals msg.msgId, then that id's attachment rows.
     */
    public static void delete(String groupId, RecMessageItem msg) {
        StoreManager.getInstance().getDb().delete("MsgCacheItem", "msgId=?", new String[]{msg.msgId});
        MsgAttachCacheItem.delete(msg.msgId);
    }

    /**
     * Deletes the message that msg points to through sourceMsgId, not msg itself, together with
     * that message's attachments.
     */
    public static void deleteCancelMsg(RecMessageItem msg) {
        StoreManager.getInstance().getDb().delete("MsgCacheItem", "msgId=?", new String[]{msg.sourceMsgId});
        MsgAttachCacheItem.delete(msg.sourceMsgId);
    }

    public static void delMessage(String groupid) {
        // The ids are collected before the delete, because afterwards no row would remain to tell
        // which attachments belonged to this group.
        List<String> msgId = loadMsgId(groupid);
        StoreManager.db().execSQL("DELETE FROM MsgCacheItem WHERE groupId=?", new Object[]{groupid});

        MsgAttachCacheItem.delete(msgId);
    }

    /**
     * Clears the table for all groups; attachment rows kept by MsgAttachCacheItem are not touched
     * here.
     */
    public static void deleteAllMsg() {
        StoreManager.db().execSQL("DELETE FROM MsgCacheItem", new Object[0]);
    }


    /**
     * Counts rows in the group with status 0 that were not sent by Me.get().id; markAllAsRead
     * moves exactly these rows to status 1. Returns 0 when the query fails, and the error is
     * logged.
     */
    public static int getUnreadCount(String groupid) {
        int rtn = 0;
        Cursor cursor = null;
        try {
            // count(1) is aliased c so it can be read by column name. An aggregate without GROUP
            // BY always yields one row, so numRows is 1 whenever the query succeeds.
            cursor = StoreManager.getInstance().getReadOnlyDb().query("MsgCacheItem", new String[]{"count(1) c"},
                    "groupId=? and fromUserId<>? and status=?", new String[]{groupid, Me.get().id, "0"}, null,
                    null, null);
            cursor.moveToFirst();
            int numRows = cursor.getCount();
            if (numRows > 0) {
                rtn = cursor.getInt(cursor.getColumnIndex("c"));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.v("MsgCacheItem", "groupid:" + groupid, e);
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }
        return rtn;
    }


    /**
     * Writes the full row with SQLite REPLACE keyed on the msgId primary key, so an existing row
     * is deleted and inserted again. Columns not put into values, such as isGif, fall back to
     * their defaults, and the location columns become null for messages that are not type 11. Type
     * 9 messages are never stored, and their attachments are not updated either.
     */
    public static void insertOrUpdate(String groupId, RecMessageItem msg) {
        if (msg.msgType != 9) {
            ContentValues values = new ContentValues();
            values.put("msgId", msg.msgId);
            values.put("groupId", groupId);
            values.put("fromUserId", msg.fromUserId);
            values.put("nickname", StringUtils.emptyIfNull(msg.nickname));
            values.put("sendTime", msg.sendTime);
            values.put("msgLen", msg.msgLen);
            values.put("msgType", msg.msgType);
            values.put("todoStatus", msg.todoStatus);
            values.put("status", msg.status);
            values.put("content", msg.content);
            values.put("direction", msg.direction);
            values.put("isOriginalPic", msg.isOriginalPic);
            values.put("paramJson", msg.paramJson);
            values.put("bgType", msg.bgType);
            if (msg.msgType == 11) {
                values.put("addressName", msg.addressName);
                // latitude and longitude are stored as the decimal string of the double, e.g. 0
                // becomes "0.0", which cursor2Msg parses back.
                values.put("latitude", msg.latitude + "");
                values.put("longitude", msg.longitude + "");
                values.put("oriPath", msg.oriPath);
            }
            values.put("notifyDesc", msg.notifyDesc);
            values.put("notifyType", msg.notifyType);
            values.put("notifyStatus", msg.notifyStatus);
            // Booleans are stored as 1 or 0, the form cursor2Msg decodes.
            values.put("important", msg.important ? 1 : 0);
            values.put("unReadUserCount", msg.unReadUserCount);
            values.put("sourceMsgId", msg.sourceMsgId);
            values.put("msgType_disk_file_share", msg.msgType_disk_file_share ? 1 : 0);
            StoreManager.getInstance().getDb().replace("MsgCacheItem", null, values);

            // Attachments are also kept apart from this row, through msg.param, while paramJson
            // keeps their serialized form here. The batch loader reads MsgAttachCacheItem; the
            // other loaders read paramJson.
            MsgAttachCacheItem.updateMsgAttach(msg.msgId, msg.param);
        }
    }

    /**
     * Returns null for a blank id, for an id with no row, or when the query or parsing fails (the
     * error is logged). Attachments come from paramJson, and reply fields are not copied.
     */
    public static RecMessageItem loadMsg(String msgId) {
        RecMessageItem rtn = null;
        if (StringUtils.isBlank(msgId)) {
            return rtn;
        }
        Cursor cursor = null;
        try {
            cursor = StoreManager.getInstance().getReadOnlyDb().query("MsgCacheItem", selectors, "msgId=?",
                    new String[]{msgId}, null, null, null);
            cursor.moveToFirst();
            int numRows = cursor.getCount();
            if (numRows > 0) {
                rtn = cursor2Msg(cursor);
                if (!TextUtils.isEmpty(rtn.paramJson)) {
                    rtn.param = MessageAttach.parseMessageAttach(rtn.paramJson, rtn);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.v("MsgCacheItem", e.getMessage(), e);
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }
        return rtn;
    }

    /**
     * Loads many messages by id into a map keyed by msgId; ids with no row are simply absent. Ids
     * are batched into IN clauses, and each batch holds up to DfineAction.SELECTMAX_COUNT + 1 ids
     * before a query runs and the batch state is reset.
     */
    public static Map<String, RecMessageItem> loadMsg(List<String> msgids) {
        Map<String, RecMessageItem> rtn = new HashMap<String, RecMessageItem>();
        int len = msgids.size();
        // An empty list returns an empty map without touching the database.
        if (len == 0) return rtn;

        Cursor cursor = null;
        int count_sql = 0;
        List<String> argsMsgId = new ArrayList<String>();
        StringBuffer sqlWhere = new StringBuffer("(");
        // Attachments for every id are fetched once up front and matched to rows by msgId below.
        Map<String, List<MessageAttach>> params = MsgAttachCacheItem.loadMsgAttach(msgids);
        for (int j = 0; j < len; j++) {
            // While the batch has room, each id adds one placeholder and one argument, and the
            // loop moves on unless this is the last id.
            if (count_sql < DfineAction.SELECTMAX_COUNT) {
                if (count_sql > 0 && count_sql < DfineAction.SELECTMAX_COUNT) sqlWhere.append(",");
                sqlWhere.append("?");
                argsMsgId.add(msgids.get(j));

                if (j != (len - 1)) {
                    count_sql++;
                    continue;
                }
            }
            // Reached on the last id, or when the batch already holds SELECTMAX_COUNT
            // placeholders. The current id is bound once more and the clause is closed. For ids a
            // and b the clause is (?,?,?) bound to a, b, b, which IN treats like (a, b). With a
            // full batch, the current id is bound only here.
            argsMsgId.add(msgids.get(j));
            sqlWhere.append(",?)");

            try {
                cursor = StoreManager.getInstance().getReadOnlyDb().query("MsgCacheItem", selectors, "msgId in "
                                + sqlWhere, argsMsgId.toArray(new String[argsMsgId.size()])
                        , null, null, null);
                cursor.moveToFirst();
                int numRows = cursor.getCount();
                for (int i = 0; i < numRows; i++) {
                    RecMessageItem rm = cursor2Msg(cursor);
                    // Attachments come from the preloaded map. A message without attachment rows
                    // gets null here and an empty list below.
                    rm.param = params.get(rm.msgId);
                    try {
                        // The lifetime check applies only to type 2 messages with exactly one
                        // attachment.
                        if (!(rm.param == null || rm.param.size() != 1
                                || 2 != rm.msgType)) {
                            MessageAttach messageAttach = rm.param.get(0);
                            if (StringUtils.isBlank(messageAttach.value)
                                    || StringUtils.isBlank(messageAttach.dateTime)) {

                            } else {
                                // skip messages whose effective duration (seconds) has elapsed
                                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // value is a lifetime in seconds and dateTime its start. With
                                // value 10 and a start 12 seconds ago, 10 <= 11, so the message is
                                // left out; a start 10 seconds ago gives 10 <= 9, so it is kept. A
                                // non-numeric value is caught below and keeps the message. A
                                // dateTime that fails to parse throws ParseException to the outer
                                // catch, which ends this batch.
                                if (Integer.parseInt(messageAttach.value) <= ((new Date().getTime() - fmt
                                        .parse(messageAttach.dateTime).getTime()) / 1000) - 1) {
                                    cursor.moveToNext();
                                    continue;
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Callers get a non-null attachment list for every message in the map.
                    if (rm.param == null) rm.param = new LinkedList<MessageAttach>();

                    rtn.put(rm.msgId, rm);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.v("MsgCacheItem", e.getMessage(), e);
            } finally {
                if (null != cursor && !cursor.isClosed())
                    cursor.close();
            }
            // Resets the batch state so the next id starts a new IN clause.
            count_sql = 0;
            sqlWhere = new StringBuffer("(");
            argsMsgId.clear();
        }
        return rtn;
    }


    /**
     * Same as the three-argument form with descending order.
     */
    public static List<RecMessageItem> loadMsgFromCache(String groupId, String pagesize) {
        return loadMsgFromCache(groupId, pagesize, null);
    }

    /**
     * Returns one page of a group's messages, excluding type 9. The limit defaults to 100 rows and
     * time_order to desc. A blank group id returns an empty list, and a failure returns whatever
     * rows were read before it, with the error logged.
     */
    public static List<RecMessageItem> loadMsgFromCache(String groupId, String pagesize, String time_order) {
        if (TextUtils.isEmpty(time_order))
            time_order = "desc";
        if (StringUtils.isBlank(pagesize)) {
            pagesize = "100";
        }
        List<RecMessageItem> rtn = new LinkedList<RecMessageItem>();
        if (StringUtils.isBlank(groupId)) {
            return rtn;
        }
        Cursor cursor = null;
        try {
            // sendTime is a VARCHAR column, so rows sort by text comparison, and direction asc
            // breaks ties. pagesize is passed as the LIMIT string.
            cursor = StoreManager.getInstance().getDb().query("MsgCacheItem", selectors, "groupId=? and msgType <> ?",
                    new String[]{groupId, String.valueOf(9)}, null, null,
                    "sendTime " + time_order + ",direction asc", pagesize);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecMessageItem msg = cursor2Msg(cursor);
                // Reply fields are taken from the first parsed attachment when there is one.
                if (!TextUtils.isEmpty(msg.paramJson)) {
                    msg.param = MessageAttach.parseMessageAttach(msg.paramJson, msg);
                    if (null != msg.param && !msg.param.isEmpty() && null != msg.param.get(0)) {
                        msg.replyMsgId = msg.param.get(0).replyMsgId;
                        msg.replySummary = msg.param.get(0).replySummary;
                        msg.replyPersonName = msg.param.get(0).replyPersonName;
                    }
                }

                // Inserting each row at the front reverses the query order. With rows t1<t2<t3 and
                // pagesize 2, desc reads t3, t2 and the list ends as [t2, t3]: the newest page in
                // chronological order.
                rtn.add(0, msg);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.v("MsgCacheItem", e.getMessage(), e);
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }
        return rtn;
    }

    /**
     * Lists a group's messages whose type is in msgType, oldest first, leaving out
     * single-attachment messages that match the filters below. Returns null for a blank group id
     * or when the query itself fails; otherwise returns a list that may be empty.
     */
    public static List<RecMessageItem> loadMsgFromCacheByMsgType(String[] msgType, String groupid) {
        boolean isFileType = false;
        // File mode is on only when exactly one type is requested and it is 8; it decides which
        // type 8 messages are kept.
        if (msgType != null && msgType.length == 1
                && msgType[0].equals(
                String.valueOf(8))) {
            isFileType = true;
        }
        List<RecMessageItem> rtn = null;
        if (StringUtils.isBlank(groupid)) {
            return rtn;
        }
        Cursor cursor = null;
        try {
            StringBuffer sb = new StringBuffer();
            boolean first = true;
            // The types are joined as raw text into the IN list, e.g. {"8","3"} gives msgType in
            // (8,3). They are not bound arguments, so each entry has to be a plain number.
            for (String s : msgType) {
                if (!first)
                    sb.append(",");
                sb.append(s);
                first = false;
            }
            cursor = StoreManager.getInstance().getReadOnlyDb().query("MsgCacheItem", selectors,
                    "groupId=? and msgType in (" + sb.toString() + ")",
                    new String[]{groupid}, null, null,
                    "sendTime asc,direction asc", null);
            rtn = new LinkedList<RecMessageItem>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecMessageItem msg = cursor2Msg(cursor);
                msg.param = MessageAttach.parseMessageAttach(msg.paramJson, msg);
                if (null != msg.param && !msg.param.isEmpty() && null != msg.param.get(0)) {
                    msg.replyMsgId = msg.param.get(0).replyMsgId;
                    msg.replySummary = msg.param.get(0).replySummary;
                    msg.replyPersonName = msg.param.get(0).replyPersonName;
                }
                boolean skip = false;
                try {
                    // Filtering looks only at messages with exactly one attachment. Any failure
                    // here is logged and leaves skip false, which keeps the message.
                    if (!(msg.param == null || msg.param.size() != 1)) {
                        MessageAttach messageAttach = msg.param.get(0);
                        // file requests drop image attachments, other requests drop non-image files
                        if ("original".equalsIgnoreCase(messageAttach.emojiType)
                                || (isFileType && msg.msgType == 8 && ImageUitls.isImageByExt(messageAttach.type))
                                || (!isFileType && msg.msgType == 8 && !ImageUitls.isImageByExt(messageAttach.type))) {
                            skip = true;
                        } else if (!StringUtils.isBlank(messageAttach.value)
                                && !StringUtils.isBlank(messageAttach.dateTime)) {
                            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Same lifetime rule as in the batch loader: the message is skipped
                            // once value is at most the seconds elapsed since dateTime minus one.
                            skip = Integer.parseInt(messageAttach.value) <= ((new Date().getTime() - fmt
                                    .parse(messageAttach.dateTime).getTime()) / 1000) - 1;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.v("MsgCacheItem", e.getMessage(), e);
                }
                if (!skip)
                    rtn.add(msg);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.v("MsgCacheItem", e.getMessage(), e);
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }
        return rtn;
    }

    /**
     * Returns every msgId in the group in database order. The list is empty for a blank group id
     * or on a logged failure.
     */
    public static List<String> loadMsgId(String groupId) {
        List<String> rtn = new LinkedList<String>();
        if (StringUtils.isBlank(groupId)) {
            return rtn;
        }
        Cursor cursor = null;
        try {
            cursor = StoreManager.getInstance().getReadOnlyDb().query("MsgCacheItem", new String[]{"msgId"},
                    "groupId=?", new String[]{groupId}, null, null,
                    null);
            cursor.moveToFirst();
            int numRows = cursor.getCount();
            for (int i = 0; i < numRows; i++) {
                String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
                rtn.add(msgId);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.v("MsgCacheItem", e.getMessage(), e);
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }
        return rtn;
    }

    /**
     * Counts type 3 rows in the group whose status is anything other than 1 and that were not sent
     * by the current user. Errors are printed and give 0.
     */
    public static int getUnreadVdCount(String groupid) {
        int rtn = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT count(1) c FROM MsgCacheItem p where p.msgType=? and groupId=? and status <> 1 and fromUserId <> ?";
            cursor = StoreManager.getInstance().getReadOnlyDb().rawQuery(sql,
                    new String[]{String.valueOf(3), groupid,
                            Me.get().id});
            cursor.moveToFirst();
            int numRows = cursor.getCount();
            if (numRows > 0) {
                rtn = cursor.getInt(cursor.getColumnIndex("c"));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }
        return rtn;
    }

    /**
     * Searches a group for messages whose content contains key, newest first, leaving out type 9
     * and expired single-attachment messages. key is wrapped in % for LIKE, so a % or _ inside it
     * acts as a wildcard. There is no outer try block, so a query or cursor error reaches the
     * caller.
     */
    public static List<RecMessageItem> queryMsgByContentKey(String key, String groudId) {
        List<RecMessageItem> msgList = null;
        String sql = "SELECT * FROM MsgCacheItem where groupId=? and content like ? order by sendTime desc,direction asc";
        Cursor cursor = StoreManager.getInstance().getReadOnlyDb().rawQuery(sql,
                new String[]{groudId, "%" + key + "%"});
        if (null != cursor) {
            msgList = new LinkedList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecMessageItem msg = cursor2Msg(cursor);
                if (msg.msgType != 9) {
                    if (!TextUtils.isEmpty(msg.paramJson)) {
                        msg.param = MessageAttach.parseMessageAttach(msg.paramJson, msg);
                        if (null != msg.param && !msg.param.isEmpty() && null != msg.param.get(0)) {
                            msg.replyMsgId = msg.param.get(0).replyMsgId;
                            msg.replySummary = msg.param.get(0).replySummary;
                            msg.replyPersonName = msg.param.get(0).replyPersonName;
                        }
                    }
                    boolean expired = false;
                    try {
                        if (!(msg.param == null || msg.param.size() != 1)) {
                            MessageAttach messageAttach = msg.param.get(0);
                            if (StringUtils.isBlank(messageAttach.value)
                                    || StringUtils.isBlank(messageAttach.dateTime)) {

                            } else {
                                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // A message counts as expired when value <= elapsed seconds - 1. A
                                // parse failure is logged and leaves expired false.
                                expired = Integer.parseInt(messageAttach.value) <= ((new Date()
                                        .getTime() - fmt.parse(messageAttach.dateTime)
                                        .getTime()) / 1000) - 1;
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.v("MsgCacheItem", e.getMessage(), e);
                    }
                    if (!expired)
                        msgList.add(msg);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return msgList;
    }

    /**
     * Returns all of a group's messages oldest first, except type 9 and single-attachment messages
     * whose lifetime has run out. Returns null if the query fails before the list is created.
     */
    public static List<RecMessageItem> queryAllMsg(String groupId) {
        List<RecMessageItem> msgList = null;
        String sql = "SELECT * FROM MsgCacheItem where groupId=? order by sendTime asc,direction asc";
        Cursor cursor = null;
        try {
            cursor = StoreManager.getInstance().getReadOnlyDb().rawQuery(sql,
                    new String[]{groupId});
            if (null != cursor) {
                msgList = new LinkedList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecMessageItem msg = cursor2Msg(cursor);
                    if (msg.msgType != 9) {
                        if (!TextUtils.isEmpty(msg.paramJson)) {
                            msg.param = MessageAttach.parseMessageAttach(msg.paramJson, msg);
                            if (null != msg.param && !msg.param.isEmpty() && null != msg.param.get(0)) {
                                msg.replyMsgId = msg.param.get(0).replyMsgId;
                                msg.replySummary = msg.param.get(0).replySummary;
                                msg.replyPersonName = msg.param.get(0).replyPersonName;
                            }
                        }
                        if (!(msg.param == null || msg.param.size() != 1)) {
                            MessageAttach messageAttach = msg.param.get(0);
                            if (!StringUtils.isBlank(messageAttach.value)
                                    && !StringUtils.isBlank(messageAttach.dateTime)) {
                                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                boolean keep = true;
                                try {
                                    // keep starts true, so a value or dateTime that fails to parse
                                    // keeps the message. This is the same rule as elsewhere,
                                    // written the other way round: value > elapsed - 1.
                                    keep = Integer.parseInt(messageAttach.value) > ((new Date()
                                            .getTime() - fmt.parse(messageAttach.dateTime)
                                            .getTime()) / 1000) - 1;
                                } catch (Exception e) {
                                    LogUtil.v("MsgCacheItem", e.getMessage(), e);
                                }
                                if (keep) {
                                    msgList.add(msg);
                                }
                            } else {
                                msgList.add(msg);
                            }
                        } else {
                            msgList.add(msg);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.v("MsgCacheItem", e.getMessage(), e);
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return msgList;
    }

    /**
     * Moves only status 0 rows of the group to status 1, the same rows getUnreadCount counts.
     */
    public static void markAllAsRead(String groupid) {
        StoreManager
                .db()
                .execSQL(
                        "UPDATE MsgCacheItem SET status=1 WHERE groupId=? and status = 0",
                        new Object[]{groupid});
    }

    /**
     * Sets status on one message by id; nothing changes if the id is absent.
     */
    public static void updateState(String msgId, int status) {
        StoreManager.db().execSQL("UPDATE MsgCacheItem SET status=? WHERE msgId=?",
                new Object[]{status, msgId});
    }

    /**
     * Sets status and isGif together. insertOrUpdate does not write isGif, so after each replace
     * the column is back to 0 until this runs.
     */
    public static void updateGifAndGif(String msgId, int status, int isGif) {
        StoreManager.db().execSQL("UPDATE MsgCacheItem SET status=?,isGif=? WHERE msgId=?",
                new Object[]{status, isGif, msgId});
    }

    /**
     * msgId is the primary key that the replace in insertOrUpdate relies on. sendTime, latitude
     * and longitude are text columns, so sendTime ordering is lexical and cursor2Msg parses the
     * coordinates. notifyStatus defaults to 1, while the mention queries look for 0.
     */
    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgCacheItem (msgId VARCHAR PRIMARY KEY  NOT NULL,groupId VARCHAR ,fromUserId VARCHAR ,nickname VARCHAR ,sendTime VARCHAR, "
                + "content VARCHAR, msgLen INTEGER NOT NULL  DEFAULT 0, msgType INTEGER NOT NULL  DEFAULT 0,status INTEGER NOT NULL  DEFAULT 0,"
                + "direction INTEGER NOT NULL  DEFAULT 0,isGif INTEGER NOT NULL  DEFAULT 0,paramJson VARCHAR,bgType VARCHAR, "
                + "addressName VARCHAR,latitude VARCHAR,longitude VARCHAR,oriPath VARCHAR,notifyDesc VARCHAR, "
                + "notifyType INTEGER, notifyStatus INTEGER NOT NULL  DEFAULT 1,isOriginalPic VARCHAR,"
                + "msgType_disk_file_share INTEGER NOT NULL  DEFAULT 0,important INTEGER NOT NULL  DEFAULT 0,unReadUserCount INTEGER NOT NULL  DEFAULT 0,sourceMsgId VARCHAR,"
                + "todoStatus VARCHAR)";
    }

    /**
     * Returns the newest message of the group with notifyStatus 0 and the given notifyType, or
     * null if there is none. Attachments are not parsed.
     */
    public static RecMessageItem queryLastestMentionMsgItem(String groupId, int mentionType) {
        String sql = "SELECT * FROM MsgCacheItem where groupId=? and notifyStatus=0 and notifyType=? order by sendTime desc,direction asc";
        Cursor cursor = null;
        RecMessageItem recMessageItem = null;
        try {
            cursor = StoreManager.getInstance().getReadOnlyDb().rawQuery(sql, new String[]{groupId, "" + mentionType});
            if (cursor != null && cursor.moveToFirst()) {
                recMessageItem = cursor2Msg(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return recMessageItem;
    }

    /**
     * Counts the rows that queryLastestMentionMsgItem picks from. COUNT(*) has no alias, so it is
     * read by index 0.
     */
    public static int queryMentionUnreadCount(String groupId, int mentionType) {
        String sql = "SELECT COUNT(*) FROM MsgCacheItem WHERE groupId=? and notifyStatus=0 and notifyType=?";
        Cursor cursor = StoreManager.getInstance().getReadOnlyDb().rawQuery(sql,
                new String[]{groupId, String.valueOf(mentionType)});

        int result = 0;
        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }

    /**
     * 标记消息NotifyStaus为参数值
     *
     * @param msgId        消息ID
     * @param notifyStatus 消息状态值
     */
    public static void updateNotifyStaus(String msgId, final int notifyStatus) {
        // Sets notifyStatus on one message; the mention queries select rows where this column is
        // 0.
        StoreManager.db().execSQL("UPDATE MsgCacheItem SET notifyStatus=? WHERE msgId=?", new Object[]{notifyStatus, msgId});
    }

    /**
     * Runs updateNotifyStaus through TaskManager's concurrent task runner. success and fail do
     * nothing, so the caller learns neither completion nor errors.
     */
    public static void updateNotifyStatusInThread(final String msgId, final int notifyStatus) {
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void run(Object o) throws AbsException {
                MsgCacheItem.updateNotifyStaus(msgId, notifyStatus);
            }

            @Override
            public void success(Object o) {
            }

            @Override
            public void fail(Object o, AbsException e) {

            }
        });
    }

    /**
     * 按关键字检索文件消息
     */
    public static List<SearchInfo> queryMyFileByKey(String keyWord) {
        // Returns null for an empty keyword and also when no row matches; otherwise returns a
        // possibly empty list.
        List<SearchInfo> msglist = null;
        if (TextUtils.isEmpty(keyWord))
            return msglist;
        Cursor cursor = null;
        try {
            // Pairs each type 8 message with its sender through a.fromUserId = b.personId, ordered
            // newest first. The keyword is bound and wrapped in %, so a % or _ in it acts as a
            // wildcard.
            String selection = " " + "msgType= 8" + " and content like ?" + " and "
                    + "a.fromUserId" + "=" + "b.personId" + " order by sendTime desc";
            String selectionArgs[] = {
                    "%" + keyWord + "%"
            };
            LogUtil.i("XTParticipantDataHelper", "queryMyFileByKey-> SELECT * FROM MsgCacheItem WHERE " + selection);
            cursor = StoreManager.getInstance().getReadOnlyDb().rawQuery("SELECT a.*, b.name FROM MsgCacheItem a LEFT JOIN PersonCacheItem b WHERE " + selection, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                msglist = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    SearchInfo item = new SearchInfo();
                    // Every result is tagged with searchType 3.
                    item.searchType = 3;
                    item.message = MsgCacheItem.cursor2Msg(cursor);
                    if (item.message != null && !TextUtils.isEmpty(item.message.paramJson)) {
                        // paramJson is read as a share-file JSON object. Malformed JSON throws
                        // JSONException to the outer catch, which ends the search and returns what
                        // was gathered so far.
                        JSONObject jsonObject = new JSONObject(item.message.paramJson);
                        item.message.param = MessageAttach.parseShareFile(jsonObject, item.message);
                        if (item.message.param != null && item.message.param.size() == 1) {
                            MessageAttach messageAttach = item.message.param.get(0);
                            // A result is kept only if it has exactly one attachment that is not
                            // an "original" emoji and not an image by extension. msgType is always
                            // 8 here, so the image check alone decides.
                            if (!"original".equalsIgnoreCase(messageAttach.emojiType) && (item.message.msgType != 8 || !ImageUitls.isImageByExt(messageAttach.type))) {
                                // The attachment title is replaced with the sender's name from the
                                // joined person table.
                                messageAttach.title = cursor.getString(cursor.getColumnIndex("name"));
                                item.message.param.set(0, messageAttach);
                                msglist.add(item);
                            }
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.v("MsgCacheItem", e.getMessage(), e);
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }
        return msglist;
    }

    /**
     * Returns the group's messages sent at or after the send time of msgId, oldest first,
     * including msgId itself. If msgId has no row, the subquery yields NULL, the comparison is
     * never true and the list is empty. Returns null for empty arguments.
     */
    public static List<RecMessageItem> queryAllMsgAndMsgIndex(String groupId, String msgId) {
        List<RecMessageItem> msgList = null;
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(msgId)) {
            return msgList;
        }
        String sql = "SELECT * FROM MsgCacheItem where groupId=? and sendTime>=(select sendTime from MsgCacheItem where msgid=?) order by sendTime asc,direction asc";
        Cursor cursor = null;
        try {
            cursor = StoreManager.getInstance().getReadOnlyDb().rawQuery(sql,
                    new String[]{groupId, msgId});
            if (cursor == null) return msgList;

            msgList = new LinkedList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecMessageItem msg = cursor2Msg(cursor);
                if (msg.msgType != 9) {
                    if (!TextUtils.isEmpty(msg.paramJson)) {
                        msg.param = MessageAttach.parseMessageAttach(msg.paramJson, msg);
                        if (null != msg.param && !msg.param.isEmpty() && null != msg.param.get(0)) {
                            msg.replyMsgId = msg.param.get(0).replyMsgId;
                            msg.replySummary = msg.param.get(0).replySummary;
                            msg.replyPersonName = msg.param.get(0).replyPersonName;
                        }
                    }
                    boolean expired = false;
                    try {
                        if (!(msg.param == null || msg.param.size() != 1)) {
                            MessageAttach messageAttach = msg.param.get(0);
                            // value must also be numeric here, so a non-numeric value skips the
                            // check instead of relying on the catch.
                            if (StringUtils.isBlank(messageAttach.value)
                                    || !StringUtils.isNumeric(messageAttach.value)
                                    || StringUtils.isBlank(messageAttach.dateTime)) {
                            } else {
                                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                expired = Integer.parseInt(messageAttach.value) <= ((new Date().getTime() - fmt
                                        .parse(messageAttach.dateTime).getTime()) / 1000) - 1;
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.v("MsgCacheItem", e.getMessage(), e);
                    }
                    if (!expired)
                        msgList.add(msg);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msgList;
    }


    /**
     * Like loadMsg(String), but reads from the database MelvenixDbBuilder returns for groupId. The
     * group id selects the database, while the row is still found by msgId alone.
     */
    public static RecMessageItem loadMsg(String groupId, String msgId) {
        RecMessageItem rtn = null;
        if (StringUtils.isBlank(msgId)) {
            return rtn;
        }
        Cursor cursor = null;
        try {
            cursor = MelvenixDbBuilder.getCurrentDBByGroupId(groupId, false).query("MsgCacheItem", selectors, "msgId=?",
                    new String[]{msgId}, null, null, null);
            cursor.moveToFirst();
            int numRows = cursor.getCount();
            if (numRows > 0) {
                rtn = cursor2Msg(cursor);
                if (!TextUtils.isEmpty(rtn.paramJson)) {
                    rtn.param = MessageAttach.parseMessageAttach(rtn.paramJson, rtn);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.v("MsgCacheItem", e.getMessage(), e);
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }
        return rtn;
    }

    /**
     * Returns the oldest message of the group excluding type 9, or null; attachments are not
     * parsed.
     */
    public static RecMessageItem queryEarlyestMsgItemByGroupId(String groupId) {
        RecMessageItem ret = null;
        String sql = "SELECT * FROM MsgCacheItem where groupId=? and msgType <> ? order by sendTime asc,direction asc";
        Cursor cursor = MelvenixDbBuilder.getCurrentDBByGroupId(groupId, true).rawQuery(sql, new String[]{groupId, String.valueOf(9)});
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                ret = cursor2Msg(cursor);
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * Returns the newest message of the group whose status is none of 2, 3 or 5. Unlike the
     * neighbouring queries, type 9 rows are not excluded.
     */
    public static RecMessageItem queryLastestMsgItemByGroupIdWhichNotSendingOrFail(String groupId) {
        RecMessageItem ret = null;
        String sql = "SELECT * FROM MsgCacheItem where (groupId=? and status <> 2 and status<>5 and status<>3) order by sendTime desc,direction asc";
        Cursor cursor = MelvenixDbBuilder.getCurrentDBByGroupId(groupId, true).rawQuery(sql, new String[]{groupId});
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                ret = cursor2Msg(cursor);
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * Returns the newest message of the group excluding type 9, or null; the descending sendTime
     * order lets moveToFirst pick it.
     */
    public static RecMessageItem queryLastestMsgItemByGroupId(String groupId) {
        RecMessageItem ret = null;
        String sql = "SELECT * FROM MsgCacheItem where groupId=? and msgType <> ? order by sendTime desc,direction asc";
        Cursor cursor = MelvenixDbBuilder.getCurrentDBByGroupId(groupId, true).rawQuery(sql, new String[]{groupId, String.valueOf(9)});
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                ret = cursor2Msg(cursor);
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * Returns the group's messages whose sendTime is at or after the given value, compared as
     * text, oldest first and excluding type 9. No lifetime filter is applied here, unlike
     * queryAllMsgAndMsgIndex.
     */
    public static List<RecMessageItem> queryAllMsgAndMsgIndexWithSendTime(String groupId, String msgId, String sendTime) {
        List<RecMessageItem> msgList = null;
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(msgId)) {
            return msgList;
        }
        String sql = "SELECT * FROM MsgCacheItem where groupId=? and sendTime>=? order by sendTime asc,direction asc";
        Cursor cursor = null;
        try {
            cursor = MelvenixDbBuilder.getCurrentDBByGroupId(groupId, false).rawQuery(sql,
                    new String[]{groupId, String.valueOf(sendTime)});
            if (null == cursor) return msgList;
            msgList = new LinkedList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecMessageItem msg = cursor2Msg(cursor);
                if (msg.msgType != 9) {
                    if (!TextUtils.isEmpty(msg.paramJson)) {
                        msg.param = MessageAttach.parseMessageAttach(msg.paramJson, msg);
                        if (null != msg.param && !msg.param.isEmpty() && null != msg.param.get(0)) {
                            msg.replyMsgId = msg.param.get(0).replyMsgId;
                            msg.replySummary = msg.param.get(0).replySummary;
                            msg.replyPersonName = msg.param.get(0).replyPersonName;
                        }
                    }
                    msgList.add(msg);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return msgList;
    }

}
