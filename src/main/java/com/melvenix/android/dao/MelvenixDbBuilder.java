/*
 * Holds one SQLCipher helper for the app database file, created on first use and opened at once.
 * On a new file the helper creates every listed table; on a version change it runs createOrUpdate
 * on each table instead of steps tied to a version. clearAllTable empties a fixed list of tables,
 * and getCurrentDBByGroupId picks this database or the store's database from a group id. DBLock is
 * a public monitor that DAOs such as HomepageShortcutAppHelper hold around their direct deletes.
 */
package com.melvenix.android.dao;

import android.content.Context;

import com.zenleMex.checkin.dao.SignReminderHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class MelvenixDbBuilder {

	/**
	 * Built on the first getDBHelper call and then reused for every later call in the process.
	 */
	private static MelvenixDBHelper mDBHelper;
	private static final String TAG = "MelvenixDbBuilder";
	/**
	 * Public monitor for callers; no method in this file takes it.
	 */
	public final static Object DBLock = new Object();

	private MelvenixDbBuilder() {
	}

	public static MelvenixDBHelper getDBHelper() {
		if (MelvenixDbBuilder.mDBHelper == null) {
			MelvenixDbBuilder.mDBHelper = new MelvenixDBHelper(MelvenixApplication.getContext());
			// Opening the writable database right away makes onCreate or onUpgrade run inside the
			// first getDBHelper call, not at the caller's first query.
			MelvenixDbBuilder.mDBHelper.getWritableDatabase();
		}
		return MelvenixDbBuilder.mDBHelper;
	}

	public static class MelvenixDBHelper extends SQLiteOpenHelper {

		private static final String DB_NAME = "weibo.db";
		/**
		 * Raising VERSION makes SQLiteOpenHelper call onUpgrade on existing files; onCreate runs
		 * only when the file has no schema yet.
		 */
		private static final int VERSION = 51;
		private SQLiteDatabase sqLiteDatabase;

		private MelvenixDBHelper(Context context) {
			super(context, DB_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			this.createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// oldVersion and newVersion are ignored, so a jump of any size runs the same
			// createOrUpdate pass over every table listed in updateTable.
			this.updateTable(db);
		}

		@SuppressWarnings("unused")
		private void dropTable(SQLiteDatabase db) {

			StatusDataHelper.StatusDBInfo.TABLE.delete(db);
			GroupsDataHelper.GroupsDBInfo.TABLE.delete(db);
			GroupStatusDataHelper.GroupStatusDBInfo.TABLE.delete(db);
			UserDataHelper.UserDBInfo.TABLE.delete(db);
			TopicDaoHelper.TopicDBInfo.TABLE.delete(db);
			StatusDraftHelper.DraftDBInfo.TABLE.delete(db);
			NetworkDaoHelper.NetworkDBInfo.TABLE.delete(db);
			SignDaoHelper.SignDBInfo.TABLE.delete(db);
			SignOfflineDaoHelper.SignOfflineDBInfo.TABLE.delete(db);
			DirectMessageLionHelper.DirectMessageLionDBInfo.TABLE.delete(db);
			WorkDataHelper.WorkDBInfo.TABLE.delete(db);
			DirectMessageHelper.DirectMessageDBInfo.TABLE.delete(db);
			AttachmentDaoHelper.AttachmentDBInfo.TABLE.delete(db);
			TagDataHelper.TagDBInfo.TABLE.delete(db);
			VoteDaoHelper.VoteDBInfo.TABLE.delete(db);
			VoteItemDaoHelper.VoteItemDBInfo.TABLE.delete(db);
			ColleagueFavDaoHelper.ColleagueFavDBInfo.TABLE.delete(db);
			ColleagueRecentDaoHelper.ColleagueRecentDBInfo.TABLE.delete(db);
			UserInfoDaoHelper.UserInfoDB.TABLE.delete(db);
			InboxDataHelper.InboxDBInfo.TABLE.delete(db);
			AppContentDaoHelper.AppContentDBInfo.TABLE.delete(db);
			XTDepartmentDaoHelper.DepartmentModelDBInfo.TABLE.delete(db);
			MyFileRecentDaoHelper.MyFileRecentDBInfo.TABLE.delete(db);
			SignReminderHelper.SignReminderDbInfo.TABLE.delete(db);
		}

		/**
		 * A table added here must also go into updateTable: onCreate runs only for a new database
		 * file, so existing installs reach only updateTable.
		 */
		private void createTable(SQLiteDatabase db) {
			GroupsDataHelper.GroupsDBInfo.TABLE.create(db);
			StatusDataHelper.StatusDBInfo.TABLE.create(db);
			GroupStatusDataHelper.GroupStatusDBInfo.TABLE.create(db);
			UserDataHelper.UserDBInfo.TABLE.create(db);
			TopicDaoHelper.TopicDBInfo.TABLE.create(db);
			StatusDraftHelper.DraftDBInfo.TABLE.create(db);
			NetworkDaoHelper.NetworkDBInfo.TABLE.create(db);
			SignDaoHelper.SignDBInfo.TABLE.create(db);
			SignOfflineDaoHelper.SignOfflineDBInfo.TABLE.create(db);
			LoginUserDaoHelper.LoginUserDBInfo.TABLE.create(db);
			DirectMessageLionHelper.DirectMessageLionDBInfo.TABLE.create(db);
			WorkDataHelper.WorkDBInfo.TABLE.create(db);
			DirectMessageHelper.DirectMessageDBInfo.TABLE.create(db);
			LocalDocumentsDaoHelper.DocumentDBInfo.TABLE.create(db);
			AttachmentDaoHelper.AttachmentDBInfo.TABLE.create(db);
			TagDataHelper.TagDBInfo.TABLE.create(db);
			VoteDaoHelper.VoteDBInfo.TABLE.create(db);
			AppCanWidgetDaoHelper.AppCanWidgetDBInfo.TABLE.create(db);
			VoteItemDaoHelper.VoteItemDBInfo.TABLE.create(db);
			ColleagueFavDaoHelper.ColleagueFavDBInfo.TABLE.create(db);
			HomepageShortcutAppHelper.PortalModelDBInfo.TABLE.create(db);
			BannerDataHelper.DataBeanDBInfo.TABLE.create(db);
			ColleagueRecentDaoHelper.ColleagueRecentDBInfo.TABLE.create(db);
			UserInfoDaoHelper.UserInfoDB.TABLE.create(db);
			InboxDataHelper.InboxDBInfo.TABLE.create(db);
			AppContentDaoHelper.AppContentDBInfo.TABLE.create(db);
			XTAppChooseDaoHelper.PortalModelDBInfo.TABLE.create(db);
			XTAppRecommendDaoHelper.RecommendPortalModelDBInfo.TABLE.create(db);
			XTDepartmentDaoHelper.DepartmentModelDBInfo.TABLE.create(db);
			MyFileRecentDaoHelper.MyFileRecentDBInfo.TABLE.create(db);
			EmotionDataHelper.EmotionDBInfo.TABLE.create(db);
			SignReminderHelper.SignReminderDbInfo.TABLE.create(db);
		}

		private void updateTable(SQLiteDatabase db) {
			GroupsDataHelper.GroupsDBInfo.TABLE.createOrUpdate(db);
			StatusDataHelper.StatusDBInfo.TABLE.createOrUpdate(db);
			GroupStatusDataHelper.GroupStatusDBInfo.TABLE.createOrUpdate(db);
			UserDataHelper.UserDBInfo.TABLE.createOrUpdate(db);
			TopicDaoHelper.TopicDBInfo.TABLE.createOrUpdate(db);
			StatusDraftHelper.DraftDBInfo.TABLE.createOrUpdate(db);
			NetworkDaoHelper.NetworkDBInfo.TABLE.createOrUpdate(db);
			SignDaoHelper.SignDBInfo.TABLE.createOrUpdate(db);
			SignOfflineDaoHelper.SignOfflineDBInfo.TABLE.createOrUpdate(db);
			LoginUserDaoHelper.LoginUserDBInfo.TABLE.createOrUpdate(db);
			DirectMessageLionHelper.DirectMessageLionDBInfo.TABLE.createOrUpdate(db);
			WorkDataHelper.WorkDBInfo.TABLE.createOrUpdate(db);
			DirectMessageHelper.DirectMessageDBInfo.TABLE.createOrUpdate(db);
			LocalDocumentsDaoHelper.DocumentDBInfo.TABLE.createOrUpdate(db);
			AttachmentDaoHelper.AttachmentDBInfo.TABLE.createOrUpdate(db);
			AppCanWidgetDaoHelper.AppCanWidgetDBInfo.TABLE.createOrUpdate(db);
			TagDataHelper.TagDBInfo.TABLE.createOrUpdate(db);
			VoteDaoHelper.VoteDBInfo.TABLE.createOrUpdate(db);
			VoteItemDaoHelper.VoteItemDBInfo.TABLE.createOrUpdate(db);
			HomepageShortcutAppHelper.PortalModelDBInfo.TABLE.createOrUpdate(db);
			BannerDataHelper.DataBeanDBInfo.TABLE.createOrUpdate(db);
			ColleagueFavDaoHelper.ColleagueFavDBInfo.TABLE.createOrUpdate(db);
			ColleagueRecentDaoHelper.ColleagueRecentDBInfo.TABLE.createOrUpdate(db);
			UserInfoDaoHelper.UserInfoDB.TABLE.createOrUpdate(db);
			InboxDataHelper.InboxDBInfo.TABLE.createOrUpdate(db);
			AppContentDaoHelper.AppContentDBInfo.TABLE.createOrUpdate(db);
			XTAppChooseDaoHelper.PortalModelDBInfo.TABLE.createOrUpdate(db);
			XTAppRecommendDaoHelper.RecommendPortalModelDBInfo.TABLE.createOrUpdate(db);
			XTDepartmentDaoHelper.DepartmentModelDBInfo.TABLE.createOrUpdate(db);
			MyFileRecentDaoHelper.MyFileRecentDBInfo.TABLE.createOrUpdate(db);
			EmotionDataHelper.EmotionDBInfo.TABLE.createOrUpdate(db);
			SignReminderHelper.SignReminderDbInfo.TABLE.createOrUpdate(db);

		}

		/**
		 * The no-argument overloads pass a fixed passphrase to the SQLCipher password overloads,
		 * so every caller opens the file with the same key. Changing that string would stop
		 * existing database files from opening. These methods synchronize on the helper instance,
		 * which is a different lock from DBLock.
		 */
		public synchronized SQLiteDatabase getWritableDatabase() {
			return super.getWritableDatabase("MelvenixDbBuilder");
			
		}

		public synchronized SQLiteDatabase getReadableDatabase() {
			return super.getReadableDatabase("MelvenixDbBuilder");
		}

		@Override
		public synchronized SQLiteDatabase getWritableDatabase(String password) {
			return super.getWritableDatabase(password);
		}

		@Override
		public synchronized SQLiteDatabase getReadableDatabase(String password) {
			return super.getReadableDatabase(password);
		}
	}

	/**
	 * Clear all tables on the database
	 */
	public static void clearAllTable() {
		// Runs without DBLock, and it clears only the tables listed here. Tables created above but
		// absent from this list, such as the home-page shortcut table and the login-user table,
		// keep their rows.
		SQLiteDatabase db = getDBHelper().getWritableDatabase();
		GroupsDataHelper.GroupsDBInfo.TABLE.clear(db);
		StatusDataHelper.StatusDBInfo.TABLE.clear(db);
		GroupStatusDataHelper.GroupStatusDBInfo.TABLE.clear(db);
		UserDataHelper.UserDBInfo.TABLE.clear(db);
		TopicDaoHelper.TopicDBInfo.TABLE.clear(db);
		StatusDraftHelper.DraftDBInfo.TABLE.clear(db);
		NetworkDaoHelper.NetworkDBInfo.TABLE.clear(db);
		SignDaoHelper.SignDBInfo.TABLE.clear(db);
		SignOfflineDaoHelper.SignOfflineDBInfo.TABLE.clear(db);
		DirectMessageLionHelper.DirectMessageLionDBInfo.TABLE.clear(db);
		WorkDataHelper.WorkDBInfo.TABLE.clear(db);
		DirectMessageHelper.DirectMessageDBInfo.TABLE.clear(db);
		LocalDocumentsDaoHelper.DocumentDBInfo.TABLE.clear(db);
		AttachmentDaoHelper.AttachmentDBInfo.TABLE.clear(db);
		TagDataHelper.TagDBInfo.TABLE.clear(db);
		VoteDaoHelper.VoteDBInfo.TABLE.clear(db);
		VoteItemDaoHelper.VoteItemDBInfo.TABLE.clear(db);
		ColleagueFavDaoHelper.ColleagueFavDBInfo.TABLE.clear(db);
		ColleagueRecentDaoHelper.ColleagueRecentDBInfo.TABLE.clear(db);
		UserInfoDaoHelper.UserInfoDB.TABLE.clear(db);
		InboxDataHelper.InboxDBInfo.TABLE.clear(db);
		AppContentDaoHelper.AppContentDBInfo.TABLE.clear(db);
		XTDepartmentDaoHelper.DepartmentModelDBInfo.TABLE.clear(db);
		MyFileRecentDaoHelper.MyFileRecentDBInfo.TABLE.clear(db);
		SignReminderHelper.SignReminderDbInfo.TABLE.clear(db);
	}

	public static SQLiteDatabase getCurrentDBByGroupId(String groupId, boolean ifWrite) {
		// Group ids that Group.isExtGroupByGroupId accepts use this database; all others use
		// StoreManager's database. In both branches ifWrite picks the writable or the read-only
		// handle.
		if (Group.isExtGroupByGroupId(groupId)) {
			return ifWrite ? getDBHelper().getWritableDatabase() : getDBHelper().getReadableDatabase();
		} else {
			return ifWrite ? StoreManager.db() : StoreManager.getInstance().getReadOnlyDb();
		}
	}

}
