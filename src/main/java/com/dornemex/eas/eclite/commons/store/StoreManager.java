/*
 * Keeps one encrypted SQLCipher database and maps Store objects onto its tables. Stores are
 * registered into static lists together with their column arrays. The constructor registers the
 * built-in cache stores plus any passed to init, then opens a writable and a read-only handle
 * keyed by ECContextParameter.getDBKey(). Opening the database runs DBOpenHelper, which creates
 * every registered table on a new file or, on upgrade, rebuilds each table whose stored DDL
 * differs while copying the columns both versions share. Static helpers then insert, update,
 * delete and query rows by table name and rid, building result objects by reflection from a sample
 * Store instance.
 */
package com.dornemex.eas.eclite.commons.store;

import android.content.Context;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.ChatBottomMenuItem;
import com.dornemex.eas.eclite.cache.ContactTypeCacheItem;
import com.dornemex.eas.eclite.cache.DepartmentTypeCacheItem;
import com.dornemex.eas.eclite.cache.DraftCacheItem;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.InviteCacheItem;
import com.dornemex.eas.eclite.cache.LocalAppCacheItem;
import com.dornemex.eas.eclite.cache.MsgAttachCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.MsgUnreadCacheItem;
import com.dornemex.eas.eclite.cache.NewColleaguesCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.cache.PortalAppCacheItem;
import com.dornemex.eas.eclite.cache.PublicAccountCacheItem;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.cache.SignRemindNewCacheItem;
import com.dornemex.eas.eclite.cache.TagCacheItem;
import com.dornemex.eas.eclite.cache.TagRingCacheItem;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.commons.ECContextParameter;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.ShellUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * One instance holds the open handles, while registration state and the CRUD helpers are static;
 * the helpers reach the handles through getInstance().
 */
public class StoreManager
{
    public static final String TAG = "StoreManager";

    /**
     * Writable handle used by every static CRUD helper; it is null after cleanup or reset until
     * establishDb opens it again.
     */
    private SQLiteDatabase db;

    /**
     * Separate read handle returned by getReadOnlyDb, opened through the same helper with the same
     * key as db.
     */
    private SQLiteDatabase dbReadOnly;

    private DBOpenHelper dbOpenHelper;

    /**
     * Built lazily by getInstance, replaced by init, and set to null by cleanup and reset.
     */
    private static StoreManager instance;

    /**
     * Stores passed to init; each constructor call registers them after the built-in ones, so they
     * are registered again when a manager is rebuilt after reset, until init is called with a
     * different set.
     */
    private static Store[] extraStores = new Store[0];

    /**
     * Creates the instance on first use with the application context; it takes the same class lock
     * as establishDb, so two threads cannot both build an instance.
     */
    public static StoreManager getInstance()
    {
        synchronized (StoreManager.class)
        {
            if (instance == null)
            {
                instance = new StoreManager(AndroidUtils.appCtx());
            }
        }

        return instance;
    }

    /**
     * Registration has to come before the database is opened, because opening may call onCreate or
     * onUpgrade, and both walk regedStores; clear() first drops everything registered earlier,
     * including tables added with addStore.
     */
    private StoreManager(Context context)
    {
        clear();
        /* use in DBOpenHelper */
        regStores(DraftCacheItem.DUMY, GroupCacheItem.DUMY,
                MsgCacheItem.DUMY, ParticipantCacheItem.DUMY,
                PersonCacheItem.DUMY, InviteCacheItem.DUMY,
                PublicGroupCacheItem.DUMY, MsgAttachCacheItem.DUMY,
                NewColleaguesCacheItem.DUMY,LocalAppCacheItem.DUMY,PortalAppCacheItem.DUMY,PublicAccountCacheItem.DUMY, ContactTypeCacheItem.DUMY,DepartmentTypeCacheItem.DUMY,
                TodoMsgStatusCacheItem.DUMY,MsgUnreadCacheItem.DUMY,TagRingCacheItem.DUMY,TagCacheItem.DUMY,ChatBottomMenuItem.DUMY,SignRemindNewCacheItem.DUMY);
        // Extra stores go last, so on create and upgrade they are handled after all built-in
        // tables.
        regStores(extraStores);

        // initDBOpenHelper already opens both handles, so the establishDb call that follows finds
        // them set and does nothing.
        initDBOpenHelper(context);
        establishDb();
    }

    /**
     * Builds a fresh helper from the static name and version, closes any handles that are open,
     * and reopens both through the new helper.
     */
    public void initDBOpenHelper(Context context)
    {
        dbOpenHelper = new DBOpenHelper(context, DB_PATH, DB_NAME, DB_VERSION);
        cleanup();
        establishDb();
    }


    /**
     * Opens only the handles that are still null, under the class lock. Opening through the helper
     * is the point where onCreate or onUpgrade may run, before the handle is returned.
     */
    private void establishDb()
    {
        synchronized (StoreManager.class)
        {
            if (db == null)
            {
                db = dbOpenHelper.getWritableDatabase(ECContextParameter.getDBKey());
            }

            if (dbReadOnly == null)
            {
                dbReadOnly = dbOpenHelper.getReadableDatabase(ECContextParameter.getDBKey());

            }
        }
    }

    /**
     * Closes each handle only if it is open and then nulls it; the helper itself stays open,
     * whereas reset also closes the helper.
     */
    public void cleanup()
    {
        if (db != null && db.isOpen())
        {
            db.close();
            db = null;
        }

        if (dbReadOnly != null && dbReadOnly.isOpen())
        {
            dbReadOnly.close();
            dbReadOnly = null;
        }

        instance = null;
    }

    /**
     * Reopens any missing handle first, so a caller holding the manager gets an open handle again
     * after cleanup.
     */
    public SQLiteDatabase getDb()
    {
        establishDb();
        return db;
    }

    public SQLiteDatabase getReadOnlyDb()
    {
        establishDb();
        return dbReadOnly;
    }

    /* Statics functions */

    static List<Store> regedStores = new ArrayList<Store>();
    /**
     * Stores added with addStore to a database that already exists; createTable runs DDL only for
     * these, and they also sit in regedStores for later create or upgrade runs.
     */
    static List<Store> addStores = new ArrayList<Store>();
    /**
     * Name and version are read when a DBOpenHelper is constructed, so change them through dbName
     * and dbVersion before the instance is built.
     */
    public static String DB_NAME = "appdb";
    public static String DB_PATH = "";
    public static int DB_VERSION = 2;

    /**
     * Store name to the column array produced by genCOLS, filled by regStore and used by getCOLS.
     */
    static HashMap<String, String[]> COLS_MAPPER = new HashMap<String, String[]>();

    /**
     * Returns null for a name that was never registered or was removed by clear().
     */
    public static String[] getCOLS(String storeName)
    {
        return COLS_MAPPER.get(storeName);
    }

    /**
     * 
     * 初始化
     * 
     * @param stores
     *            初始存贮
     */
    public static void init(Context ctx, Store... stores)
    {
        // This replaces the singleton without closing the previous instance's handles. The
        // constructor clears and re-registers the built-in stores, then appends the given
        // stores after them before it opens the database.
        extraStores = stores;
        instance = new StoreManager(ctx);
    }

    public static void regStores(Store... stores)
    {
        for (Store s : stores)
        {
            regStore(s);
        }
    }
	
    /**
     * Caches the store's column array and appends the store to regedStores; registering the same
     * name again overwrites its columns and adds a second list entry.
     */
    public static void regStore(Store s)
    {
        COLS_MAPPER.put(s.getStoreName(), s.genCOLS());
        regedStores.add(s);
    }

    /**
     * 从已存在的库中添加数据表
     */

    public static void addStore(Store s)
    {
        // The store goes into both lists, so createTable creates its table now and onUpgrade also
        // handles it on a later open.
        addStores.add(s);
        regStore(s);
    }

    /**
     * Empties all registration state; since the constructor calls it first, addStore registrations
     * do not carry over to a new instance.
     */
    public static void clear()
    {
        COLS_MAPPER.clear();
        regedStores.clear();
        addStores.clear();
    }

    public static void dbName(String dbName)
    {
        DB_NAME = dbName;
    }

    public static void dbVersion(int version)
    {
        DB_VERSION = version;
    }

    public static void dbPath(String path)
    {
        DB_PATH = path;
    }

    /**
     * Empty hook called as the last step of onCreate and onUpgrade with the helper and the open
     * database.
     */
    protected static void initDB(Context context, DBOpenHelper dbHelper, SQLiteDatabase db)
    {

    }

    /* DBOpenHelper */
    public static class DBOpenHelper extends SQLiteOpenHelper
    {


        /**
         * Kept only to pass on to initDB.
         */
        private Context context;

        public DBOpenHelper(Context context, String path, String dbName, int version)
        {
            // The base class gets the static DB_NAME and DB_VERSION as they are at this moment,
            // with no cursor factory.
            super(context, StoreManager.DB_NAME, null, StoreManager.DB_VERSION);
            this.context = context;
        } 

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Resets the group fetch time for the current customer number and the person-info
            // update time, so these markers do not carry over to the new, empty database.
            ShellSPConfigModule.getInstance().putString(ShellContextParamsModule.getInstance().getCurCust3gNo(),
                    "group_last_fetch_time", "");
            Cache.cacheLastUpdatePersonInfoUpdateTime("");

            // Inside onCreate the new file has not yet been stamped with a version, so this branch
            // runs and a non-blank stored password is replaced by its ShellUtils.encrypt form,
            // keyed by the user name.
            if (db.getVersion() < 110)
            {
                if (!StringUtils.isBlank(ShellSPConfigModule.getInstance().getPassword()))
                {
                    ShellSPConfigModule.getInstance().setPassword(ShellUtils.encrypt(ShellSPConfigModule.getInstance().getUserName(), ShellSPConfigModule.getInstance().getPassword()));
                }
            }

            try
            {

                // Tables are created in registration order: built-ins, then init stores, then
                // addStore tables. A store with a blank create statement returns from onCreate, so
                // later tables and initDB are skipped.
                for (Store s : regedStores)
                {
                    String ddl = s.getCreateSQL();
                    if (StringUtils.isBlank(ddl))
                    {
                        return;
                    }
                    LogUtil.i(TAG, ddl);
                    db.execSQL(ddl);

                    String postCreatSQL = s.getPostCreatSQL();
                    if (!StringUtils.isBlank(postCreatSQL)){
                    	LogUtil.i(TAG, postCreatSQL);
                    	db.execSQL(postCreatSQL); 
                    }
                }
                
                initDB(context, this, db); 
                

            }
            catch (SQLException e)
            {
                // An SQLException stops creation at the failing statement and is only logged;
                // tables after it are not created here.
                LogUtil.e(TAG, "appdb create error:", e);
            }

        }

        private void insert(Store store, SQLiteDatabase db) throws Exception
        {
            // Stores the new row id in store.rid; the insert call returns -1 rather than throwing
            // when the row cannot be inserted.
            store.rid = db.insert(store.getStoreName(), null, store.getValues());
        }

        /**
         * Inserts each store in list order through the handle it is given rather than the
         * singleton's, setting each store's rid.
         */
        public void insertAll(List<? extends Store> all, SQLiteDatabase db) throws Exception
        {
            for (Store store : all)
            {
                insert(store,db);
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db)
        {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Clears the group fetch time marker for the current customer number on every upgrade,
            // whatever the versions.
            ShellSPConfigModule.getInstance().putString(ShellContextParamsModule.getInstance().getCurCust3gNo(),
                    "group_last_fetch_time", "");
            // Each gate runs when the database is older than its number. For example, with
            // oldVersion 100 the 110, 111 and 115 gates run, but the 34, 36 and 55 gates do not.
            if (oldVersion < 110)
            {
                if (!StringUtils.isBlank(ShellSPConfigModule.getInstance().getPassword()))
                {
                    ShellSPConfigModule.getInstance().setPassword(ShellUtils.encrypt(ShellSPConfigModule.getInstance().getUserName(), ShellSPConfigModule.getInstance().getPassword()));
                }
            }

			//升级到111版本时清空待办消息状态缓存
            if(oldVersion< 111){
                db.delete("TodoMsgStatusCacheItem", null, null);
            }

            Cache.cacheLastUpdatePersonInfoUpdateTime("");
            //清除掉群组接口获取时间的缓存
            if (db.getVersion() < 86)
            { 
            	Cache.clearGroupLastFetchTime();
            }
            LogUtil.i(TAG, "db update  oldversion:" + oldVersion + "   newversion:" + newVersion);
            Cursor cursor = null;
            Map<String, String> tbl = new HashMap<String, String>();
            try
            {
                // Collects the stored CREATE statement of each table from sqlite_master into tbl.
                // If this fails, tbl stays partial, and any name missing from it is treated as a
                // new table below.
                cursor = db.rawQuery("select name, sql from sqlite_master where type=?", new String[]
                        { "table" });
                cursor.moveToFirst();
                int numRows = cursor.getCount();
                for (int i = 0; i < numRows; i++)
                {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String sql = cursor.getString(cursor.getColumnIndex("sql"));
                    tbl.put(name, sql);
                    cursor.moveToNext();
                }
            }
            catch (Exception e)
            {
                LogUtil.v(TAG, e.getMessage(), e);
            }
            finally
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }

            // A table whose stored SQL equals getCreateSQL() is left alone. Otherwise it is
            // renamed to name_tmp, recreated from the new DDL and refilled with the columns both
            // versions share, and then the temporary table is dropped.
            for (Store s : regedStores)
            {
                boolean isNewTable = false;
                if (tbl.containsKey(s.getStoreName()))
                {
                    // Exact string equality, so any change to the DDL text, even in spacing,
                    // causes a rebuild.
                    if (s.getCreateSQL().equals(tbl.get(s.getStoreName())))
                    {
                        LogUtil.i(TAG, s.getStoreName() + " not need update");
                        continue;
                    }
                }
                else
                {
                    isNewTable = true;
                }
                boolean flag = false;
                if (!isNewTable)
                {
                    try
                    {
                        // flag records that the old rows now live under the _tmp name; if the
                        // rename throws, the table is dropped instead and recreated empty.
                        db.execSQL("ALTER TABLE " + s.getStoreName() + " RENAME TO " + s.getStoreName() + "_tmp");
                        flag = true;
                        LogUtil.i(TAG, "move " + s.getStoreName() + " to tmptable");
                    }
                    catch (Exception e)
                    {
                        LogUtil.i(TAG, "DROP TABLE IF EXISTS " + s.getStoreName());
                        db.execSQL("DROP TABLE IF EXISTS " + s.getStoreName());
                    }
                }

                String ddl = s.getCreateSQL();
                LogUtil.i(TAG, ddl);
                db.execSQL(ddl);

                if (flag)
                {
                    // Column names of the rebuilt table, lower-cased with Locale.US so matching
                    // ignores case; limit 1 is enough because a cursor reports its column names
                    // even when no row comes back.
                    Set<String> newColNames = new HashSet<String>();
                    try
                    {
                        cursor = db.rawQuery("select * from " + s.getStoreName() + " limit 1", new String[]
                                {});
                        cursor.moveToFirst();
                        String[] newColName = cursor.getColumnNames();
                        for (String s1 : newColName)
                        {
                            newColNames.add(s1.toLowerCase(Locale.US));
                        }
                    }
                    catch (Exception e)
                    {
                        LogUtil.v(TAG, e.getMessage(), e);
                    }
                    finally
                    {
                        if (cursor != null && !cursor.isClosed())
                        {
                            cursor.close();
                        }
                    }

                    // Builds a comma list of the old table's columns that also exist in the new
                    // one, in the old table's order. For example, old rid, name, age and new rid,
                    // name, email give selects = rid,name, so age is dropped and email keeps its
                    // default.
                    String selects = "";
                    try
                    {
                        cursor = db.rawQuery("select * from " + s.getStoreName() + "_tmp limit 1", new String[]
                                {});
                        cursor.moveToFirst();
                        String[] colName = cursor.getColumnNames();

                        for (String s1 : colName)
                        {
                            s1 = s1.toLowerCase(Locale.US);
                            if (newColNames.contains(s1))
                            {
                                if (selects.length() > 0)
                                {
                                    selects = selects + ",";
                                }
                                selects = selects + s1;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        LogUtil.v(TAG, e.getMessage(), e);
                    }
                    finally
                    {
                        if (cursor != null && !cursor.isClosed())
                        {
                            cursor.close();
                        }
                    }

                    // An empty list, for example when reading either table's columns failed, skips
                    // the copy, and the old rows go away when _tmp is dropped.
                    if (selects.length() > 0)
                    {
                        LogUtil.i(TAG, "move " + s.getStoreName() + " data");
                        db.execSQL("insert into " + s.getStoreName() + " (" + selects + ") select " + selects + " from " + s.getStoreName() + "_tmp");
                    }

                    db.execSQL("DROP TABLE IF EXISTS " + s.getStoreName() + "_tmp");
                    LogUtil.i(TAG, "DROP " + s.getStoreName() + " tmptable");
                }

                // Reached only for new and rebuilt tables; an unchanged table left this iteration
                // earlier, so its post-create statement is not run again.
                String postCreatSQL = s.getPostCreatSQL();
                if (!StringUtils.isBlank(postCreatSQL))
                {
                    LogUtil.i(TAG, postCreatSQL);
                    db.execSQL(postCreatSQL);
                }
            }

            // These data fixups come after every table has been rebuilt, so they work on the
            // current column layout.
            if (oldVersion < 34) {
                String sql = "update GroupCacheItem set lastChangedTime = lastMsgSendTime";
                db.execSQL(sql);
            }

            if (oldVersion < 115) {
                ShellSPConfigModule.getInstance().reSetValueOflimitMobileShare();
            }

            if (oldVersion < 36)
            {
                ECUtils.clearPersonIndex();
            }
            //群组置顶
            if (oldVersion < 55){
            	String sql = "update GroupCacheItem set stickFlag=10 where groupType=8";
            	db.execSQL(sql);
            }

            initDB(context, this, db);
        }
    }

    /**
     * Inserts one row per store through the singleton's writable handle, with no transaction; if
     * one insert throws, the loop stops and earlier rows stay written.
     */
    public static void insertAll(List<? extends Store> all) throws Exception
    {
        for (Store store : all)
        {
            insert(store);
        }
    }

    public static void insertAll(Store[] all) throws Exception
    {
        for (Store store : all)
        {
            insert(store);
        }
    }

    /**
     * Runs the DDL of addStore tables on the writable handle, for tables added after onCreate
     * already ran. A blank create statement ends the loop, and an SQLException is logged and stops
     * the remaining tables.
     */
    public static void createTable()
    {
        try
        {
            for (Store s : addStores)
            {
                String ddl = s.getCreateSQL();
                if (StringUtils.isBlank(ddl))
                {
                    return;
                }
                LogUtil.i(TAG, ddl);
                getInstance().db.execSQL(ddl);

                String postCreatSQL = s.getPostCreatSQL();
                if (!StringUtils.isBlank(postCreatSQL)){
                	LogUtil.i(TAG, postCreatSQL);
                	getInstance().db.execSQL(postCreatSQL); 
                }
            }

        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "appdb create error:", e);
        }
    }

    public static void insert(Store store) throws Exception
    {
        // The rid set here is what update and delete use later to target this row.
        store.rid = getInstance().db.insert(store.getStoreName(), null, store.getValues());
    }

    public static void update(Store store) throws Exception
    {
        // Targets the row by the numeric rid concatenated into the where clause, so the store must
        // carry the rid from insert or from a query.
        getInstance().db.update(store.getStoreName(), store.getValues(), "rid=" + store.rid, null);
    }

    public static void delete(Store store) throws Exception
    {
        getInstance().db.delete(store.getStoreName(), "rid=" + store.rid, null);
    }

    public static void deleteAll(Store store) throws Exception
    {
        // Deletes every row of the store's table; the store passed in is used only for its table
        // name.
        getInstance().db.delete(store.getStoreName(), null, null);
    }

    public static void deleteByCondition(Store store, String conditionStr)
    {
        // conditionStr is used as given as the where clause, with no bind arguments; null deletes
        // all rows.
        getInstance().db.delete(store.getStoreName(), conditionStr, null);
    }

    public static void execSQL(String sql, Object[] bindArgs)
    {
        getInstance().db.execSQL(sql, bindArgs);
    }

    /**
     * Maps each row to column name and value. With types null every value is read with getString;
     * otherwise types[j] chooses how Store.getColFromCursor reads column j, so types needs one
     * entry per result column. The cast to T is unchecked.
     */
    public static <T> List<Map<String, T>> rawQuery(String sql, String[] selectionArgs, int[] types)
    {
        Cursor c = null;

        List<Map<String, T>> datas = new LinkedList<Map<String, T>>();
        try
        {

        	c = getInstance().db.rawQuery(sql, selectionArgs);

            int numRows = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < numRows; i++)
            {
                Map<String, T> data = new HashMap<String, T>();
                for (int j = 0; j < c.getColumnCount(); j++)
                {
                    if (types == null)
                    {
                        data.put(c.getColumnName(j), (T) c.getString(j));
                    }
                    else
                    {
                        data.put(c.getColumnName(j), (T) Store.getColFromCursor(c, j, types[j]));
                    }
                }

                datas.add(data);

                c.moveToNext();
            }

        }

        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
        }

        return datas;

    }

    /**
     * 
     * @return SQL语句查询的结果，列值均为字符串
     */
    public static List<Map<String, String>> rawQuery(String sql, String[] selectionArgs)
    {
        return rawQuery(sql, selectionArgs, null);
    }

    public static int count(String sql, String[] selectionArgs)
    {
        Cursor c = null;
        try
        {
           // Returns the first column of the first row, as for a count(*) query, so the query has
           // to return at least one row.
           c =   getInstance().db.rawQuery(sql, selectionArgs);
           c.moveToFirst();
           return c.getInt(0); 
        }
        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
        }
    }

    public static <T extends Store> T findUnique(T s, Long rid) throws Exception
    {
        // Looks up by row id through a bound ?, and returns null when no row matches.
        return findUniqueByCondition(s, "rid=?", new String[]
                { String.valueOf(rid) });

    }

    public static <T extends Store> T findUniqueByCondition(T s, String selections, String[] selectionArgs) throws Exception
    {

        // Loads every match and keeps the first; with no orderBy, SQLite decides which row comes
        // first when several match.
        List<T> dl = findByConditions(s, selections, selectionArgs);

        return dl.isEmpty() ? null : dl.get(0);

    }

    public static <T extends Store> List<T> findAll(T store)throws Exception
    {
    	return findByConditions(store,null,null,null);
    }
    public static <T extends Store> List<T> findAll(T store,String orderBy)throws Exception
    {
    	return findByConditions(store,null,null,orderBy);
    }
    public static <T extends Store> List<T> findByConditions(T store, String selections, String[] selectionArgs)
            throws Exception
    {

        return findByConditions(store, selections, selectionArgs, null);

    }

    public static <T extends Store> List<T> findByConditions(T store, String selections, String[] selectionArgs, String orderBy) throws Exception
    {

        Cursor c = null;
        try
        {
            // Reads the store's table with the columns from store.getCOLS(). An SQLException is
            // logged and rethrown as a plain Exception carrying its message, and the cursor is
            // closed in every case.
            c = getInstance().db.query(store.getStoreName(), store.getCOLS(), selections, selectionArgs, null, null, orderBy);

            return cursor2stores(store, c);

        }
        catch (SQLException e)
        {
            LogUtil.v(TAG, store.getStoreName(), e);
            throw new Exception("Query data error,caused:" + e.getMessage());
        }
        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
        }

    }

    /**
     * Builds one object per row through the no-argument constructor of the store's runtime class,
     * so every Store subclass queried here needs an accessible one; setValues reads the current
     * row before the cursor moves on.
     */
    private static <T extends Store> List<T> cursor2stores(T store, Cursor c)
            throws Exception
    {
        LinkedList<T> ret = new LinkedList<T>();

        int numRows = c.getCount();
        c.moveToFirst();
        for (int i = 0; i < numRows; i++)
        {
            @SuppressWarnings("unchecked")
            T bean = (T) store.getClass().newInstance();
            bean.setValues(c);
            c.moveToNext();

            ret.add(bean);
        }
        return ret;
    }

    /**
     * Closes both handles and the helper and drops the instance. The next getInstance call builds
     * a new manager, which registers the built-in and init stores again but not those from
     * addStore.
     */
    public static void reset()
    {
        if (instance != null)
        {
            if (instance.db != null && instance.db.isOpen())
            {
                instance.db.close();
                instance.db = null;
            }

            if (instance.dbReadOnly != null && instance.dbReadOnly.isOpen())
            {
                instance.dbReadOnly.close();
                instance.dbReadOnly = null;
            }

            if (instance.dbOpenHelper != null)
            {
                instance.dbOpenHelper.close();
            }

            instance.dbOpenHelper = null;
            instance = null;
        }
    }
    public static SQLiteDatabase db()
    {
        // Shorthand that goes through getDb, so missing handles are reopened first.
        return getInstance().getDb();
    }
    /**
     * Deletes the rows of the same twenty built-in tables the constructor registers and keeps the
     * tables themselves; stores from init or addStore are not cleared, so a new built-in store has
     * to be added to both lists.
     */
    public static void clearAllTable(){
    	StoreManager.getInstance().getDb().delete(DraftCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(GroupCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(MsgCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(ParticipantCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(PersonCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(InviteCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(PublicGroupCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(MsgAttachCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(NewColleaguesCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(LocalAppCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(PortalAppCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(PublicAccountCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(ContactTypeCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(DepartmentTypeCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(TodoMsgStatusCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(MsgUnreadCacheItem.DUMY.getStoreName(), null, null);

    	StoreManager.getInstance().getDb().delete(TagRingCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(TagCacheItem.DUMY.getStoreName(), null, null);
    	StoreManager.getInstance().getDb().delete(ChatBottomMenuItem.DUMY.getStoreName(), null, null);
        StoreManager.getInstance().getDb().delete(SignRemindNewCacheItem.DUMY.getStoreName(), null, null);

    }
}
