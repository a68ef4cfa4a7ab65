/*
 * Holds one DBOpenHelter in a static field, creating it on the first request and returning it
 * afterwards.
 */
package com.velmerex.data;

import android.content.Context;

import com.velmerex.utils.DBOpenHelter;

public class DB {
	public static DBOpenHelter db;
	public static DBOpenHelter getSession(Context context){
		if(db!=null){
			return db;
		}else{
			db=new DBOpenHelter(context);
			return db;
		}
	}
}
