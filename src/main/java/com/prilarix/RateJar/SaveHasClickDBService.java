/*
 * Keeps a set of package names in one SQLite table, myCachetable, held in its own database file.
 * Each public method builds a new helper from the given context, runs its query, and then closes
 * the cursor and that helper, so the methods can be called in any order. saveAppnameTxt looks a
 * name up before inserting it, hasExist reports whether a name matches, and getDBCounts returns
 * how many rows the table holds. The mDBService field is overwritten by every call.
 */
package com.prilarix.RateJar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveHasClickDBService extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "SaveHasClick.db";

	private SaveHasClickDBService mDBService;

	public SaveHasClickDBService(Context context) {
		// Schema version is fixed at 8, and onUpgrade is empty, so raising this number leaves the
		// existing table unchanged.
		this(context, DATABASE_NAME, null, 8);

	}

	public SaveHasClickDBService(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// PackageName has no UNIQUE constraint, so the only thing keeping names distinct is
		// saveAppnameTxt checking before it inserts.
		String sql = "CREATE TABLE [myCachetable]("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT," + "[PackageName] TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}



	// insert name if not stored yet
	public  void saveAppnameTxt(String strpackagename,Context mContext) {

		final String SELECT_SQL1 = "SELECT * FROM myCachetable where PackageName=?";

		mDBService = new SaveHasClickDBService(mContext);

		Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,
				new String[] { String.valueOf(strpackagename) });

		// The insert runs only when the lookup returns no row. Calling it twice with the same name
		// still leaves one row.
		if (!(mCursor != null && mCursor.moveToFirst())) {

			final String SQL = "INSERT INTO myCachetable(id,PackageName) values(null,?)";

			SQLiteDatabase db = mDBService.getWritableDatabase();

			db.execSQL(SQL, new Object[] { strpackagename });

			db.close();
		}
		if (mCursor != null) mCursor.close();
		// The cursor and the extra helper are closed on both paths, whether or not a row was
		// inserted.
		mDBService.close();

	}
	public boolean hasExist(String strpackagename,Context mContext) {
		final String SELECT_SQL1 = "SELECT * FROM myCachetable where PackageName=?";

		mDBService = new SaveHasClickDBService(mContext);

		Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,
				new String[] { String.valueOf(strpackagename) });

		try {
			// moveToFirst succeeds only when at least one row matches, so an empty cursor returns
			// false.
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
	
	//get counts
	public  int getDBCounts(Context mContext) {

		final String SELECT_SQL1 = "SELECT * FROM myCachetable";

		mDBService = new SaveHasClickDBService(mContext);

		Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,
				null);

		try {
			if ((mCursor != null && mCursor.moveToFirst())) {

				// getCount covers every row in the table. The moveToFirst check sends an empty
				// table to the 0 branch.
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
