/*
 * Reads and writes the USERLOG table, whose rows hold an integer ID and a username, and maps each
 * row to a USERLOG object. The only stored state is the Context. Every method uses it to ask for a
 * readable or writable database on each call, so the methods can be called in any order. Reads
 * copy cursor columns by name and close the cursor before returning. add and delall return this so
 * calls can be chained.
 */
package com.velmerex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmerex.pojo.USERLOG;

import java.util.ArrayList;

/** 用户日志服务
 * 提供USERLOG表的查询、添加、修改与删除操作
 */
public class UserlogServices {
	
	private Context context;
	
	public UserlogServices(Context context){
		this.context = context;
	}
	/**
	 * 	获取全部USERLOG（按ID排序）
	 */
	public ArrayList<USERLOG> getall(){
		ArrayList<USERLOG> userlogs = new ArrayList<USERLOG>();
		SQLiteDatabase db = DB.getSession(context).getReadableDatabase();
		String sql = "select * from USERLOG order by ID";
		Cursor cursor = db.rawQuery(sql, null);
		
		 while (cursor.moveToNext()) {
			 USERLOG ul = new USERLOG();
			 ul.ID = cursor.getInt(cursor.getColumnIndex("ID"));
			 ul.USERNAME = cursor.getString(cursor.getColumnIndex("USERNAME"));
			 userlogs.add(ul);
		 }
		cursor.close();
		return userlogs;
	}
	/** 获取一个数据对象*/
	public USERLOG getOne(int ID){
		USERLOG ul = null;
		SQLiteDatabase db = DB.getSession(context).getReadableDatabase();
		String sql = "select * from USERLOG where ID=?";
		Cursor cursor = db. rawQuery(sql, new String[]{ID+""});
		// Returns null when no row has this ID; the ID is bound as its decimal string.
		if(cursor.moveToFirst()){
				ul = new USERLOG();
				ul.ID = cursor.getInt(cursor.getColumnIndex("ID"));
				ul.USERNAME = cursor.getString(cursor.getColumnIndex("USERNAME"));
		}
		cursor.close();
		return ul;
	}
	/** 添加一个USERLOG*/
	public UserlogServices add(USERLOG userlog){		
		SQLiteDatabase db = DB.getSession(context).getWritableDatabase();
		db.execSQL("insert into USERLOG (ID,USERNAME) values (?,?)", new Object[]{userlog.ID,userlog.USERNAME});
		return this;
	}
	/** 根据ID修改数据*/
	public void update(USERLOG userlog){
		SQLiteDatabase db = DB.getSession(context).getWritableDatabase();
		db.execSQL("update USERLOG set USERNAME=? where ID=?", new Object[]{userlog.USERNAME,userlog.ID});
	}
	/** 根据userlog的用户名删除信息*/
	public void delfoname(USERLOG userlog){
		SQLiteDatabase db =  DB.getSession(context).getWritableDatabase();
		db.execSQL("delete from USERLOG where USERNAME=?", new Object[]{userlog.USERNAME});
	}
	/** 删除全部*/
	public UserlogServices delall(){
		DB.getSession(context).getWritableDatabase().execSQL("delete from USERLOG");;
		return this;
	}
	
	
	/** 删除某个用户信息
	 * param username 用户名
	 * 仅当USERLOG中存在该用户名时才删除
	 * */
	public void del(String username) {
		//判断USERLOG中是否存在该对象
		SQLiteDatabase db = DB.getSession(context).getReadableDatabase();
		String sql = "select * from USERLOG where USERNAME=?";
		Cursor cursor = db.rawQuery(sql, new String[]{username});
		//若存在，删除该对象
		if(cursor.moveToFirst()){
			// The ID 1 is only a filler, because delfoname matches on USERNAME alone and removes
			// every row with this name.
			USERLOG user = new USERLOG(1, username);
			delfoname(user);
		}
		cursor.close();
		
	}
	

}
