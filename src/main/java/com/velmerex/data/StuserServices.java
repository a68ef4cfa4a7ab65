/*
 * Keeps the STUSER table as a single stored user: add clears the table before inserting, so after
 * a successful add exactly one row remains and getOne() returns it. Reads copy ten columns into a
 * STUSER, while the JSON converter takes area_ID from a nested area object. BaseActivityServices
 * reads STUNUM through getOne() to request the user record, then replaces the row with the
 * server's version.
 */
package com.velmerex.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.velmerex.pojo.STUSER;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StuserServices {
	private Context context;

	public StuserServices(Context context) {
		this.context = context;
	}

	/**
	 * add is the only insert here and clears the table first, so this ID-ordered list holds at
	 * most one entry.
	 */
	public ArrayList<STUSER> getall() {
		ArrayList<STUSER> Stusers = new ArrayList<STUSER>();
		Cursor result = DB.getSession(context).getReadableDatabase().rawQuery("select * from STUSER order by ID", null);
		if (result != null) {
			while (result.moveToNext()) {
				STUSER stuser = new STUSER();
				stuser.ID=(result.getInt(result.getColumnIndex("ID")));
				stuser.STUNUM=(result.getString(result.getColumnIndex("STUNUM")));
				stuser.CLSS=(result.getString(result.getColumnIndex("CLSS")));
				stuser.area_ID=(result.getInt(result.getColumnIndex("area_ID")));
				stuser.ADDRESS=(result.getString(result.getColumnIndex("ADDRESS")));
				stuser.EMAIL=(result.getString(result.getColumnIndex("EMAIL")));
				stuser.PASSWORD=(result.getString(result.getColumnIndex("PASSWORD")));
				stuser.TEL=(result.getString(result.getColumnIndex("TEL")));
				stuser.REALNAME=(result.getString(result.getColumnIndex("REALNAME")));
				stuser.ISENABLE=(result.getInt(result.getColumnIndex("ISENABLE")));
				Stusers.add(stuser);
			}
			result.close();
		}
		return Stusers;
	}

	/**
	 * Takes the first row without a filter, relying on add keeping one row. Returns null when no
	 * user is stored, which callers reading STUNUM have to handle.
	 */
	public STUSER getOne() {
		Log.i("CJL","query");
		Cursor result = DB.getSession(context).getReadableDatabase().rawQuery("select * from STUSER",
				null);
		STUSER stuser = null;
		if (result.moveToFirst()) {
			stuser = new STUSER();
			stuser.ID=(result.getInt(result.getColumnIndex("ID")));
			stuser.STUNUM=(result.getString(result.getColumnIndex("STUNUM")));
			stuser.CLSS=(result.getString(result.getColumnIndex("CLSS")));
			stuser.area_ID=(result.getInt(result.getColumnIndex("area_ID")));
			stuser.ADDRESS=(result.getString(result.getColumnIndex("ADDRESS")));
			stuser.EMAIL=(result.getString(result.getColumnIndex("EMAIL")));
			stuser.PASSWORD=(result.getString(result.getColumnIndex("PASSWORD")));
			stuser.TEL=(result.getString(result.getColumnIndex("TEL")));
			stuser.REALNAME=(result.getString(result.getColumnIndex("REALNAME")));
			stuser.ISENABLE=(result.getInt(result.getColumnIndex("ISENABLE")));
		}
		result.close();
		return stuser;
	}
	/**
	 * The int id is written into the query text as a number. Returns null when no row has it.
	 */
	public STUSER getOne(int id) {
		Log.i("CJL","query");
		Cursor result = DB.getSession(context).getReadableDatabase().rawQuery("select * from STUSER where ID="+id,
				null);
		STUSER stuser = null;
		if (result.moveToFirst()) {
			stuser = new STUSER();
			stuser.ID=(result.getInt(result.getColumnIndex("ID")));
			stuser.STUNUM=(result.getString(result.getColumnIndex("STUNUM")));
			stuser.CLSS=(result.getString(result.getColumnIndex("CLSS")));
			stuser.area_ID=(result.getInt(result.getColumnIndex("area_ID")));
			stuser.ADDRESS=(result.getString(result.getColumnIndex("ADDRESS")));
			stuser.EMAIL=(result.getString(result.getColumnIndex("EMAIL")));
			stuser.PASSWORD=(result.getString(result.getColumnIndex("PASSWORD")));
			stuser.TEL=(result.getString(result.getColumnIndex("TEL")));
			stuser.REALNAME=(result.getString(result.getColumnIndex("REALNAME")));
			stuser.ISENABLE=(result.getInt(result.getColumnIndex("ISENABLE")));
		}
		result.close();
		return stuser;
	}
	/**
	 * Clears the whole table first, so calling add twice keeps only the second user. delall and
	 * the insert are separate statements, so if the insert throws, the table is left empty.
	 */
	public StuserServices add(STUSER stuser) {
		this.delall();
		DB.getSession(context)
				.getWritableDatabase()
				.execSQL(
						"insert into STUSER (ID,STUNUM,CLSS,area_ID,ADDRESS,EMAIL,PASSWORD,TEL,REALNAME,ISENABLE)"
								+ " values (?,?,?,?,?,?,?,?,?,?)",
						new Object[] { stuser.ID,stuser.STUNUM,
								stuser.CLSS,stuser.area_ID,stuser.ADDRESS,stuser.EMAIL,
								stuser.PASSWORD,stuser.TEL,stuser.REALNAME,stuser.ISENABLE});
		return this;
	}

	/**
	 * ID is bound last to fill the WHERE placeholder after the nine SET values.
	 */
	public void update(STUSER stuser) {
		DB.getSession(context)
				.getWritableDatabase()
				.execSQL(
						"update STUSER set STUNUM=?,CLSS=?,area_ID=?,ADDRESS=?,EMAIL=?,PASSWORD=?,TEL=?,REALNAME=?,ISENABLE=?"
								+ " where ID=?",
						new Object[] { stuser.STUNUM,
								stuser.CLSS,stuser.area_ID,stuser.ADDRESS,stuser.EMAIL,
								stuser.PASSWORD,stuser.TEL,stuser.REALNAME,stuser.ISENABLE,stuser.ID});
	}

	public void del(STUSER stuser) {
		DB.getSession(context).getWritableDatabase().execSQL("delete from STUSER where ID=?", new Object[] { stuser.ID });
	}
	public void delall(){
		DB.getSession(context).getWritableDatabase().execSQL("delete from STUSER");
	}
	/**
	 * In the JSON the area is a nested object, and only its ID is kept. A missing area object or
	 * any missing key makes the getter throw; null input returns null.
	 */
	public static STUSER JsonToStuser(JSONObject jsobj)throws Exception{
		STUSER stuser=null;
		   if(jsobj!=null){
			stuser=new STUSER();
			stuser.ID=jsobj.getInt("ID");
			stuser.ADDRESS=jsobj.getString("ADDRESS");
			stuser.area_ID=jsobj.getJSONObject("area").getInt("ID");
			stuser.CLSS=jsobj.getString("CLSS");
			stuser.EMAIL=jsobj.getString("EMAIL");
			stuser.ISENABLE=(jsobj.getInt("ISENABLE"));
			stuser.PASSWORD=jsobj.getString("PASSWORD");
			stuser.REALNAME=jsobj.getString("REALNAME");
			stuser.STUNUM=jsobj.getString("STUNUM");
			stuser.TEL=jsobj.getString("TEL");
		}
		return stuser;
	}
	/**
	 * Keeps array order. Because add clears the table, storing this list one entry at a time with
	 * add would leave only the last user.
	 */
	public static ArrayList<STUSER> JarryToStuserlist(JSONArray jry) throws Exception{
		ArrayList<STUSER> result=new ArrayList<STUSER>();
		for(int i=0;i<jry.length();i++){
			result.add(JsonToStuser(jry.getJSONObject(i)));
		}
		return result;
	}
}
