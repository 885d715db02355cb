/*
 * Keeps a set of package names in the mylockpg table of its own database file. It follows the same
 * pattern as the click store: each method opens a new helper from the given context, runs one
 * statement and closes what it opened. saveAppnameTxt inserts a name only when it is missing,
 * hasExist tests for a name, getDBCounts counts the rows, and DelnameTxt empties the table.
 */
package com.prilarix.RateJar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 */
public class pgDBService extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "LockpackageName.db";

	private pgDBService mDBService;

	public pgDBService(Context context) {
		// Schema version is fixed at 8, and onUpgrade does nothing, so changing the schema needs
		// more than raising this number.
		super(context, DATABASE_NAME, null, 8);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no UNIQUE constraint, so duplicates are avoided only because saveAppnameTxt
		// checks first.
		String sql = "CREATE TABLE [mylockpg]("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT," + "[PackageName] TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}



	// insert name if not stored yet
	public  void saveAppnameTxt(String strpackagename,Context mContext) {

		final String SELECT_SQL1 = "SELECT * FROM mylockpg where PackageName=?";

		mDBService = new pgDBService(mContext);

		Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,
				new String[] { String.valueOf(strpackagename) });

		// The insert happens only when the lookup returns no row.
		if (!(mCursor != null && mCursor.moveToFirst())) {

			final String SQL = "INSERT INTO mylockpg(id,PackageName) values(null,?)";

			SQLiteDatabase db = mDBService.getWritableDatabase();

			db.execSQL(SQL, new Object[] { strpackagename });

			db.close();
		}
		if (mCursor != null) mCursor.close();
		mDBService.close();

	}
	//删除全部
	public  void DelnameTxt(Context mContext) {

		// Deletes every row but keeps the table. Because id is AUTOINCREMENT, SQLite keeps its
		// sequence counter, so new ids continue after the highest id used so far instead of
		// starting again at 1.
		final String DELETE_SQL = "DELETE FROM mylockpg";

		mDBService = new pgDBService(mContext);

		
			SQLiteDatabase db = mDBService.getWritableDatabase();

			db.execSQL(DELETE_SQL);

			db.close();
		

	}
	public boolean hasExist(String strpackagename,Context mContext) {
		final String SELECT_SQL1 = "SELECT * FROM mylockpg where PackageName=?";

		mDBService = new pgDBService(mContext);

		Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,
				new String[] { String.valueOf(strpackagename) });

		try {
			// moveToFirst succeeds only when at least one row matches.
			if ((mCursor != null && mCursor.moveToFirst())) {
				return true;
			}
			else{
				return false;
			}
		} finally {
			if (mCursor != null) mCursor.close();
			mDBService.close();
		}
	}
	
	//获取总数
	public  int getDBCounts(Context mContext) {

		final String SELECT_SQL1 = "SELECT * FROM mylockpg";

		mDBService = new pgDBService(mContext);

		Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,
				null);

		try {
			if ((mCursor != null && mCursor.moveToFirst())) {

				// The count covers all rows. An empty table goes to the 0 branch.
				return mCursor.getCount();
			}
			else{
				return 0;
			}
		} finally {
			if (mCursor != null) mCursor.close();
			mDBService.close();
		}

	}

}
