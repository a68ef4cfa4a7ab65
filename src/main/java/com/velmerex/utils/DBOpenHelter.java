/*
 * Opens the app's SQLite database file water.db at schema version 1 and, when the file is first
 * created, builds its six tables.
 */
package com.velmerex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelter extends SQLiteOpenHelper {

	public DBOpenHelter(Context con){
		super(con, "water.db", null,1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside one transaction, so if any statement throws, no
		// table is kept. No column is a primary key or NOT NULL, so duplicate or absent IDs are
		// accepted. SQLite does not enforce the lengths in parentheses.
		db.execSQL("CREATE TABLE STUSER("
				+ "ID Integer,"
				+ "area_ID Integer,"
				+ "ADDRESS Varcher(50),"
				+ "CLSS Varcher(50),"
				+ "STUNUM varcher(20),"
				+ "TEL varcher(11),"
				+ "EMAIL varcher(20),"
				+ "REALNAME varcher(10),"
				+ "PASSWORD varcher(20),"
				+ "ISENABLE int)");
		
		db.execSQL("CREATE TABLE WATER_BOOK("
				+ "ID Integer,"
				+ "stuser_ID Integer,"
				+ "area_ID Integer,"
				+ "DORMITORY varcher(50),"
				+ "STATE int,"
				+ "BOOKTIME varcher(20),"
				+ "SENDDATE varcher(20))");
		
		db.execSQL("CREATE TABLE AREA_DM("
				+"ID Integer,"
				+ "NAME varcher(20))");
		db.execSQL("CREATE TABLE USERLOG("
				+"ID Integer,"
				+ "USERNAME varcher(20))");
		db.execSQL("CREATE TABLE SENDER("
				+"ID Integer,"
				+"area_ID Integer,"
				+ "NAME varcher(20),"
				+ "TEL var(15))");
		db.execSQL("CREATE TABLE NOTICE("
				+"ID Integer,"
				+ "INFONAME varcher(20),"
				+ "CONTENT varcher(20),"
				+ "CLICKCOUNT Integer,"
				+ "TIME var(15),"
				+"user var(15))");
	}

	/**
	 * Called only when the version passed to super exceeds the stored one. With this empty body,
	 * existing tables and rows stay as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}

}
