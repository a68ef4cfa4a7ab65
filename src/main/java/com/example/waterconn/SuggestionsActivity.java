/*
 * Collects a feedback title and body and posts them with the stored user's ID. submitMessage
 * checks that both fields are non-empty, then starts Myrunnable on a new thread. Myrunnable posts
 * the fields and passes the JSON reply to handler on the main thread, which may toast the reply's
 * "mess" and then closes the screen. A failed post is only logged, so the screen stays open with
 * its text. Touches on the content box and on the screen itself both go to Cross_screen_operation,
 * with modes 1 and 0.
 */
package com.example.waterconn;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velmerex.data.StuserServices;
import com.velmerex.utils.Cross_screen_operation;
import com.velmerex.utils.Httpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionsActivity extends Activity {
	/**
	 * 输入框
	 */
	private EditText suggest_content_edt;
	private EditText suggest_title_edt;
	/**
	 * Runs on the main thread. A reply's "mess" is shown, and the screen closes.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			JSONObject jsobj = (JSONObject) msg.obj;
			try {
				 if(jsobj.has("mess"))
					 Toast.makeText(getApplicationContext(), jsobj.getString("mess"), Toast.LENGTH_SHORT).show();
				// Reached whether or not "mess" is present, so any parsed reply closes the screen.
				goBack(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestions);
		suggest_content_edt = (EditText)this.findViewById(R.id.suggest_content_edt_id);
		suggest_title_edt = (EditText)this.findViewById(R.id.suggest_edt_title_id);
		suggest_content_edt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Cross_screen_operation.CrossBackOrIndex(event, SuggestionsActivity.this, 1);
				// Returning false lets the EditText still handle the touch, so cursor placement
				// and the keyboard keep working.
				return false;
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.suggestions, menu);
		return true;
	}
	public void goBack(View V){
		finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Cross_screen_operation.CrossBackOrIndex(event, this, 0);
		return super.onTouchEvent(event);
	}
	//提交留言
	public void submitMessage(View v){
		// Only an exactly empty title is rejected; text made only of spaces passes both checks.
		if(suggest_title_edt.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "留言标题为空", Toast.LENGTH_SHORT).show();
		} else if(suggest_content_edt.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "请输入留言内容", Toast.LENGTH_SHORT).show();
		} else{
		new Thread(new  Myrunnable()).start();
		}
	}
	
	public void resetContent(View V){
		suggest_title_edt.setText("");
		suggest_content_edt.setText("");
	}
	
	class Myrunnable implements Runnable{
		public void run()
		{
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("message.MESSAGETITLE",suggest_title_edt.getText().toString()));
			params.add(new BasicNameValuePair("message.CONTENT",suggest_content_edt.getText().toString()));
			// The user ID is read from local storage on every send rather than cached in a field.
			params.add(new BasicNameValuePair("message.stuser.ID",new StuserServices(getApplicationContext()).getOne().ID+""));
			try {
				Message message = new Message();
				message.obj = Httpclient.postObj("json/mobil!message.action", params);
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
