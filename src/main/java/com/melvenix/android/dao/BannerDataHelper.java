/*
 * Caches banner DataBeans in the bannerdata table, storing each one as a JSON string under its
 * message id. Rows are keyed by network, taken from Me.get().open_eid at construction, and by the
 * category passed to the constructor, so each instance reads, writes and deletes only its own
 * network and category. Beans go in through DataBean.toJson and come back through
 * DataBean.fromCursor.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.model.Me;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class BannerDataHelper extends BaseDao<BannerData.DataBean> {
    public BannerDataHelper(String category) {
        super(category);
        // Captured once, so an instance keeps using the network it was created with even if Me
        // later changes.
        mNetwork = Me.get().open_eid;
    }

    private ContentValues getContentValues(BannerData.DataBean data) {
        ContentValues values = new ContentValues();

        values.put("id", data.getMsgId());
        values.put("network", mNetwork);
        values.put("category", mCategory);
        // The whole bean is stored as one JSON column; id, network and category are the separate
        // columns used for matching.
        values.put("json", data.toJson());
        return values;
    }

    @Override
    public BannerData.DataBean query(String id) {
        Cursor cursor = query(DataBeanDBInfo.TABLE_NAME, null, "network=? AND category=? AND id=?", new String[]{mNetwork, mCategory, id}, null);

        BannerData.DataBean dataBean = null;

        // Leaves dataBean null when no row matches this network, category and id.
        if (cursor != null && cursor.moveToFirst()) {

            dataBean = BannerData.DataBean.fromCursor(cursor);
        }
        cursor.close();
        return dataBean;
    }

    public List<BannerData.DataBean> queryAll() {
        List<BannerData.DataBean> dataBeanArrayList = new ArrayList<>();
        Cursor cursor = query(DataBeanDBInfo.TABLE_NAME, null, "network=? AND category=?", new String[]{mNetwork, mCategory}, null);
        if(cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()){
                dataBeanArrayList.add(BannerData.DataBean.fromCursor(cursor));
            }
        }
        cursor.close();
        return dataBeanArrayList;
    }

    @Override
    public void bulkInsert(List<BannerData.DataBean> entries) {
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (BannerData.DataBean category : entries) {
            ContentValues values = getContentValues(category);
            contentValues.add(values);
        }
        ContentValues[] valueArray = new ContentValues[contentValues.size()];
        KLog.e("melvenix", "banner数据库存储了多少" + contentValues.size());
        bulkInsert(DataBeanDBInfo.TABLE_NAME, contentValues.toArray(valueArray));
    }

    @Override
    public int deleteAll() {
        int row = 0;
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Removes only this instance's network and category rows and returns how many were
            // deleted.
            row = db.delete(DataBeanDBInfo.TABLE_NAME, "network=? AND category=?", new String[]{mNetwork, mCategory});
        }
        return row;
    }

    public static final class DataBeanDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "bannerdata";

        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private DataBeanDBInfo() {
        }
    }
}
