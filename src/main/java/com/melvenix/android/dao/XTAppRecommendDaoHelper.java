/*
 * RecommendPortalModelDBInfo is a holder with a private constructor. TABLE is built once from
 * TABLE_NAME at class load, so the table has _id plus the four KDBaseColumns columns and nothing
 * more.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the recommend_portalmodel table that MelvenixDbBuilder creates, upgrades and clears. */
public class XTAppRecommendDaoHelper {
    public static final class RecommendPortalModelDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "recommend_portalmodel";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private RecommendPortalModelDBInfo() {
        }
    }
}
