/*
 * Password recovery screen: the user enters account number, real name, phone and email, and
 * getPass posts them to the server from a worker thread. The main-thread handler shows the "mess"
 * text of the JSON reply as a toast. reset clears the four inputs.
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

import com.velmerex.utils.Cross_screen_operation;
import com.velmerex.utils.Httpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidationEmailActivity extends Activity {

	private EditText username,realname,tel,email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validation_email);
		
		username=(EditText)findViewById(R.id.VE_username);
		realname=(EditText)findViewById(R.id.VE_realname);
		tel=(EditText)findViewById(R.id.VE_tel);
		email=(EditText)findViewById(R.id.VE_email);
	}

	public boolean onTouchEvent(MotionEvent event){
		Cross_screen_operation.CrossBack(event, this,0);
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.validation_email, menu);
		return true;
	}
	
	public void goBack(View v){
		this.finish();
	}
	
	/**
	 * Only clears the inputs; it does not cancel a request already sent by getPass.
	 */
	public void reset(View view){
		username.setText("");
		tel.setText("");
		email.setText("");
		realname.setText("");
	}
	
	public void  getPass(View view){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// Field text is read on the worker thread and trimmed, so leading and trailing
				// spaces are never sent.
				List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("stuser.STUNUM", username.getText().toString().trim()));
				params.add(new BasicNameValuePair("stuser.TEL", tel.getText().toString().trim()));
				params.add(new BasicNameValuePair("stuser.EMAIL", email.getText().toString().trim()));
				params.add(new BasicNameValuePair("stuser.REALNAME", realname.getText().toString().trim()));
				
				try {
					// A message is sent only when postObj returns normally; if it throws, nothing
					// reaches the handler and no toast appears.
					Message msg=new Message();
					msg.obj=Httpclient.postObj("json/user!findpwd.action",params);
					handler.sendMessage(msg);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread and can show toasts.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			JSONObject jsobj=(JSONObject)msg.obj;
			try {
				// getString throws JSONException when "mess" is absent; the catch below absorbs
				// it, so no toast is shown in that case.
				if(jsobj.getString("mess")!=null)
				Toast.makeText(getApplicationContext(), jsobj.getString("mess"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
}
