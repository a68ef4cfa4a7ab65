/*
 * Sends requests to paths under BASEADDRESS and returns the response body stream, or null when the
 * status is not 200. GET goes through HttpURLConnection; POST goes through Apache
 * DefaultHttpClient with a form-encoded body. The postObj/postList/getObj/getList wrappers pass
 * that stream straight to PulsJson, which reads it into a JSONObject or JSONArray and closes it.
 */
package com.velmerex.utils;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Httpclient {
	/**
	 * Shared static client; each HttpPost call replaces it, including any value stored through
	 * setHttpClient.
	 */
	public static HttpClient httpClient;
	public static String BASEADDRESS="http://water.example/";
	
	public static InputStream HttpGet(String uri,List<BasicNameValuePair>parameters) throws Exception{
		Log.i("CJL", "Get请求");
 		String param="";
 		if(parameters!=null){
 			param=URLEncodedUtils.format(parameters,
					"UTF-8");
 		}
 		// The "?" is always added, so uri "a" with no parameters becomes BASEADDRESS+"a?", and
 		// with k="v w" it becomes "a?k=v+w".
 		HttpURLConnection conn = (HttpURLConnection) new URL(BASEADDRESS+uri+"?"+param).openConnection();
 		Log.i("CJL", BASEADDRESS+uri+"?"+param);
		// Only the connect phase is limited, to 5000 ms.
		conn.setConnectTimeout(5000);
 		//设置请求方法
 		conn.setRequestMethod("GET");
 		//获取服务器端返回信息，非200时返回null
 		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
 			return conn.getInputStream();
 		}
 		// Null here reaches the PulsJson parser unchanged through getObj and getList.
 		return null;
 	}
 	
 	public static InputStream HttpPost(String uri,List<BasicNameValuePair>parameters) throws Exception{
 		InputStream is=null;
 		HttpPost method=new HttpPost(BASEADDRESS+uri);  
 		Log.i("CJL", "请求！"+BASEADDRESS+uri);
         // Parameters go in a UTF-8 application/x-www-form-urlencoded body, not in the URL.
         if(parameters!=null){  
         	method.setEntity(new UrlEncodedFormEntity(parameters,"utf-8"));
         }else{
         	method.setEntity(null);
         }  
         httpClient=new DefaultHttpClient();
         HttpResponse response=httpClient.execute(method); 
         // A non-200 status is only logged; is stays null and is returned.
         if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			is=response.getEntity().getContent();
		}else{
			Log.i("CJL", "请求失败！"+BASEADDRESS+uri);
		}
         return is;
 	}
 	
 	/**
 	 * The caller gets the parsed result and PulsJson closes the stream, so no stream is handed
 	 * back.
 	 */
 	public static JSONObject postObj(String uri,List<BasicNameValuePair>parameters) throws Exception{
 		InputStream is = HttpPost(uri,parameters);
 		return PulsJson.parseJSONobj(is);
 	}
 	
 	public static JSONArray postList(String uri,List<BasicNameValuePair>parameters) throws Exception{
 		InputStream is = HttpPost(uri,parameters);
 		return PulsJson.parseJSONlsit(is);
 	}
 	
 	public static JSONObject getObj(String uri,List<BasicNameValuePair>parameters) throws Exception{
 		InputStream is = HttpGet(uri,parameters);
 		return PulsJson.parseJSONobj(is);
 	}
 	
 	public static JSONArray getList(String uri,List<BasicNameValuePair>parameters) throws Exception{
 		InputStream is = HttpGet(uri,parameters);
 		return PulsJson.parseJSONlsit(is);
 	}
 	
	public static HttpClient getHttpClient() {
		return httpClient;
	}

	public static void setHttpClient(HttpClient httpClient) {
		Httpclient.httpClient = httpClient;
	}
}
