/*
 * Keeps conversations in GroupCacheItem and their members in ParticipantCacheItem, both in
 * StoreManager's database. List reads go through the content resolver at XT_MESSAGE_CONTENT_URI,
 * so getCursorLoader's loader watches that URI. In this code only bulkUpdate with notify and
 * updateInventGroup signal a change on it. Most writes call GroupCacheItem.insertOrUpdate
 * directly, while deleteAll and delelteItem pass through the provider. mPublicId narrows what the
 * loader shows and mCurrent3gol fills groups stored by bulkUpdate. The static loaders read member
 * lists straight from the read-only database without an instance.
 */
package com.melvenix.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The conversations of the message list (GroupCacheItem rows, through XTMelvenixProvider) and their members. */
public class XTMessageDataHelper extends AbstractDataHelper<Group> {
    /** Pinned first: the top bit of status (Group.isTop), as the list's adapter reads the pin. */
    private static final String ORDER = "stickFlag desc, status & 4 desc, lastMsgSendTime desc";

    protected int mShowType;
    /**
     * Null or empty means getCursorLoader shows every conversation; any other value limits it to
     * rows whose publicId equals it.
     */
    protected String mPublicId;
    /**
     * Null until setCurrent3gol; read only by bulkUpdate, and never by bulkInsert or update.
     */
    protected String mCurrent3gol;

    public XTMessageDataHelper(Context context) {
        // Show type 0 and no public id, so the loader lists all conversations.
        this(context, 0, null);
    }

    public XTMessageDataHelper(Context context, int showType, String publicId) {
        super(context);
        mShowType = showType;
        mPublicId = publicId;
    }

    @Override
    protected Uri getContentUri() {
        return XTMelvenixProvider.XT_MESSAGE_CONTENT_URI;
    }

    @Override
    public Group query(String id) {
        return GroupCacheItem.loadGroup(id, null);
    }

    @Override
    public void bulkInsert(List<Group> groups) {
        // Stores groups one by one with no change notice and no current3gol filling, unlike
        // bulkUpdate.
        for (Group g : groups) {
            GroupCacheItem.insertOrUpdate(g);
        }
    }

    @Override
    public int deleteAll() {
        // No selection, so the provider is asked to delete every row behind the URI; the result is
        // its count of deleted rows.
        return mContext.getContentResolver().delete(getContentUri(), null, null);
    }

    public void setPublicId(String publicId) {
        mPublicId = publicId;
    }

    /** The company that groups written from now on belong to. */
    public void setCurrent3gol(String current3gol) {
        mCurrent3gol = current3gol;
    }

    /** The conversations, or with a public id set only that public account's (with the "_id" a list adapter needs). */
    @Override
    public CursorLoader getCursorLoader() {
        // CursorAdapter needs a column named _id, so rowid is exposed under that name and "*"
        // brings all the other columns.
        String[] columns = {"rowid AS _id", "*"};
        // An empty string counts as no filter, the same as null.
        if (mPublicId != null && mPublicId.length() > 0) {
            return new CursorLoader(mContext, getContentUri(), columns, "publicId=?", new String[]{mPublicId}, ORDER);
        }
        return new CursorLoader(mContext, getContentUri(), columns, null, null, ORDER);
    }

    /** Stores the groups (with the current company when they name none); notify tells the list to reload. */
    public void bulkUpdate(List<Group> groups, boolean notify) {
        for (Group g : groups) {
            // Example: g.current3gol "" with mCurrent3gol "c1" becomes "c1"; a group already
            // naming "c2" keeps "c2"; with mCurrent3gol null nothing changes.
            if ((g.current3gol == null || g.current3gol.length() == 0) && mCurrent3gol != null) {
                g.current3gol = mCurrent3gol;
            }
            GroupCacheItem.insertOrUpdate(g);
        }
        // One notice after the whole loop, so watchers reload once and not once per group.
        if (notify) {
            mContext.getContentResolver().notifyChange(getContentUri(), null);
        }
    }

    /** Stores the groups' members; with withPersons also the people themselves. */
    public void bulkDealWithGroups(List<Group> groups, boolean withPersons) {
        // People are stored before the member ids that refer to them.
        if (withPersons) {
            new XTPersonDataHelper(mContext).bulkUpdate(groups);
        }
        for (Group g : groups) {
            // paticipantIds wins when non-empty. Otherwise ids come from paticipant in list order,
            // and a group with neither keeps its stored members untouched.
            if (g.paticipantIds != null && !g.paticipantIds.isEmpty()) {
                ParticipantCacheItem.updateGroupParticipantIds(g.groupId, g.paticipantIds);
            } else if (g.paticipant != null && !g.paticipant.isEmpty()) {
                List<String> ids = new ArrayList<String>();
                for (PersonDetail p : g.paticipant) {
                    ids.add(p.id);
                }
                ParticipantCacheItem.updateGroupParticipantIds(g.groupId, ids);
            }
        }
    }

    /** The unread messages of all conversations. */
    public int queryAllUnreaderCount() {
        // ifnull turns the NULL that sum gives on an empty table into 0.
        return StoreManager.count("SELECT ifnull(sum(unreadCount), 0) FROM GroupCacheItem", null);
    }

    @Override
    public int update(Group group) {
        // Always reports 1, whatever insertOrUpdate did.
        GroupCacheItem.insertOrUpdate(group);
        return 1;
    }

    /** Deletes the given number of conversations, the longest unused first. */
    @Override
    public int deleteMore(int needdeleted) {
        // The subquery picks the needdeleted groups with the oldest lastMsgSendTime. With 0
        // nothing is deleted, and a negative LIMIT means no limit in SQLite, so -1 deletes them
        // all. It writes the database directly, so nothing notifies the URI.
        return StoreManager.getInstance().getDb().delete("GroupCacheItem",
                "groupId IN (SELECT groupId FROM GroupCacheItem ORDER BY lastMsgSendTime ASC LIMIT ?)",
                new String[]{String.valueOf(needdeleted)});
    }

    @Override
    public int delelteItem(Group group) {
        // Removes the one conversation whose groupId matches, through the provider; returns the
        // number of rows deleted.
        return mContext.getContentResolver().delete(getContentUri(), "groupId=?", new String[]{group.groupId});
    }

    /** The latest one-to-one and group chats (groupType 1 and 2), newest first. */
    public List<Group> getRecentChatGroups(int limit) {
        List<Group> groups = new ArrayList<Group>();
        Cursor cursor = mContext.getContentResolver().query(getContentUri(), null, "groupType in (1,2)", null,
                "lastMsgSendTime desc");
        try {
            // The size check comes before moveToNext, so no row past the limit is read. A null
            // cursor or a limit of 0 or less gives an empty list.
            while (cursor != null && groups.size() < limit && cursor.moveToNext()) {
                groups.add(Group.fromCursor(cursor));
            }
        } finally {
            // Closed in finally so an exception while reading rows still releases the cursor.
            AndroidUtils.closeQuietly(cursor);
        }
        return groups;
    }

    public static List<String> loadPaticipantIds(String groupId) {
        // Ids come in seq order; a group with no members gives an empty list.
        List<String> ids = new LinkedList<String>();
        Cursor c = StoreManager.getInstance().getReadOnlyDb().query("ParticipantCacheItem", new String[]{"participantId"},
                "groupId=?", new String[]{groupId}, null, null, "seq asc");
        try {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /** The group's members as stored in the person table, in member order. */
    public static List<PersonDetail> loadPaticipant(String groupId) {
        List<PersonDetail> persons = new LinkedList<PersonDetail>();
        // A static method has no mContext, so the helper is built with the application context.
        XTPersonDataHelper helper = new XTPersonDataHelper(AndroidUtils.appCtx());
        // The inner JOIN drops members with no PersonCacheItem row, so this list can be shorter
        // than loadPaticipantIds for the same group.
        Cursor c = StoreManager.getInstance().getReadOnlyDb().rawQuery(
                "SELECT p.* FROM ParticipantCacheItem a JOIN PersonCacheItem p ON a.participantId = p.personId WHERE a.groupId=? ORDER BY a.seq",
                new String[]{groupId});
        try {
            while (c.moveToNext()) {
                persons.add(helper.getPersonDetail(c));
            }
        } finally {
            c.close();
        }
        return persons;
    }

    private boolean extGroup;

    /** Notes whether the group being handled is an external one (both kinds are kept in the one store). */
    public void checkChangeExtDB(boolean isExtGroup) {
        extGroup = isExtGroup;
    }

    /** The conversation list reloads (after the public accounts or invitations changed). */
    public void updateInventGroup(boolean reset) {
        // Notifies the message URI, so loaders watching it re-query.
        mContext.getContentResolver().notifyChange(getContentUri(), null);
    }
}
