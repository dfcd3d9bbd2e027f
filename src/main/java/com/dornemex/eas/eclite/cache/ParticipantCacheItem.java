/*
 * Keeps each group's member list as one row per member, with its position in seq.
 * updateGroupParticipant first saves the PersonDetail records and then rewrites the ids.
 * updateGroupParticipantIds replaces a group's rows atomically.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.PersonDetail;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** The members of each group: one row per group and person. */
public class ParticipantCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final ParticipantCacheItem DUMY = new ParticipantCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE ParticipantCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR NOT NULL, participantId VARCHAR NOT NULL, "
                + "seq INTEGER NOT NULL DEFAULT 0, UNIQUE (groupId, participantId))";
    }

    /** Replaces the group's members by the given people, who are also stored in the person table. */
    public static void updateGroupParticipant(String groupId, List<PersonDetail> persons) {
        List<String> ids = new ArrayList<String>();
        for (PersonDetail p : persons) {
            // Null people and people without an id are left out of the member list.
            if (p != null && p.id != null) {
                ids.add(p.id);
            }
        }
        // The people are stored before the member rows that refer to them are written.
        PersonCacheItem.insertOrUpdate_(persons);
        updateGroupParticipantIds(groupId, ids);
    }

    /** Replaces the group's member ids, keeping their order. */
    public static void updateGroupParticipantIds(String groupId, List<String> ids) {
        SQLiteDatabase db = StoreManager.getInstance().getDb();
        db.beginTransaction();
        try {
            // Old members are removed first, inside the transaction, so a failed insert leaves the
            // previous list intact.
            db.delete("ParticipantCacheItem", "groupId=?", new String[]{groupId});
            for (int i = 0; i < ids.size(); i++) {
                ContentValues v = new ContentValues();
                v.put("groupId", groupId);
                v.put("participantId", ids.get(i));
                v.put("seq", i);
                // UNIQUE (groupId, participantId) plus CONFLICT_IGNORE keeps the first occurrence
                // of a repeated id; for example, ids [a, b, a] give a at seq 0 and b at seq 1.
                db.insertWithOnConflict("ParticipantCacheItem", null, v, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
