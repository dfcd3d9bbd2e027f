/*
 * Maps Group objects to rows of GroupCacheItem. insertOrUpdate writes every column of a group in
 * one replace, updates its member list through ParticipantCacheItem, then adds the group to
 * Group's cache. loadGroup reads one row back through Group.fromCursor. The column names here must
 * match what Group.fromCursor reads, so a new Group field needs a column, a put in insertOrUpdate
 * and a matching read.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;

/** The conversations (groups) of the message list; Group.fromCursor reads its rows. */
public class GroupCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final GroupCacheItem DUMY = new GroupCacheItem();

    @Override
    public String getCreateSQL() {
        // groupId is the primary key, so at most one row exists per group and a replace swaps it
        // whole. NOT NULL columns fall back to their defaults, such as status 3, when a row is
        // inserted without a value.
        return "CREATE TABLE GroupCacheItem (groupId VARCHAR PRIMARY KEY NOT NULL, current3gol VARCHAR, groupType INTEGER NOT NULL DEFAULT 0, "
                + "headerUrl VARCHAR, groupName VARCHAR, status INTEGER NOT NULL DEFAULT 3, unreadVdCount INTEGER NOT NULL DEFAULT 0, "
                + "unreadCount INTEGER NOT NULL DEFAULT 0, lastMsgSendTime VARCHAR, draftContent VARCHAR, lastChangedTime VARCHAR, "
                + "publicId VARCHAR, mCallOrganizer VARCHAR, channelId VARCHAR, mcallCreator VARCHAR, micDisable INTEGER NOT NULL DEFAULT 0, "
                + "mCallStartTime INTEGER NOT NULL DEFAULT 0, mCallStatus INTEGER NOT NULL DEFAULT 0, notifyDesc VARCHAR, "
                + "notifyType INTEGER NOT NULL DEFAULT 0, delFlag INTEGER NOT NULL DEFAULT 0, mentionUnreadCount INTEGER NOT NULL DEFAULT 0, "
                + "stickFlag INTEGER NOT NULL DEFAULT 0, managerIds VARCHAR, lastMsgId VARCHAR, lastMsgContent VARCHAR, paticipantCache VARCHAR, "
                + "tag VARCHAR, subTag VARCHAR, fold INTEGER NOT NULL DEFAULT 0, manager INTEGER NOT NULL DEFAULT 0, "
                + "partnerType INTEGER NOT NULL DEFAULT 0, menu VARCHAR)";
    }

    /** Stores the group's row (replacing the old one) and its members; the group cache is updated too. */
    public static void insertOrUpdate(Group group) {
        ContentValues v = new ContentValues();
        v.put("groupId", group.groupId);
        v.put("current3gol", group.current3gol);
        v.put("groupType", group.groupType);
        v.put("headerUrl", group.headerUrl);
        v.put("groupName", group.groupName);
        v.put("status", group.status);
        v.put("unreadVdCount", group.unreadVdCount);
        v.put("unreadCount", group.unreadCount);
        v.put("lastMsgSendTime", group.lastMsgSendTime);
        v.put("draftContent", group.draftMsg);
        v.put("lastChangedTime", group.lastDraftTime);
        v.put("publicId", group.publicId);
        v.put("mCallOrganizer", group.mCallOrganizer);
        v.put("channelId", group.channelId);
        v.put("mcallCreator", group.mcallCreator);
        v.put("micDisable", group.micDisable);
        v.put("mCallStartTime", group.mCallStartTime);
        v.put("mCallStatus", group.mCallStatus);
        v.put("notifyDesc", group.notifyDesc);
        v.put("notifyType", group.notifyType);
        v.put("delFlag", group.delFlag);
        v.put("mentionUnreadCount", group.mentionUnreadCount);
        v.put("stickFlag", group.stickFlag);
        v.put("managerIds", group.managerIds);
        v.put("lastMsgId", group.lastMsgId);
        v.put("lastMsgContent", group.lastMsgContent);
        // Member URLs are stored as one text joined by three commas; for example [a, b] becomes
        // a,,,b. A null list stores null.
        v.put("paticipantCache", group.paticipantUrls == null ? null : TextUtils.join(",,,", group.paticipantUrls));
        v.put("tag", group.tag);
        v.put("subTag", group.subTag);
        v.put("fold", group.fold);
        v.put("manager", group.manager);
        v.put("partnerType", group.partnerType);
        v.put("menu", group.menuStr);
        // Replace deletes any row with the same groupId and inserts this one, so a column not put
        // here would be lost rather than kept.
        StoreManager.getInstance().getDb().replace("GroupCacheItem", null, v);
        // A null or empty id list leaves the stored members as they were instead of clearing them.
        if (group.paticipantIds != null && !group.paticipantIds.isEmpty()) {
            ParticipantCacheItem.updateGroupParticipantIds(group.groupId, group.paticipantIds);
        }
        Group.addGroupToCache(group);
    }

    /** The stored group, or null; a non-blank publicId must match too. */
    public static Group loadGroup(String groupId, String publicId) {
        // An empty or null id returns null without touching the database.
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        String selection = "groupId=?";
        String[] args = {groupId};
        // With a publicId, the group must also belong to that account; otherwise null is returned.
        if (!TextUtils.isEmpty(publicId)) {
            selection += " and publicId=?";
            args = new String[]{groupId, publicId};
        }
        Cursor cursor = StoreManager.getInstance().getReadOnlyDb().query("GroupCacheItem", null, selection, args, null, null, null);
        try {
            // Only the first row is read; since groupId is the primary key, there is at most one.
            return cursor.moveToFirst() ? Group.fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
