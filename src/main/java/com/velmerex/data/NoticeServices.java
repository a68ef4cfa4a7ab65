/*
 * Reads and writes the NOTICE table through the helper from DB.getSession and converts server JSON
 * into NOTICE objects. Every read copies the same six columns into a new NOTICE. getall and
 * getlast order by ID descending, so the highest ID comes first. BaseActivityServices sends
 * getall's first element to the server as a marker and uses add to store what comes back.
 */
package com.velmerex.data;

import android.content.Context;
import android.database.Cursor;

import com.velmerex.pojo.NOTICE;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeServices {
	private Context context;

	public NoticeServices(Context context) {
		this.context = context;
	}

	public ArrayList<NOTICE> getall() {
		ArrayList<NOTICE> NOTICEs = new ArrayList<NOTICE>();
		// The descending order matters to the notice refresh, which treats element 0 as the latest
		// stored notice.
		Cursor result = DB.getSession(context).getReadableDatabase().rawQuery("select * from NOTICE order by ID desc",
				null);
		if (result != null) {
			while (result.moveToNext()) {
				NOTICE notice = new NOTICE();
				notice.ID=(result.getInt(result.getColumnIndex("ID")));
				notice.INFONAME=(result.getString(result.getColumnIndex("INFONAME")));
				notice.CONTENT=(result.getString(result.getColumnIndex("CONTENT")));
				notice.CLICKCOUNT=(result.getInt(result.getColumnIndex("CLICKCOUNT")));
				notice.user=(result.getString(result.getColumnIndex("user")));
				notice.TIME=(result.getString(result.getColumnIndex("TIME")));
				NOTICEs.add(notice);
			}
			result.close();
		}
		return NOTICEs;
	}

	/**
	 * Returns null when no row has this ID.
	 */
	public NOTICE getOne(int ID) {
		Cursor result = DB.getSession(context).getReadableDatabase().rawQuery("select * from NOTICE where ID=?",
				new String[] { ID + "" });
		NOTICE notice = null;
		if (result.moveToFirst()) {
			notice = new NOTICE();
			notice.ID=(result.getInt(result.getColumnIndex("ID")));
			notice.INFONAME=(result.getString(result.getColumnIndex("INFONAME")));
			notice.CONTENT=(result.getString(result.getColumnIndex("CONTENT")));
			notice.CLICKCOUNT=(result.getInt(result.getColumnIndex("CLICKCOUNT")));
			notice.user=(result.getString(result.getColumnIndex("user")));
			notice.TIME=(result.getString(result.getColumnIndex("TIME")));
		}
		result.close();
		return notice;
	}

	/**
	 * The bind array follows the column order in the SQL text (ID, INFONAME, CONTENT, CLICKCOUNT,
	 * TIME, user), so the two must change together.
	 */
	public void add(NOTICE notice) {
		DB.getSession(context)
				.getWritableDatabase()
				.execSQL(
						"insert into NOTICE (ID,INFONAME,CONTENT,CLICKCOUNT,TIME,user)"
								+ " values (?,?,?,?,?,?)",
						new Object[] { notice.ID,notice.INFONAME,
								notice.CONTENT,notice.CLICKCOUNT,notice.TIME,notice.user});
	}

	/**
	 * ID comes last in the bind array because it fills the WHERE placeholder after the five SET
	 * values.
	 */
	public void update(NOTICE notice) {
		DB.getSession(context)
				.getWritableDatabase()
				.execSQL(
						"update NOTICE set INFONAME=?,CONTENT=?,CLICKCOUNT=?,TIME=?,user=?"
								+ " where ID=?",
						new Object[] { notice.INFONAME,
								notice.CONTENT,notice.CLICKCOUNT,notice.TIME,notice.user,notice.ID });
	}

	public void del(NOTICE notice) {
		DB.getSession(context).getWritableDatabase().execSQL("delete from NOTICE where ID=?", new Object[] { notice.ID });
	}
	public void delall(){
		DB.getSession(context).getWritableDatabase().execSQL("delete from NOTICE");
	}
	/**
	 * Null input returns null. All six keys must be present, or the getter throws.
	 */
	public static NOTICE JsonTonotice(JSONObject obj) throws Exception{
		NOTICE notice=null;
		   if(obj!=null){
			notice=new NOTICE();
			notice.ID=(obj.getInt("ID"));
			notice.INFONAME=(obj.getString("INFONAME"));
			notice.CONTENT=(obj.getString("CONTENT"));
			notice.CLICKCOUNT=(obj.getInt("CLICKCOUNT"));
			notice.TIME=(obj.getString("TIME"));
			notice.user=obj.getString("user");
		}
		return notice;
	}
	public static ArrayList<NOTICE> JarryTonoticeList(JSONArray ary) throws Exception{
		ArrayList<NOTICE> list=new ArrayList<NOTICE>();
		// Keeps the server's order, and an empty array yields an empty list.
		for(int i=0;i<ary.length();i++){
			list.add(JsonTonotice(ary.getJSONObject(i)));
		}
		return list;
	}
	/**
	 * "limit 0,1" skips no rows and takes one, so this returns the highest-ID notice, or null when
	 * the table is empty.
	 */
	public NOTICE getlast() {
		NOTICE notice = null;
		Cursor result;
		result = DB.getSession(context).getReadableDatabase().rawQuery("select * from NOTICE order by ID desc limit 0,1",
				null);

		if (result.moveToFirst()) {
			notice = new NOTICE();
			notice.ID=(result.getInt(result.getColumnIndex("ID")));
			notice.INFONAME=(result.getString(result.getColumnIndex("INFONAME")));
			notice.CONTENT=(result.getString(result.getColumnIndex("CONTENT")));
			notice.CLICKCOUNT=(result.getInt(result.getColumnIndex("CLICKCOUNT")));
			notice.user=(result.getString(result.getColumnIndex("user")));
			notice.TIME=(result.getString(result.getColumnIndex("TIME")));
		}
		result.close();
		return notice;
	}
}
