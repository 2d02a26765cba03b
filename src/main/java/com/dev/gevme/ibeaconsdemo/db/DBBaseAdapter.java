/*
 * Gives subclasses database access through one SQLiteOpenHelper shared by every instance. The
 * first openDb or openReadableDb call builds the helper from the stored application context. The
 * helper creates the single ibeacon table, keyed by MAC address, with a status column that
 * defaults to 0.
 */
package com.dev.gevme.ibeaconsdemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBBaseAdapter
{

	private static final String TAG = "DBBaseAdapter";
    protected static final String DATABASE_NAME = "iBeacon.db";

//    Tables
    public static final String TABLE_IBEACON = "ibeacon";

//    Creation Scripts
    public static final String IBEACON_TABLE_CREATE = "create table ibeacon( macAddress text primary key not null, "
                                                + " status int DEFAULT 0" + " );";



    /**
     * Raising this number makes the helper run onUpgrade on existing installs, which drops the
     * table and every stored status.
     */
    protected static final int DATABASE_VERSION = 3;

	protected Context mContext = null;

	protected static DatabaseHelper mDbHelper;

	public DBBaseAdapter(Context context)
    {
		super();
		// The application context is kept so the static helper does not hold on to a short-lived
		// activity.
		mContext = context.getApplicationContext();
	}

	
	public SQLiteDatabase openDb()
    {
		if (mDbHelper == null)
            mDbHelper = new DatabaseHelper(mContext);
		return mDbHelper.getWritableDatabase();
	}
	
	public synchronized SQLiteDatabase openReadableDb() {
		if (mDbHelper == null)
            mDbHelper = new DatabaseHelper(mContext);
		return mDbHelper.getReadableDatabase();
	}

	
	/*
	 * This DatabaseHelper class creates all required database tables.
	 */
	protected static class DatabaseHelper extends SQLiteOpenHelper
    {

		public DatabaseHelper(Context context)
        {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
        {
           db.execSQL(IBEACON_TABLE_CREATE);

        }

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
            		+ newVersion + ", which will destroy all old data");
                // Drop and recreate is the only migration, so an upgrade resets all unlocked
                // badges.
                db.execSQL("DROP TABLE IF EXISTS " +TABLE_IBEACON + ";" );
                onCreate(db);
		}

	}
}
