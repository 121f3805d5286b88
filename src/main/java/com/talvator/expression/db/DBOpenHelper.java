package com.talvator.expression.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.sql.SQLException;

/**
 * Opens the idiom database. On first use the database bundled in assets under DBC.DBNAME is
 * copied to the app's database folder; later starts keep the copy, with its likes and test marks.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DBOpenHelper(Context context) {
		super(context, DBC.DBNAME, null, DBC.VERSION);
		mContext = context;
	}

	/**
	 * Copies the bundled database unless the app already has one.
	 */
	public void createDataBase() throws IOException {
		File db = mContext.getDatabasePath(DBC.DBNAME);
		if (db.exists()) {
			return;
		}
		db.getParentFile().mkdirs();
		InputStream in = mContext.getAssets().open(DBC.DBNAME);
		OutputStream out = new FileOutputStream(db);
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	public void openDataBase() throws SQLException {
		try {
			mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DBC.DBNAME).getPath(),
					null, SQLiteDatabase.OPEN_READWRITE);
		} catch (android.database.SQLException e) {
			throw new SQLException(e);
		}
	}

	@Override
	public synchronized void close() {
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
