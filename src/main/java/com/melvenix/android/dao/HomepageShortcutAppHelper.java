/*
 * Stores home-page shortcut apps as rows of one table, each scoped by a network taken from the
 * current user and by the category given to the constructor. Every query, insert, update and
 * delete here filters on that network and category pair, so helpers with different categories
 * share the table without seeing each other's rows. Each row holds the model as JSON plus id,
 * portal type, action mode and seq columns, all built by getContentValues. The insert paths differ
 * in how they treat an id already stored: skip it, add a second row beside it, or update it in
 * place.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.util.DebugTool;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.ui.utils.PortalUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class HomepageShortcutAppHelper extends BaseDao<PortalModel> {

    public boolean result;

    public HomepageShortcutAppHelper(String category) {
        super(category);
        // mNetwork is read once here and no method in this class reassigns it, so every filter
        // below uses the network of the user current at construction.
        this.mNetwork = Me.get().open_eid;
    }

    @Override
    public PortalModel query(String id) {

        PortalModel model = null;
        // Only the first matching row is read; the order argument is null, so when two rows share
        // an id, which one comes back is left to SQLite.
        String selection = "network=? AND category=? AND id=?";
        String[] args = {mNetwork, mCategory, id};

        Cursor cursor = query(PortalModelDBInfo.TABLE_NAME, null, selection, args, null);

        if (cursor != null && cursor.moveToFirst()) {
            model = PortalModel.fromCursor(cursor);
        }
        cursor.close();

        return model;
    }

    public ArrayList<PortalModel> queryAll() {
        ArrayList<PortalModel> modelList = new ArrayList<>();
        String selection = "network=? AND category=?";
        String[] args = {mNetwork, mCategory};
        // Sorted by portal type ascending, whereas queryAllByAppTypeNormal sorts the same rows by
        // seq.
        Cursor cursor = query(PortalModelDBInfo.TABLE_NAME, null, selection, args, PortalModelDBInfo.PORTAL_TYPE + " ASC");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PortalModel model = PortalModel.fromCursor(cursor);
                modelList.add(model);
            }
        }
        cursor.close();
        return modelList;
    }

    public ArrayList<String> queryAllAppID() {
        ArrayList<String> appIds = new ArrayList<>();
        String selection = "network=? AND category=?";
        String[] args = {mNetwork, mCategory};
        Cursor cursor = query(PortalModelDBInfo.TABLE_NAME, null, selection, args, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Only the id of each row is turned into a result, though the null projection
                // still fetches every column.
                String aid = PortalModel.fromIdCursor(cursor);
                appIds.add(aid);
            }
        }
        cursor.close();
        return appIds;
    }

    @Override
    public void bulkInsert(List<PortalModel> artworkd) {
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        for (PortalModel artwork : artworkd) {
            PortalModel model = query(String.valueOf(artwork.getAppId()));
            // An id already stored in this network and category is skipped, not refreshed. A new
            // one is kept only when it has a package name and that package is installed on the
            // device, so a model with an empty package name is never inserted here.
            if (null == model) {
                if (!VerifyTools.isEmpty(artwork.getPackageName()) && PortalUtil.getInstance(MelvenixApplication.getInstance().getApplicationContext()).isAppInstalled(artwork.getPackageName())) {
                    ContentValues cv = getContentValues(artwork);
                    contentValuesList.add(cv);
                }
            }
        }
        // toArray fills the exactly sized array in place; an empty list still reaches bulkInsert,
        // as a zero-length array.
        ContentValues[] mContentValues = new ContentValues[contentValuesList.size()];
        bulkInsert(PortalModelDBInfo.TABLE_NAME, contentValuesList.toArray(mContentValues));
        // The logged count is the size of the input, not the number of rows inserted.
        DebugTool.info("PortalAppResponse", artworkd.size() + "");
    }

    /**
     * 批量插入
     */
    public void insertAppointedApps(List<PortalModel> artworkd, int portalType) {
        // This delete runs before the empty check, so an empty or null list still clears the old
        // rows. Its filter ignores the given portal type, and removes every row of this network and
        // category whose portal type is not 3.
        deleteAppointedAllApps(portalType);
        if (artworkd == null || artworkd.size() == 0) {
            return;
        }
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        for (PortalModel artwork : artworkd) {
            // An entry whose name equals the localized add_application string is not stored; every
            // other entry is inserted without an existence check.
            if (!(MelvenixApplication.getInstance().getString(R.string.add_application).equals(artwork.getAppName()))) {
                ContentValues cv = getContentValues(artwork);
                contentValuesList.add(cv);
            }
        }
        ContentValues[] mContentValues = new ContentValues[contentValuesList.size()];
        bulkInsert(PortalModelDBInfo.TABLE_NAME, contentValuesList.toArray(mContentValues));
    }

    /**
     * 批量插入
     */
    public void insertAppointedAppsWithOutType(List<PortalModel> artworkd, HomepageShortcutAppHelper mAppList) {
        // Empty or null input returns before any database work; unlike insertAppointedApps,
        // nothing is deleted first.
        if (artworkd == null || artworkd.size() == 0) {
            return;
        }
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        for (PortalModel artwork : artworkd) {
            // The existence check uses mAppList's network and category, while new rows get this
            // helper's network and category from getContentValues. Passing this helper itself
            // checks against its own rows.
            PortalModel model = mAppList.query(artwork.getAppId());
            if (null == model) {
                ContentValues cv = getContentValues(artwork);
                contentValuesList.add(cv);
            }
        }
        ContentValues[] mContentValues = new ContentValues[contentValuesList.size()];
        bulkInsert(PortalModelDBInfo.TABLE_NAME, contentValuesList.toArray(mContentValues));
    }

    /**
     * Inserts when no row has this id. When one does, a second row with the same id is added only
     * if the stored app type differs; with an equal type nothing is written.
     */
    public void bulkInsert(PortalModel mPortalModel) {
        String appId = String.valueOf(mPortalModel.getAppId());
        ContentValues cv = getContentValues(mPortalModel);
        PortalModel model = query(appId);
        if (model == null) {
            insert(PortalModelDBInfo.TABLE_NAME, cv);
        } else {
            if (mPortalModel.getAppType() != model.getAppType()) {
                insert(PortalModelDBInfo.TABLE_NAME, cv);
            }
        }
    }

    public void update(PortalModel mPortalModel) {
        String appId = String.valueOf(mPortalModel.getAppId());
        ContentValues cv = getContentValues(mPortalModel);
        // Overwrites json, portal type, action mode and seq of the rows matching the id; an absent
        // id changes nothing, and no insert happens here.
        update(PortalModelDBInfo.TABLE_NAME, cv, "network=? AND category=? AND id=?", new String[]{mNetwork, mCategory, appId});
    }

    @Override
    public int deleteAll() {
        // The deletes open the writable database directly while holding the shared DBLock, so they
        // run one at a time with any other code that locks it. db.delete returns the number of
        // rows removed.
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            String where = "network=? AND category=?";
            String[] whereValue = {mNetwork, mCategory};
            // This local result shadows the public field of the same name, which the method leaves
            // unchanged.
            int result = db.delete(PortalModelDBInfo.TABLE_NAME, where, whereValue);
            return result;
        }
    }

    public int delete(PortalModel mPortalModel) {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            String where = "network=? AND category=? AND id=?";
            String[] whereValue = {mNetwork, mCategory, String.valueOf(mPortalModel.getAppId())};
            int result = db.delete(PortalModelDBInfo.TABLE_NAME, where, whereValue);
            return result;
        }
    }

    public int deleteAppointedApps(int portalType) {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Exact match on one portal type, in contrast to deleteAppointedAllApps, which keeps
            // only type 3.
            String where = "network=? AND category=? AND " + PortalModelDBInfo.PORTAL_TYPE + "=?";
            String[] whereValue = {mNetwork, mCategory, String.valueOf(portalType)};
            int result = db.delete(PortalModelDBInfo.TABLE_NAME, where, whereValue);
            return result;
        }
    }

    /**
     * portalType is not used; the delete is limited to this network and category and removes
     * every row with a portal type other than 3.
     */
    public int deleteAppointedAllApps(int portalType) {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            String where = "network=? AND category=? AND " + PortalModelDBInfo.PORTAL_TYPE + "!=?";
            String[] whereValue = {mNetwork, mCategory, "3"};
            int result = db.delete(PortalModelDBInfo.TABLE_NAME, where, whereValue);
            return result;
        }
    }

    public int deleteAppActionModeApps(int appaction_mode) {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            String where = "network=? AND category=? AND " + PortalModelDBInfo.APPACTION_MODE + "=?";
            String[] whereValue = {mNetwork, mCategory, String.valueOf(appaction_mode)};
            int result = db.delete(PortalModelDBInfo.TABLE_NAME, where, whereValue);
            return result;
        }
    }

    public int deleteAppActionModeApps() {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Removes rows whose action mode is 2, 4 or 5 in one statement; the overload above
            // removes a single given mode.
            String where = "network=? AND category=? AND " + PortalModelDBInfo.APPACTION_MODE + " in (2,4,5) ";
            String[] whereValue = {mNetwork, mCategory};
            int result = db.delete(PortalModelDBInfo.TABLE_NAME, where, whereValue);
            return result;
        }
    }

    /**
     * Network and category come from this helper, not from the model, so one model written through
     * two helpers lands in two scopes. The id is stored as the string form of the app id.
     */
    private ContentValues getContentValues(PortalModel mPortalModel) {
        ContentValues cv = new ContentValues();
        cv.put("network", mNetwork);
        cv.put("category", mCategory);
        cv.put("json", mPortalModel.toJson());
        cv.put("id", String.valueOf(mPortalModel.getAppId()));
        cv.put(PortalModelDBInfo.PORTAL_TYPE, mPortalModel.getPortalType());
        cv.put(PortalModelDBInfo.APPACTION_MODE, mPortalModel.getAppActionMode());
        cv.put(PortalModelDBInfo.SEQ, mPortalModel.seq);
        return cv;
    }

    /**
     * Each model is looked up by id: stored ones are updated at once, one statement each, and new
     * ones are gathered and inserted in one batch at the end, after all updates. If the input
     * repeats an id that is not yet stored, both copies reach the batch, because each lookup sees
     * only rows already in the table.
     */
    public void bulkQueryInsert(List<PortalModel> IdDataList) {
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        for (PortalModel ID : IdDataList) {
            PortalModel model = query(String.valueOf(ID.getAppId()));
            ContentValues cv = getContentValues(ID);
            if (null == model) {
                contentValuesList.add(cv);
            } else {
                String selection = "network=? AND category=? AND id=?";
                // The id from the stored row equals the one just queried, so the update hits the
                // row that was found.
                String[] args = {mNetwork, mCategory, model.getAppId()};
                update(PortalModelDBInfo.TABLE_NAME, cv, selection, args);
            }
        }
        ContentValues[] mContentValues = new ContentValues[contentValuesList.size()];
        bulkInsert(PortalModelDBInfo.TABLE_NAME, contentValuesList.toArray(mContentValues));
        DebugTool.info("PortalAppResponse", IdDataList.size() + "");
    }

    public ArrayList<PortalModel> queryAllByAppTypeNormal() {
        ArrayList<PortalModel> modelList = new ArrayList<>();
        String selection = "network=? AND category=?";
        String[] args = {mNetwork, mCategory};
        // Sorted by seq ascending, the position that bulkUpdateOrder writes.
        Cursor cursor = this.query(PortalModelDBInfo.TABLE_NAME, null, selection, args, PortalModelDBInfo.SEQ + " ASC");
        if (null != cursor && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PortalModel model = PortalModel.fromCursor(cursor);
                modelList.add(model);
            }
        }
        cursor.close();
        return modelList;
    }

    public void bulkUpdateOrder(List<PortalModel> artworkd) {
        for (int i = 0; i < artworkd.size(); i++) {
            PortalModel portalModel = artworkd.get(i);
            // A null model or one with an empty app id is skipped, but its index is still
            // consumed.
            if (portalModel == null || TextUtils.isEmpty(portalModel.getAppId())) {
                continue;
            }
            // seq is the list index, so [A, null, B] gives A seq 0 and B seq 2. The passed-in
            // model is changed too. Rows not named in the list keep their old seq.
            portalModel.seq = i;
            ContentValues values = getContentValues(portalModel);
            String selection = "network=? AND category=? AND id=?";
            String[] args = {mNetwork, mCategory, portalModel.getAppId()};
            update(PortalModelDBInfo.TABLE_NAME, values, selection, args);
        }
    }

    /**
     * Names the table and the columns used in the selections above.
     */
    public static final class PortalModelDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "homepageapp_portalmodel";
        public static final String PORTAL_TYPE = "portal_type";
        public static final String APPACTION_MODE = "appaction_mode";
        public static final String HOME_APP = "home_app";
        public static final String HOME_APP_ORDER = "home_app_order";
        public static final String SEQ = "seq";

        /**
         * portal_type, appaction_mode and seq are declared as extra columns here; network,
         * category, id and json come from the shared base columns.
         */
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME)
                .addColumn(PORTAL_TYPE, Column.DataType.INTEGER)
                .addColumn(APPACTION_MODE, Column.DataType.INTEGER)
                .addColumn(SEQ, Column.DataType.INTEGER);

        private PortalModelDBInfo() {
        }
    }
}
