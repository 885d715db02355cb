/*
 * Stores promoted items in one SQLite table, one row per numbered slot (idex) holding an icon
 * blob, two display names and a package name. Every public method builds a fresh helper into
 * mDBService, using a version number read from the "CountSave" preferences or passed in. It then
 * opens the database, runs one query or write, and closes it, so the object a method is called on
 * serves only as an entry point. The writers look up the slot first and then update or insert,
 * which lets DownPhoto fill a slot in two steps: names first, then the icon.
 */
package com.prilarix.RateJar;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBService extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "RateJar.db";
    /**
     * Overwritten by every public method with a new helper; the last one built is the one that
     * method works through.
     */
    DBService mDBService;
    public DBService(Context context,int VERSION) {
        this(context, DATABASE_NAME, null, VERSION);
    }

    public DBService(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
        // The version passed here comes from the stored "VERSIONCount" value, so a different
        // stored number changes the schema version SQLiteOpenHelper checks when the database is
        // opened.
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // idex is the slot number the rest of the code keys on; it carries no unique constraint,
        // and the UPDATE statements below touch every row with the given idex.
        String sql = "CREATE TABLE [RateJartable]([id] INTEGER PRIMARY KEY AUTOINCREMENT,[photo] BINARY,[Name] TEXT,[enName] TEXT,[PackageName] TEXT,[idex] INTEGER)";
        db.execSQL(sql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Writes the full contents of is as the photo of slot index, updating the slot's row if one
     * exists or inserting a row with only photo and idex otherwise. The stream is read to its end
     * but not closed here; the caller closes it. Errors raised inside the try are printed and
     * dropped.
     */
    public void savePhoto(InputStream is, Context mContext, int index) {
        String VERSIONCount = mContext.getSharedPreferences("CountSave",
                mContext.MODE_PRIVATE).getString("VERSIONCount", "8");

        // Integer.valueOf sits before the try, so a non-numeric stored version throws
        // NumberFormatException to the caller.
        mDBService = new DBService(mContext, Integer.valueOf(VERSIONCount).intValue());
        String SQL = null;
        //读取流的字节数  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int len = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1, so the whole image is held in
            // memory before it is bound as a blob.
            while ((len = is.read(buffer)) > -1) {
                baos.write(buffer, 0, len);
            }
            //SQL语句    
            String SELECT_SQL1 = "SELECT * FROM RateJartable where idex="
                    + index;
            Cursor mCursor = mDBService.getReadableDatabase().rawQuery(
                    SELECT_SQL1, null);

            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    // A row already exists for this slot, for example one written by
                    // saveAppnameTxt, so only its photo column changes and the names stay.
                    SQL = "UPDATE RateJartable SET photo=? where idex=?";
                } else {
                    // An insert leaves Name, enName and PackageName null until saveAppnameTxt
                    // fills them.
                    SQL = "INSERT INTO RateJartable(id,photo,idex) values(null,?,?)";
                }
            } else {
                SQL = "INSERT INTO RateJartable(id,photo,idex) values(null,?,?)";
            }

            // The cursor is closed before the writable database is opened.
            if (mCursor != null) mCursor.close();
            SQLiteDatabase db = mDBService.getWritableDatabase();
            Object[] args = {baos.toByteArray(), index};
            db.execSQL(SQL, args);
            baos.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the two names and the package name for slot index with the same update-or-insert
     * choice as savePhoto, returning true once the statement runs. Only SQLException is caught and
     * turned into false; a non-numeric stored version still throws to the caller.
     */
    public boolean saveAppnameTxt(String appname, String Enappname, String strpackagename, Context mContext, int index) {
        try {
            String SQL = null;


            //SQL语句    
            String SELECT_SQL1 = "SELECT * FROM RateJartable where idex="
                    + index;
            String VERSIONCount = mContext.getSharedPreferences("CountSave",
                    mContext.MODE_PRIVATE).getString("VERSIONCount", "8");

            mDBService = new DBService(mContext, Integer.valueOf(VERSIONCount).intValue());

            Cursor mCursor = mDBService.getReadableDatabase().rawQuery(
                    SELECT_SQL1, null);

            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    // Keeps an existing photo: only the three text columns are replaced.
                    SQL = "UPDATE RateJartable SET Name=?,enName=?,PackageName=? where idex=?";
                } else {
                    SQL = "INSERT INTO RateJartable(id,Name,enName,PackageName,idex) values(null,?,?,?,?)";
                }
            } else {
                SQL = "INSERT INTO RateJartable(id,Name,enName,PackageName,idex) values(null,?,?,?,?)";
            }

            if (mCursor != null) mCursor.close();
            SQLiteDatabase db = mDBService.getWritableDatabase();
            Object[] args = {appname, Enappname, strpackagename, index};
            db.execSQL(SQL, args);

            db.close();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Collects rows whose idex is at most the stored "imgCount" into maps keyed "img", "imgdes",
     * "imgdesEN" and "PackageName", in cursor order. With IsIncluSelf false, rows whose
     * PackageName equals this application's package are left out. An empty result comes back as
     * null, not as an empty list; for example, with imgCount "0" and slots numbered from 1,
     * nothing matches and null is returned.
     */
    public List<Map<String, Object>> getRes(Context mContext, Boolean IsIncluSelf) {
        List<Map<String, Object>> list = null;
        Map<String, Object> map;
        SharedPreferences sp = mContext.getSharedPreferences("CountSave", mContext.MODE_PRIVATE);
        String VERSIONCount = sp.getString("VERSIONCount", "8");
        String strimgCount = sp.getString("imgCount", "0");

        // Example: imgCount "5" gives "idex<=5", selecting slots 1 to 5 whatever the table holds
        // beyond them.
        String SELECT_SQL = "SELECT * FROM RateJartable where idex<=" + Integer.valueOf(strimgCount);
        mDBService = new DBService(mContext, Integer.valueOf(VERSIONCount).intValue());
        //获得可读的数据库    
        SQLiteDatabase db = mDBService.getReadableDatabase();

        Cursor mCursor = db.rawQuery(SELECT_SQL, null);


        list = new ArrayList<Map<String, Object>>();
        map = new HashMap<String, Object>();
        if (mCursor != null) {

            byte[] photo;
            while (mCursor.moveToNext()) {
                if (IsIncluSelf) {
                    photo = mCursor.getBlob(mCursor.getColumnIndex("photo"));

                    map = new HashMap<String, Object>();
                    map.put("img", photo);
                    map.put("imgdes", mCursor.getString(mCursor.getColumnIndex("Name")));
                    map.put("imgdesEN", mCursor.getString(mCursor.getColumnIndex("enName")));
                    map.put("PackageName", mCursor.getString(mCursor.getColumnIndex("PackageName")));
                    list.add(map);
                } else {
                    // getString on a null PackageName yields null, so this comparison needs every
                    // matched row to carry a package name; both callers in DownPhoto wrap getRes
                    // in a catch-all.
                    if (!mCursor.getString(mCursor.getColumnIndex("PackageName")).equals(mContext.getApplicationContext().getPackageName().toString())) {
                        photo = mCursor.getBlob(mCursor.getColumnIndex("photo"));

                        map = new HashMap<String, Object>();
                        map.put("img", photo);
                        map.put("imgdes", mCursor.getString(mCursor.getColumnIndex("Name")));
                        map.put("imgdesEN", mCursor.getString(mCursor.getColumnIndex("enName")));
                        map.put("PackageName", mCursor.getString(mCursor.getColumnIndex("PackageName")));
                        list.add(map);
                    }
                }
            }
        }

        if (mCursor != null) {
            mCursor.close();
        }
        db.close();

        // Callers test for null to mean that no rows matched.
        if (list.size() > 0) {
            return list;
        } else
            return null;
    }

    /**
     * Reports whether slot mIdex has a row whose PackageName equals strPackageName; the package is
     * bound as a parameter while the int slot is concatenated. Any exception, including a
     * non-numeric version string, leaves the result false.
     */
    public boolean isExitsPackageName(Context mContext, String strPackageName, int mIdex, String VERSIONCount) {
        boolean exists = false;
        Cursor mCursor;
        try {
            String SELECT_SQL = "SELECT * FROM RateJartable where idex=" + mIdex + " and PackageName=?";
            mDBService = new DBService(mContext, Integer.valueOf(VERSIONCount).intValue());
            //获得可读的数据库    
            SQLiteDatabase db = mDBService.getReadableDatabase();

            mCursor = db.rawQuery(SELECT_SQL, new String[]{strPackageName});
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    exists = true;
                } else {
                    exists = false;
                }
            } else {
                exists = false;
            }
            if (mCursor != null) mCursor.close();
            db.close();
        } catch (Exception e) {
        }
        return exists;

    }

    /**
     * Removes every row of slot mIdex; failures are swallowed, so callers get no signal.
     */
    public void DelData(Context mContext, int mIdex, String VERSIONCount) {
        String DELETE_SQL = "DELETE FROM RateJartable where idex=" + mIdex;
        try {
            mDBService = new DBService(mContext, Integer.valueOf(VERSIONCount).intValue());
            //获得可读的数据库    
            SQLiteDatabase db = mDBService.getReadableDatabase();

            db.execSQL(DELETE_SQL);
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * True only when the first row of slot mIdex has a non-null photo; no row, a null photo or any
     * exception gives false. An empty blob still counts as present.
     */
    public boolean isExitsIcon(Context mContext, int mIdex, String VERSIONCount) {
        boolean exists = false;
        Cursor mCursor;
        try {
            String SELECT_SQL = "SELECT * FROM RateJartable where idex=" + mIdex;
            mDBService = new DBService(mContext, Integer.valueOf(VERSIONCount).intValue());
            //获得可读的数据库    
            SQLiteDatabase db = mDBService.getReadableDatabase();

            mCursor = db.rawQuery(SELECT_SQL, null);
            if (mCursor != null) {

                if (mCursor.moveToNext()) {

                    byte[] photo = mCursor.getBlob(mCursor.getColumnIndex("photo"));
                    if (photo != null) {
                        exists = true;
                    } else {
                        exists = false;
                    }
                }
                mCursor.close();
            }
            db.close();
        } catch (Exception e) {
        }
        return exists;
    }

}
