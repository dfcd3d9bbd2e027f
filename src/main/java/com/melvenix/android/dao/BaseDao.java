/*
 * Provides the shared SQL helpers that table-specific DAOs call with a table name, while
 * subclasses supply lookup by id, delete-all and list insertion. Every helper first enters the
 * synchronized block on MelvenixDbBuilder.DBLock and then takes a database from
 * MelvenixDbBuilder.getDBHelper(), so all access through this class is serialized on one lock.
 * Reads use the readable database with a SQLiteQueryBuilder. Writes use the writable database
 * inside an explicit transaction, which commits only if setTransactionSuccessful is reached before
 * endTransaction.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.melvenix.android.config.RuntimeConfig;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

/**
 * DAO 抽象类
 *
 */
public abstract class BaseDao<T> {

  @SuppressWarnings("unused")
  private static final String TAG = BaseDao.class.getSimpleName();
  /**
   * Category passed to the constructor, stored as given for subclasses to use.
   */
  protected String mCategory;
  /**
   * Read once from RuntimeConfig.getNetwork() in the constructor, so a later change there does not
   * reach an existing DAO instance.
   */
  protected String mNetwork;

  public BaseDao(String category) {
    this.mCategory = category;

    mNetwork = RuntimeConfig.getNetwork();
  }

  /**
   * 根据id查找
   * 
   * @param id
   * @return
   */
  public abstract T query(String id);

  /**
   * 查找
   * 
   * @param table
   * @param projection
   * @param selection
   * @param selectionArgs
   * @param sortOrder
   * @return
   */
  public Cursor query(String table, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    // The cursor is returned still open, and the caller is responsible for closing it.
    synchronized (MelvenixDbBuilder.DBLock) {
      SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
      qb.setTables(table);
      SQLiteDatabase db = null;
      db = MelvenixDbBuilder.getDBHelper()
          .getReadableDatabase();
      Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null,
          sortOrder);
      return cursor;
    }
  }

  /**
   * Same as the five-argument query, but passes limit to SQLiteQueryBuilder: "10" returns at most
   * ten rows, "20,10" skips twenty and returns ten, and null means no limit.
   */
  public Cursor query(String table, String[] projection, String selection,
      String[] selectionArgs, String sortOrder, String limit) {
    synchronized (MelvenixDbBuilder.DBLock) {
      SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
      qb.setTables(table);
      SQLiteDatabase db = null;
      db = MelvenixDbBuilder.getDBHelper()
          .getReadableDatabase();
      Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null,
          sortOrder, limit);
      return cursor;
    }
  }

  /**
   * 插入单个对象
   */
  public long insert(String table, ContentValues values) throws SQLException {
    synchronized (MelvenixDbBuilder.DBLock) {
      SQLiteDatabase db = null;
      long rowId = 0;
      db = MelvenixDbBuilder.getDBHelper()
          .getWritableDatabase();
      db.beginTransaction();
      // An exception from the insert is caught here and leaves rowId at 0, and db.insert itself
      // returns -1 on failure. Both cases end at the SQLException below, so callers see one
      // failure type.
      try {
        rowId = db.insert(table, null, values);
        db.setTransactionSuccessful();
      } catch (Exception e) {

      } finally {
        // Commits if setTransactionSuccessful ran; otherwise the insert is rolled back.
        db.endTransaction();
      }
      if (rowId > 0) {
        return rowId;
      }

      throw new SQLException("Failed to insert row into " + table);
    }
  }

  /**
   * All rows go in one transaction, and CONFLICT_IGNORE skips a row that breaks a constraint
   * without aborting the others. The result is values.length rather than a count of written rows,
   * so 3 values with one conflict still return 3. Any other exception rolls back the whole batch
   * and ends in the SQLException below.
   */
  public int bulkInsert(String table, ContentValues[] values) {
    synchronized (MelvenixDbBuilder.DBLock) {
      SQLiteDatabase db = null;
      db = MelvenixDbBuilder.getDBHelper()
          .getWritableDatabase();
      db.beginTransaction();
      try {
        for (ContentValues value : values) {
          // "_id" is the null-column hack: if a ContentValues is empty, the insert names that
          // column with NULL so the SQL stays valid.
          db.insertWithOnConflict(table, "_id", value,
              SQLiteDatabase.CONFLICT_IGNORE);
        }
        db.setTransactionSuccessful();
        return values.length;
      } catch (Exception e) {

      } finally {
        db.endTransaction();
      }
      throw new SQLException("Failed to insert row into " + table);
    }

  }

  /**
   * Delete a record from the database.
   * 
   * @param table
   ** @param where
   ** @param selectionArgs
   ** @return
   */
  public int delete(String table, String where, String[] selectionArgs) {
    synchronized (MelvenixDbBuilder.DBLock) {
      int numDeleted = 0;
      SQLiteDatabase db = null;
      db = MelvenixDbBuilder.getDBHelper()
          .getWritableDatabase();

      // No catch here, so an exception propagates after endTransaction rolls back, and numDeleted
      // is never returned.
      db.beginTransaction();
      try {
        numDeleted = db.delete(table, where, selectionArgs);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      return numDeleted;
    }
  }

  /**
   * Implemented by each subclass. Note that delete(table, null, null) matches every row, because a
   * null where clause has no filter.
   */
  public abstract int deleteAll();

  /**
   * Update a record in the database.
   * 
   * @param table
   * @param values
   ** @param where
   ** @param selectionArgs
   ** @return
   */
  public int update(String table, ContentValues values, String where, String[] selectionArgs) {
    synchronized (MelvenixDbBuilder.DBLock) {
      int numUpdated = 0;
      SQLiteDatabase db = null;
      db = MelvenixDbBuilder.getDBHelper()
          .getWritableDatabase();
      // Returns the number of rows changed, so a where clause that matches nothing gives 0 rather
      // than an exception.
      db.beginTransaction();
      try {
        numUpdated = db.update(table, values, where, selectionArgs);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      return numUpdated;
    }
  }

  public abstract void bulkInsert(List<T> items);
}
