/*
 * Provides the prebuilt areas database by copying the asset named by DATABASE_NAME over the app's
 * database file. The copy happens the first time a readable database is requested in each process.
 * onCreate and onUpgrade do nothing, because the schema comes with the copied file.
 */
package com.evlavia.prayerdroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 14;
	private static final String DATABASE_NAME = "all";
	/**
	 * Static, so the copy runs at most once per process across all helper instances.
	 */
	private static boolean installedDatabase = false;

	private final Context mContext;

	public DatabaseOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		if (!installedDatabase) {
			installDatabase();
			installedDatabase = true;
		}
		return super.getReadableDatabase();
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
	}

	private void installDatabase() {
		try {
			SQLiteOpenHelper anotherOne = new DatabaseOpenHelper(mContext);
			// Opening and closing a writable database first makes the framework create the
			// database file and its folder, so the stream below has a path to write to.
			SQLiteDatabase database = anotherOne.getWritableDatabase();
			database.close();
			InputStream in = mContext.getAssets().open(DATABASE_NAME);
			OutputStream out = new FileOutputStream(
					mContext.getDatabasePath(DATABASE_NAME));
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
