/*
 * Maps the WATER_BOOK table to WATER_BOOK objects. The read methods build one object per row, the
 * write methods bind object fields as SQL parameters, and the static helpers build the same
 * objects from JSON. Only the Context is kept, and each call requests its own database handle. The
 * columns read and written here don't include USER_NAME or USER_TEL, so those fields stay null for
 * objects loaded from the table and are filled only by the JSON conversion.
 */
package com.velmerex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velmerex.pojo.WATER_BOOK;
import com.velmerex.utils.Dateformat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Water_book表操作处理逻辑
 */
public class WaterbookServices {
	private Context context;

	public WaterbookServices(Context context) {
		this.context = context;
	}

	// 获取全部水预订信息
	public ArrayList<WATER_BOOK> getall() {
		ArrayList<WATER_BOOK> bookList = new ArrayList<WATER_BOOK>();
		SQLiteDatabase db = DB.getSession(context).getReadableDatabase();
		String sql = "select * from WATER_BOOK order by ID";
		Cursor cursor = db.rawQuery(sql, null);
		// Logs one info line under the tag DATEF for every row read.
		while (cursor.moveToNext()) {
			Log.i("DATEF", "被调用了！");
			WATER_BOOK book = new WATER_BOOK();
			book.ID = cursor.getInt(cursor.getColumnIndex("ID"));
			book.area_ID = cursor.getInt(cursor.getColumnIndex("area_ID"));
			book.BOOKTIME = cursor.getString(cursor.getColumnIndex("BOOKTIME"));
			book.DORMITORY = cursor.getString(cursor
					.getColumnIndex("DORMITORY"));
			book.SENDDATE = cursor.getString(cursor.getColumnIndex("SENDDATE"));
			book.STATE = cursor.getInt(cursor.getColumnIndex("STATE"));
			book.stuser_ID = cursor.getInt(cursor.getColumnIndex("stuser_ID"));
			bookList.add(book);
		}
		cursor.close();
		return bookList;
	}

	/** 根据用户ID获取Book */
	public ArrayList<WATER_BOOK> getall(String stuser_ID) {
		ArrayList<WATER_BOOK> bookList = new ArrayList<WATER_BOOK>();
		SQLiteDatabase db = DB.getSession(context).getReadableDatabase();
		String sql = "select * from WATER_BOOK where stuser_ID=?"
				+ " order by ID";
		// stuser_ID is bound as text, so passing "7" returns the bookings whose stuser_ID is 7 in
		// ID order, or an empty list if there are none.
		Cursor cursor = db.rawQuery(sql, new String[] { stuser_ID });
		while (cursor.moveToNext()) {
			Log.i("DATEF", "被调用了！");
			WATER_BOOK book = new WATER_BOOK();
			book.ID = cursor.getInt(cursor.getColumnIndex("ID"));
			book.area_ID = cursor.getInt(cursor.getColumnIndex("area_ID"));
			book.BOOKTIME = cursor.getString(cursor.getColumnIndex("BOOKTIME"));
			book.DORMITORY = cursor.getString(cursor
					.getColumnIndex("DORMITORY"));
			book.SENDDATE = cursor.getString(cursor.getColumnIndex("SENDDATE"));
			book.STATE = cursor.getInt(cursor.getColumnIndex("STATE"));
			book.stuser_ID = cursor.getInt(cursor.getColumnIndex("stuser_ID"));
			bookList.add(book);
		}
		cursor.close();
		return bookList;
	}


	// 获取一个数据对象
	public WATER_BOOK getOne(int ID) {
		WATER_BOOK book = null;
		SQLiteDatabase db = DB.getSession(context).getReadableDatabase();
		String sql = "select * from WATER_BOOK where ID=?";
		Cursor cursor = db.rawQuery(sql, new String[] { ID + "" });
		// Only the first matching row is used, and null is returned when the ID is absent.
		if (cursor.moveToFirst()) {
			book = new WATER_BOOK();
			book.ID = cursor.getInt(cursor.getColumnIndex("ID"));
			book.area_ID = cursor.getInt(cursor.getColumnIndex("area_ID"));
			book.BOOKTIME = cursor.getString(cursor.getColumnIndex("BOOKTIME"));
			book.DORMITORY = cursor.getString(cursor
					.getColumnIndex("DORMITORY"));
			book.SENDDATE = cursor.getString(cursor.getColumnIndex("SENDDATE"));
			book.STATE = cursor.getInt(cursor.getColumnIndex("STATE"));
			book.stuser_ID = cursor.getInt(cursor.getColumnIndex("stuser_ID"));
		}
		cursor.close();
		return book;
	}
	/**添加一个WATER_BOOK*/
	public void add(WATER_BOOK book){
		// The ID column is filled from book.ID, so callers must set it before adding.
		DB.getSession(context).getWritableDatabase().execSQL("insert into WATER_BOOK (ID,area_ID,BOOKTIME," +
				"DORMITORY,SENDDATE,STATE,stuser_ID) values (?,?,?,?,?,?,?)", 
				new Object[]{book.ID,book.area_ID,book.BOOKTIME,book.DORMITORY,book.SENDDATE,book.STATE,book.stuser_ID});
		}
	
	/** 修改一个Book的信息(条件是id) */
	public void update(WATER_BOOK book){
		// Overwrites every column except ID with the object's values, so fields left unset are
		// written as null, or as 0 for area_ID.
		DB.getSession(context).getWritableDatabase().execSQL(
					    "update WATER_BOOK set area_ID=?,BOOKTIME=?," +
					    "DORMITORY=?,SENDDATE=?,STATE=?,stuser_ID=? where ID=?",
				new Object[] { book.area_ID , book.BOOKTIME , book.DORMITORY , 
							   book.SENDDATE ,book.STATE ,book.stuser_ID ,
							   book.ID});
		}
	/** 删除信息
	 * param book_id Book的ID    
	 */
	public void del(String book_id){
		DB.getSession(context).getWritableDatabase().delete("WATER_BOOK", "ID = ?", new String[] { book_id });
	}
    /** 清空数据	*/
	public void delall(){
		DB.getSession(context).getWritableDatabase().execSQL("DELETE FROM WATER_BOOK");
	}

	/**  JsonObject 转 water_Book*/
	public static  WATER_BOOK JsonObjtobook(JSONObject obj) throws Exception{	
		WATER_BOOK book = null;
		// obj为null时返回null
		if(obj!=null){
			book = new WATER_BOOK();
			book.ID = obj.getInt("ID");
			book.area_ID = obj.getJSONObject("area").getInt("ID");			
			book.BOOKTIME = Dateformat.JsobjTodate(obj.getJSONObject("BOOKTIME"));
			book.DORMITORY = obj.getString("DORMITORY");
			book.SENDDATE = obj.getString("SENDDATE");
			book.STATE = obj.getInt("STATE");
			book.stuser_ID = obj.getJSONObject("stuser").getInt("ID");
			book.USER_NAME = obj.getJSONObject("stuser").getString("REALNAME");
			book.USER_TEL = obj.getJSONObject("stuser").getString("TEL");
		}
		return book;
	}

	/**
	 * JSONArray 转 book列表
	 * @throws Exception 
	 * */
	public static ArrayList<WATER_BOOK> JayToBooklist(JSONArray ary) throws Exception{
		ArrayList<WATER_BOOK> al = new ArrayList<WATER_BOOK>();
		
		// Converts the elements in order, so the list matches the array one to one. An empty array
		// yields an empty list, and any bad element aborts the loop with an exception.
		for(int i=0;i<ary.length();i++)
		{
			al.add(JsonObjtobook(ary.getJSONObject(i))) ;
		} 
		return al;
	}
	

	
}
