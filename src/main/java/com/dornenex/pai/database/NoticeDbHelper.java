/*
 * Defines the MYDB.db schema: the one Vo_listnotice table that NoticeDao uses, with the exact
 * column names and order it relies on.
 */
package com.dornenex.pai.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoticeDbHelper extends SQLiteOpenHelper{
	private static final String NAME = "MYDB.db";
	private static final int VERSION = 1;
	public NoticeDbHelper(Context context)
	{
		super(context, NAME, null,VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file does not exist yet.
		StringBuffer sql=new StringBuffer();
		sql.append("CREATE TABLE [Vo_listnotice] (");
		sql.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
		sql.append("[orderid] INTEGER, ");
		sql.append("[titile] TEXT, ");
		sql.append("[time] TEXT, ");
		sql.append("[isread] TEXT, ");
		sql.append("[type] TEXT, ");
	    sql.append("[level] TEXT) ");
		db.execSQL(sql.toString());
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION drops the table and rebuilds it empty, so every stored notice is lost on
		// upgrade.
		db.execSQL("DROP TABLE IF EXISTS Vo_listnotice");
		onCreate(db);
	}
}
