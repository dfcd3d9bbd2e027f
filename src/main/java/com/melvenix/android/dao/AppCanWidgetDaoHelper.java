/*
 * Persists widget app records in the AppCanWidgetModel table, and every read, write and delete is
 * limited to the current user name from ShellContextParamsModule. Each id is passed through
 * EmmModelUtil.kdAppIDToAppCanID before it is written or matched, so lookups, updates and deletes
 * convert ids the same way inserts do. getContentValues and getEntry are the two halves of the
 * mapping between a model and a row. Reads and inserts go through BaseDao helpers, while the
 * deletes open the writable database themselves and hold MelvenixDbBuilder.DBLock for the
 * statement.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.util.DebugTool;
import com.melvenix.android.util.EmmModelUtil;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class AppCanWidgetDaoHelper extends BaseDao<AppCanWidgetModel> {

    public AppCanWidgetDaoHelper() {
        // The category handed to BaseDao is empty; rows here are told apart by the userName column
        // instead.
        super("");
    }

    /**
     * 查询当前用户的所有应用
     */
    public List<AppCanWidgetModel> queryAll() {
        Cursor cursor = null;
        List<AppCanWidgetModel> appCanWidgetModelList = new ArrayList<>();

        try {
            // Only the current user's rows match; each row is mapped by getEntry, and the cursor
            // is closed in finally even if mapping throws.
            cursor = query("AppCanWidgetModel", null, "userName = ?", new String[]{ShellContextParamsModule.getInstance().getCurUserName()}, null);

            while (cursor.moveToNext()) {
                appCanWidgetModelList.add(getEntry(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return appCanWidgetModelList;
    }

    /**
     * 查询给定应用中状态为 4 或 2 的应用（传入的 id 会被就地转换）
     */
    public List<AppCanWidgetModel> getContainsStatusIsDownloading(String[] addedAppIds){
        List<AppCanWidgetModel> appCanWidgetModelList = new ArrayList<>();
        // Null or empty input returns an empty list without a query, which also keeps the
        // statement from ending in an empty "in ()".
        if (addedAppIds == null || addedAppIds.length == 0 ){
            return appCanWidgetModelList;
        }
        Cursor cursor = null;
        StringBuilder sql = new StringBuilder();
        sql.append(AppCanWidgetDBInfo.USER_NAME);
        sql.append(" = ? and ");
        sql.append("id");
        sql.append(" in (");
        // Emits one placeholder per id with commas between them, so three ids give "in (?,?,?)";
        // the same loop also converts each id.
        for(int i = 0; i < addedAppIds.length;i++){
            sql.append("?");
            if(i != addedAppIds.length - 1){
                sql.append(",");
            }
            // Overwrites the caller's array in place, so after the call the array holds the
            // converted ids, not the ones passed in.
            addedAppIds[i] = EmmModelUtil.kdAppIDToAppCanID(addedAppIds[i]);
        }
        sql.append(") and ");
        sql.append(AppCanWidgetDBInfo.APP_STATUS);
        sql.append(" in (?,?)");
        // Three extra slots: the user name first, then the ids, then the two status values; two
        // ids give [user, id1, id2, "4", "2"], matching the placeholder order in sql.
        String[] selectionArgs = new String[addedAppIds.length+3];
        selectionArgs[0] = ShellContextParamsModule.getInstance().getCurUserName();
        System.arraycopy(addedAppIds,0,selectionArgs,1,addedAppIds.length);
        selectionArgs[selectionArgs.length-2] = String.valueOf(4);
        selectionArgs[selectionArgs.length-1] = String.valueOf(2);

        try{
            cursor = query("AppCanWidgetModel", null, sql.toString(), selectionArgs, null);
            while (cursor.moveToNext()) {
                appCanWidgetModelList.add(getEntry(cursor));
            }
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return appCanWidgetModelList;
    }

    /**
     * Builds the row for one model; the user name always comes from the current session, not from
     * the model, and transSize and the image fields are not written.
     */
    private ContentValues getContentValues(AppCanWidgetModel model) {
        ContentValues values = new ContentValues();
        //应用商店(专指EMM)的id当插入数据库时特殊处理
        values.put("id", EmmModelUtil.kdAppIDToAppCanID(model.getAppId()));
        values.put(AppCanWidgetDBInfo.APP_STATUS, model.getAppStatus());
        values.put(AppCanWidgetDBInfo.APP_NAME, model.getAppName());
        values.put(AppCanWidgetDBInfo.APP_VERSION, model.getAppClientVersion());
        values.put(AppCanWidgetDBInfo.DOWNLOAD_URL, model.getDownloadUrl());
        values.put(AppCanWidgetDBInfo.LOCAL_ZIP_URL, model.getLocalZipPath());
        values.put(AppCanWidgetDBInfo.PKG_SIZE, model.getPkgSize());
        values.put(AppCanWidgetDBInfo.DOWN_TASK_ID, model.getTaskId());
        values.put(AppCanWidgetDBInfo.APP_INSTALL_PATH, model.getWidgetInstallPath());
        values.put(AppCanWidgetDBInfo.APP_CLASSIFICATION, model.getAppClassification());
        values.put(AppCanWidgetDBInfo.APP_ICON, model.getIconUrl());
        values.put(AppCanWidgetDBInfo.APP_PACKAGE_NAME, model.getPackageName());
        values.put(AppCanWidgetDBInfo.APP_DISCRIPTION, model.getAppDiscription());
        values.put(AppCanWidgetDBInfo.APP_TYPE, model.getAppType());
        values.put(AppCanWidgetDBInfo.USER_NAME, ShellContextParamsModule.getInstance().getCurUserName());
        return values;
    }

    /**
     * Reads columns by name, so column order does not matter; the id set here is the stored,
     * converted form, and setAppId turns a null column into the string "null".
     */
    private AppCanWidgetModel getEntry(Cursor cursor) {
        AppCanWidgetModel model = new AppCanWidgetModel();
        model.setAppId(cursor.getString(cursor.getColumnIndex("id")));
        model.setAppName(cursor.getString(cursor.getColumnIndex(AppCanWidgetDBInfo.APP_NAME)));
        model.setAppStatus(cursor.getInt(cursor.getColumnIndex(AppCanWidgetDBInfo.APP_STATUS)));
        model.setAppClientVersion(cursor.getString(cursor.getColumnIndex(AppCanWidgetDBInfo.APP_VERSION)));
        model.setDownloadUrl(cursor.getString(cursor.getColumnIndex(AppCanWidgetDBInfo.DOWNLOAD_URL)));
        model.setLocalZipPath(cursor.getString(cursor.getColumnIndex(AppCanWidgetDBInfo.LOCAL_ZIP_URL)));
        model.setPkgSize(cursor.getLong(cursor.getColumnIndex(AppCanWidgetDBInfo.PKG_SIZE)));
        model.setTaskId(cursor.getInt(cursor.getColumnIndex(AppCanWidgetDBInfo.DOWN_TASK_ID)));
        model.setWidgetInstallPath(cursor.getString(cursor.getColumnIndex(AppCanWidgetDBInfo.APP_INSTALL_PATH)));
        model.setAppClassification(cursor.getString(cursor.getColumnIndex(AppCanWidgetDBInfo.APP_CLASSIFICATION)));
        model.setIconUrl(cursor.getString(cursor.getColumnIndex(AppCanWidgetDBInfo.APP_ICON)));
        model.setPackageName(cursor.getString(cursor.getColumnIndex(AppCanWidgetDBInfo.APP_PACKAGE_NAME)));
        model.setAppDiscription(cursor.getString(cursor.getColumnIndex(AppCanWidgetDBInfo.APP_DISCRIPTION)));
        model.setAppType(cursor.getInt(cursor.getColumnIndex(AppCanWidgetDBInfo.APP_TYPE)));
        return model;
    }

    /**
     * 按应用id查询
     */
    @Override
    public AppCanWidgetModel query(String id) {
        // Converts the given id the same way getContentValues does so it matches the stored
        // column; returns the first matching row, or null when none match.
        Cursor cursor = query("AppCanWidgetModel", null, "userName = ? and  id=?", new String[]{ShellContextParamsModule.getInstance().getCurUserName(), EmmModelUtil.kdAppIDToAppCanID(id)},  null);

        AppCanWidgetModel appCanWidgetModel = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                appCanWidgetModel = getEntry(cursor);
            }
            cursor.close();
        }

        return appCanWidgetModel;
    }

    /**
     * 批量插入，已存在的应用跳过
     */
    @Override
    public void bulkInsert(List<AppCanWidgetModel> widgetEntries) {
        // Looks up each entry first, one query per item, and collects only those not stored yet;
        // existing rows are left unchanged, and two entries with the same id in one list are both
        // collected because each lookup sees only the database.
        ArrayList<ContentValues> contentValues = new ArrayList<>();
        for (AppCanWidgetModel insertItem : widgetEntries) {
            //根据id查询数据库中是否包含该应用
            AppCanWidgetModel databaseItem = query(insertItem.getAppId());
            if (databaseItem == null) {
                ContentValues values = getContentValues(insertItem);
                contentValues.add(values);
            }
        }
        ContentValues[] valueArray = new ContentValues[contentValues.size()];
        bulkInsert("AppCanWidgetModel", contentValues.toArray(valueArray));
        // Logs the size of the input list, not how many rows were actually inserted.
        DebugTool.info("AppCanWidgetDaoHelper", "" + widgetEntries.size());
    }

    /**
     * Acts as an upsert for one entry: insert when no row for this user and id exists, otherwise
     * update through update(AppCanWidgetModel).
     */
    public void bulkInsert(AppCanWidgetModel widgetEntry) {
        ContentValues values = getContentValues(widgetEntry);
        AppCanWidgetModel databaseItem = query(widgetEntry.getAppId());
        if(databaseItem == null ){
            insert("AppCanWidgetModel",values);
        } else
            update(widgetEntry);
    }

    public void update(AppCanWidgetModel widgetEntry){
        ContentValues values = getContentValues(widgetEntry);
        // Rewrites every column of the row matching the current user and converted id; when no
        // such row exists nothing changes.
        update("AppCanWidgetModel",values,"userName = ? and id=?", new String[]{ShellContextParamsModule.getInstance().getCurUserName(), EmmModelUtil.kdAppIDToAppCanID(widgetEntry.getAppId())});
    }

    @Override
    public int deleteAll() {
        int row = 0;
        // Deletes only the current user's rows, using the writable database directly while holding
        // DBLock, and returns the number of rows removed.
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            row = db.delete("AppCanWidgetModel", "userName = ? ", new String[]{ShellContextParamsModule.getInstance().getCurUserName()});
        }
        return row;
    }

    public int delete(AppCanWidgetModel widgetEntry) {
        int row = 0;
        // Delegates to deleteById, which converts the id, so passing the model or its raw id
        // deletes the same row.
        row = deleteById(widgetEntry.getAppId());
        return row;
    }

    public int deleteById(String widgetId) {
        int row = 0;
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // The id is converted as on insert so the row matches; other users' rows with the same
            // id are kept.
            row = db.delete(AppCanWidgetDBInfo.TABLE_NAME, "userName = ? and id=?", new String[]{ShellContextParamsModule.getInstance().getCurUserName(), EmmModelUtil.kdAppIDToAppCanID(widgetId)});
        }
        return row;
    }

    /**
     * Names the columns shared by getContentValues and getEntry; renaming a constant here changes
     * the schema and every read and write at once.
     */
    public static final class AppCanWidgetDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "AppCanWidgetModel";
        public static final String APP_NAME = "app_name";
        public static final String APP_STATUS = "app_status";
        public static final String APP_VERSION = "app_version";
        public static final String DOWNLOAD_URL = "download_url";
        public static final String LOCAL_ZIP_URL = "local_zip_url";
        public static final String APP_INSTALL_PATH = "install_path";
        public static final String PKG_SIZE = "pkg_size";
        public static final String DOWN_TASK_ID = "task_id";

        public static final String APP_CLASSIFICATION = "classification";
        public static final String APP_ICON = "icon";
        public static final String APP_PACKAGE_NAME = "package_name";
        public static final String APP_DISCRIPTION = "discription";
        public static final String USER_NAME = "userName";
        public static final String APP_TYPE = "app_type";

        /**
         * Declares the column types; pkg_size is INTEGER to hold the long that getEntry reads with
         * getLong.
         */
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME)
                .addColumn(APP_NAME, Column.DataType.TEXT)
                .addColumn(APP_STATUS, Column.DataType.INTEGER)
                .addColumn(APP_VERSION, Column.DataType.TEXT)
                .addColumn(DOWNLOAD_URL, Column.DataType.TEXT)
                .addColumn(LOCAL_ZIP_URL, Column.DataType.TEXT)
                .addColumn(APP_INSTALL_PATH, Column.DataType.TEXT)
                .addColumn(PKG_SIZE, Column.DataType.INTEGER)
                .addColumn(DOWN_TASK_ID, Column.DataType.INTEGER)
                .addColumn(APP_CLASSIFICATION, Column.DataType.TEXT)
                .addColumn(APP_ICON, Column.DataType.TEXT)
                .addColumn(APP_PACKAGE_NAME, Column.DataType.TEXT)
                .addColumn(APP_DISCRIPTION, Column.DataType.TEXT)
                .addColumn(USER_NAME, Column.DataType.TEXT)
                .addColumn(APP_TYPE, Column.DataType.INTEGER);

        private AppCanWidgetDBInfo() {
        }
    }
}
