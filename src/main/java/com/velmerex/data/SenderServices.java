/*
 * Stores and loads SENDER rows (ID, NAME, area_ID, TEL) in the local database and converts server
 * JSON into SENDER objects. BaseActivityServices uses the area lookup, getOne(String), to find
 * which areas still lack a stored sender before asking the server for them. add returns the
 * service, so inserts can be chained.
 */
package com.velmerex.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.velmerex.pojo.SENDER;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SenderServices {
	private Context context;

	public SenderServices(Context context) {
		this.context = context;
	}

	public ArrayList<SENDER> getall() {
		ArrayList<SENDER> SENDERs = new ArrayList<SENDER>();
		// Sorted by ID ascending; BaseActivityServices checks only whether this list is empty.
		Cursor result = DB.getSession(context).getReadableDatabase().rawQuery("select * from SENDER order by ID", null);
		if (result != null) {
			while (result.moveToNext()) {
				SENDER sender = new SENDER();
				sender.ID=(result.getInt(result.getColumnIndex("ID")));
				sender.area_ID=(result.getInt(result.getColumnIndex("area_ID")));
				sender.TEL=(result.getString(result.getColumnIndex("TEL")));
				sender.NAME=(result.getString(result.getColumnIndex("NAME")));
				SENDERs.add(sender);
			}
			result.close();
		}
		return SENDERs;
	}

	/**
	 * The query has no WHERE or ORDER BY, so when several rows exist SQLite decides which comes
	 * first. Returns null on an empty table.
	 */
	public SENDER getOne() {
		Log.i("CJL","query");
		Cursor result = DB.getSession(context).getReadableDatabase().rawQuery("select * from SENDER",
				null);
		SENDER sender = null;
		if (result.moveToFirst()) {
			sender = new SENDER();
			sender.ID=(result.getInt(result.getColumnIndex("ID")));
			sender.area_ID=(result.getInt(result.getColumnIndex("area_ID")));
			sender.TEL=(result.getString(result.getColumnIndex("TEL")));
			sender.NAME=(result.getString(result.getColumnIndex("NAME")));
		}
		result.close();
		return sender;
	}
	/**
	 * The area ID is bound as a string. Only the first matching row is returned, even if several
	 * senders share the area, and null when none does.
	 */
	public SENDER getOne(String area_id) {
		Log.i("CJL","query");
		Cursor result = DB.getSession(context).getReadableDatabase().rawQuery("select * from SENDER where area_ID=?",
				new String[] { area_id });
		SENDER sender = null;
		if (result.moveToFirst()) {
			sender = new SENDER();
			sender.ID=(result.getInt(result.getColumnIndex("ID")));
			sender.area_ID=(result.getInt(result.getColumnIndex("area_ID")));
			sender.TEL=(result.getString(result.getColumnIndex("TEL")));
			sender.NAME=(result.getString(result.getColumnIndex("NAME")));
		}
		result.close();
		return sender;
	}
	/**
	 * Returns this, so calls can be chained, as in sds.add(a).add(b).
	 */
	public SenderServices add(SENDER sender) {
		
		DB.getSession(context)
				.getWritableDatabase()
				.execSQL(
						"insert into SENDER (ID,NAME,area_ID,TEL)"
								+ " values (?,?,?,?)",
						new Object[] { sender.ID,sender.NAME,
								sender.area_ID,sender.TEL});
		return this;
	}

	/**
	 * The bind order follows the SQL: NAME, area_ID and TEL for SET, then ID for WHERE.
	 */
	public void update(SENDER sender) {
		DB.getSession(context)
				.getWritableDatabase()
				.execSQL(
						"update SENDER set NAME=?,area_ID=?,TEL=?"
								+ " where ID=?",
						new Object[] { sender.NAME,sender.area_ID,
								sender.TEL,sender.ID});
	}

	public void del(SENDER sender) {
		DB.getSession(context).getWritableDatabase().execSQL("delete from SENDER where ID=?", new Object[] { sender.ID });
	}
	public void delall(){
		DB.getSession(context).getWritableDatabase().execSQL("delete from SENDER");
	}
	/**
	 * Null JSON returns null. All four keys are required, and a missing one makes the getter
	 * throw.
	 */
	public static SENDER JsonToSENDER(JSONObject jsobj) throws Exception{
		SENDER sender=null;
		if(jsobj!=null){
			sender=new SENDER();
			sender.ID=jsobj.getInt("ID");
			sender.NAME=jsobj.getString("NAME");
			sender.area_ID=(jsobj.getInt("area_ID"));
			sender.TEL=jsobj.getString("TEL");
		}
		return sender;
	}
	/**
	 * Keeps array order, and an empty array returns an empty list.
	 */
	public static ArrayList<SENDER> JarryToSENDERlist(JSONArray jry) throws Exception{
		ArrayList<SENDER> result=new ArrayList<SENDER>();
		for(int i=0;i<jry.length();i++){
			result.add(JsonToSENDER(jry.getJSONObject(i)));
		}
		return result;
	}
}
