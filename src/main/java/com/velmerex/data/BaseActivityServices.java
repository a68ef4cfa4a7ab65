/*
 * Keeps local tables in step with the server by comparing a local count or key with what the
 * server reports. When they differ, it fetches JSON, converts it with the matching service's
 * static converters and writes it through that service. Every method calls Httpclient with
 * relative action paths and lets network, JSON and database exceptions reach the caller. The user
 * refresh reads the stored user's STUNUM first, so a STUSER row must already exist.
 */
package com.velmerex.data;

import android.content.Context;
import android.util.Log;

import com.velmerex.pojo.AREA_DM;
import com.velmerex.pojo.NOTICE;
import com.velmerex.pojo.SENDER;
import com.velmerex.pojo.WATER_BOOK;
import com.velmerex.utils.Httpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivityServices {
	/**
	 * Compares only row counts. With 5 local rows and a server count of 7, every row is replaced;
	 * with 5 and 5 nothing is downloaded, even if names differ.
	 */
	public static void areaUpdate(Context context) throws Exception {
		AreaServices as = new AreaServices(context);
		ArrayList<AREA_DM> areas = as.getall();
		int count = Httpclient.getObj("json/mobil!areacount.action", null).getInt("count");
		if (areas.size() != count) {
			// The download and parse come before delall, so an exception here leaves the old rows
			// in place.
			areas = AreaServices.JarryToAreaList(Httpclient.postList("json/mobil.action", null));
			as.delall();
			for (AREA_DM a : areas) {
				as.add(a);
			}
		}
	}
	public static void userUpdate(Context context) throws Exception{
		StuserServices stuserServices=new StuserServices(context);
		// getOne returns null on an empty STUSER table, and then this line throws before any
		// request is sent.
		String username=stuserServices.getOne().STUNUM;
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		JSONObject jsobj=Httpclient.postObj("json/mobil!stuser.action",params );
		// The stored user is replaced only when the server answers with an object; a null reply
		// keeps the current row.
		if(jsobj!=null){
			stuserServices.delall();
			stuserServices.add(StuserServices.JsonToStuser(jsobj));
		}
	}
	/**
	 * Reads from the server only, caching nothing. The books come from the "books" array of the
	 * reply.
	 */
	public static ArrayList<WATER_BOOK> senderBook(Context context, final String area_id)throws Exception{
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("area_id", area_id));
		JSONObject jsob=Httpclient.getObj("json/book!areaNosendbook.action", params);
		return WaterbookServices.JayToBooklist(jsob.getJSONArray("books"));
	}
	public static ArrayList<WATER_BOOK> bookUpdate(Context context, String user_id) throws Exception {
		WaterbookServices ws = new WaterbookServices(context);
		ArrayList<WATER_BOOK> books = ws.getall(user_id);
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id));
		// If the cached list size equals the server count for this user, the cache is returned as
		// is. Otherwise the list is downloaded again, and the method returns null when no array
		// comes back.
		int count = Httpclient.getObj("json/mobil!bookcount.action",params).getInt("count");
		if (books.size()== count) {
			Log.i("CJL","有数据！！"+books.size());
			return books;
		} else {
			//请求数据
			JSONArray jay=Httpclient.postList("json/mobil!waterbook.action", params);
			Log.i("CJL","请求数据！");
			if (jay != null) {
				ArrayList<WATER_BOOK> list = WaterbookServices.JayToBooklist(jay);
				ws.delall();
				for (WATER_BOOK b : list) {
					ws.add(b);
				}
				return list;
			} else {
				return null;
			}
		}
	}
	/**
	 * Builds the sender_id parameter. It is "all" when the SENDER table is empty. Otherwise it is
	 * every given area with no stored sender, each followed by a comma: areas [3,5,8] with only 5
	 * stored gives "3,8,". No request is sent when every area already has a sender.
	 */
	public static void getSenderes(Context context,ArrayList<Integer> area_id) throws Exception{
		SenderServices sds=new SenderServices(context);
		JSONObject jsobj;
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		String ids="";
		if(sds.getall().size()==0){
			 ids="all";
		}else{
			for(int j=0;j<area_id.size();j++){
				// getOne matches on area_ID, so the check is made per area, not per sender ID.
				if(sds.getOne(area_id.get(j)+"")==null){
					ids+=area_id.get(j)+",";
				}
			}
		}
		if(!ids.equals("")){
			params.add(new BasicNameValuePair("sender_id", ids));
			jsobj=Httpclient.postObj("json/mobil!getSender.action", params);
			ArrayList<SENDER> senders=SenderServices.JarryToSENDERlist(jsobj.getJSONArray("senders"));
			for(SENDER s:senders){
				sds.add(s);
			}
		}
	}
	/**
	 * With an empty NOTICE table, all notices are downloaded and stored. Otherwise the first
	 * notice's ID is sent, and any notices the server reports are stored and appended.
	 */
	public static ArrayList<NOTICE> getNotices(Context context) throws Exception{
		NoticeServices services=new NoticeServices(context);
		ArrayList<NOTICE> notices=services.getall();
		JSONObject jsobj;
		ArrayList<NOTICE> temp;
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		if(notices.size()<=0){
			jsobj=Httpclient.postObj("json/mobil!getNotice.action", null);
			notices=NoticeServices.JarryTonoticeList(jsobj.getJSONArray("notices"));
			for(NOTICE n:notices){
				services.add(n);
			}
			return notices;
		}else{
			// getall sorts by ID descending, so index 0 holds the highest stored ID, which is the
			// value sent to the server.
			params.add(new BasicNameValuePair("notice_id", notices.get(0).ID+""));
			jsobj=Httpclient.postObj("json/mobil!isexsitNotice.action", params);
			if(jsobj.getBoolean("exsit")){
				temp=NoticeServices.JarryTonoticeList(jsobj.getJSONArray("notices"));
				for(NOTICE n:temp){
					services.add(n);
					// New notices go after the existing ones, so stored [9,7] plus server [10]
					// returns [9,7,10], while a later getall gives [10,9,7].
					notices.add(n);
				}
				return notices;
			}else{
				return notices;
			}
		}
	}
}
