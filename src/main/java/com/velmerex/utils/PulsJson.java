/*
 * Turns a response stream into a JSONObject or JSONArray by reading all its bytes through
 * StreamTool, decoding them, parsing, and then closing the stream.
 */
package com.velmerex.utils;

import android.util.Log;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PulsJson {
 	public static JSONObject parseJSONobj(InputStream inputStream) throws Exception{
 		Log.i("CJL", "parseJSONobj");
 		byte[] data=StreamTool.read(inputStream);
 		// Decodes with the platform default charset, not a charset taken from the response.
 		String json = new String(data);
 		Log.i("CJL", "parseJSONobj"+json);
 		JSONObject jsonObject = new JSONObject(json);
 		// Closed only after parsing succeeds, so callers need not close it.
 		inputStream.close();
 		return jsonObject;
 	}	
 	
 	public static JSONArray parseJSONlsit(InputStream inputStream) throws Exception{
 		byte[] data=StreamTool.read(inputStream);
 		String json = new String(data);
 		JSONArray jsonArray = new JSONArray(json);
 		inputStream.close();
 		return jsonArray;
 	}	
}
