/*
 * Maps the AREA_DM table of the shared local database to AREA_DM objects and converts server JSON
 * into the same objects. Each instance method gets the helper from DB.getSession with the stored
 * context and runs one SQL statement. The static converters let the area refresh in
 * BaseActivityServices parse a server list and then store it with delall followed by add.
 */
package com.velmerex.data;

import android.content.Context;
import android.database.Cursor;

import com.velmerex.pojo.AREA_DM;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaServices {
	private Context context;

	public AreaServices(Context context) {
		this.context = context;
	}

	public ArrayList<AREA_DM> getall() {
		ArrayList<AREA_DM> AREA_DMs = new ArrayList<AREA_DM>();
		// Rows come back sorted by ID ascending, so the list order follows the key rather than
		// insertion order.
		Cursor result = DB.getSession(context).getReadableDatabase().rawQuery("select * from AREA_DM order by ID", null);
		if (result != null) {
			while (result.moveToNext()) {
				AREA_DM area = new AREA_DM();
				area.setID(result.getInt(result.getColumnIndex("ID")));
				area.setNAME(result.getString(result.getColumnIndex("NAME")));
				AREA_DMs.add(area);
			}
			result.close();
		}
		return AREA_DMs;
	}

	/**
	 * Returns null when no row matches. The int is turned into a string because rawQuery binds
	 * only string arguments.
	 */
	public AREA_DM getOne(int ID) {
		Cursor result = DB.getSession(context).getReadableDatabase().rawQuery("select * from AREA_DM where ID=?",
				new String[] { ID+""});
		AREA_DM area=null;
		if (result.moveToFirst()) {
			area = new AREA_DM();
			area.setID(result.getInt(result.getColumnIndex("ID")));
			area.setNAME(result.getString(result.getColumnIndex("NAME")));
		}
		result.close();
		return area;
	}

	/**
	 * Uses the caller's ID instead of one assigned by the database, so rows copied from JSON keep
	 * the ID they had there.
	 */
	public void add(AREA_DM area) {
		DB.getSession(context).getWritableDatabase().execSQL("insert into AREA_DM (ID,NAME) values (?,?)",
				new Object[] {area.getID(),area.getNAME()});
	}

	public void update(AREA_DM area) {
		DB.getSession(context).getWritableDatabase().execSQL("update AREA_DM set NAME=? where ID=?",
				new Object[] {area.getNAME(),area.getID()});
	}

	public void del(AREA_DM area) {
		DB.getSession(context).getWritableDatabase().execSQL("delete from AREA_DM where ID=?",
				new Object[] {area.getID()});
	}
	public void delall(){
		DB.getSession(context).getWritableDatabase().execSQL("delete from AREA_DM");
	}
	/**
	 * A null object yields null rather than an exception. A missing ID or NAME key makes the
	 * getter throw.
	 */
	public static AREA_DM JsonToArea(JSONObject obj) throws Exception{
		AREA_DM area=null;
		   if(obj!=null){
			   area=new AREA_DM();
			area.setID(obj.getInt("ID"));
			area.setNAME(obj.getString("NAME"));
		}
		return area;
	}
	/**
	 * Keeps array order, and an empty array gives an empty list.
	 */
	public static ArrayList<AREA_DM> JarryToAreaList(JSONArray ary) throws Exception{
		ArrayList<AREA_DM> list=new ArrayList<AREA_DM>();
			for(int i=0;i<ary.length();i++){
				list.add(JsonToArea(ary.getJSONObject(i)));
			}
		return list;
	}
}
