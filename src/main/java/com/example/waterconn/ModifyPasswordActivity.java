/*
 * Lets the signed-in user change their password. save() checks the network and loads the locally
 * stored user record. It requires all three fields to be filled, the old password to match the
 * stored one, and the two new entries to match, then posts the user id and new password from a
 * worker thread. The handler then shows the server's message, stores any returned password locally
 * and opens the user info screen. stuser and sus are set in save() and read again by the handler,
 * so the handler depends on save() having run first.
 */
package com.example.waterconn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.util.SysApplication;
import com.velmerex.data.StuserServices;
import com.velmerex.pojo.STUSER;
import com.velmerex.utils.Cross_screen_operation;
import com.velmerex.utils.Httpclient;
import com.velmerex.utils.Network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class ModifyPasswordActivity extends Activity {
	
	/**
	 * Bound in onCreate: old holds the current password, while pwd1 and pwd2 hold the new password
	 * typed twice.
	 */
	private EditText old;
	private EditText pwd1;
	private EditText pwd2;
	/**
	 * Loaded fresh on each save() and written back by the handler once the server returns a new
	 * password.
	 */
	private STUSER stuser;
	private StuserServices sus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		SysApplication.getInstance().addActivity(this);
		
		old = (EditText)findViewById(R.id.MP_old_id);
		pwd1 = (EditText)findViewById(R.id.MP_new_id);
		pwd2 = (EditText)findViewById(R.id.MP_new_repeat_id);
	}
	
	/**
	 * 点击返回按钮关闭当前页面
	 * @param v
	 */
	public void goBack(View v){
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modify_password, menu);
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hands the gesture to the shared swipe helper with 0 as its third argument, then still
		// returns the default touch result.
		Cross_screen_operation.CrossBackOrIndex(event, this, 0);
		return super.onTouchEvent(event);
	}

	public void save(View v){
		//只有网络连接成功才能修改，否则提示尚未连接网络
		if(Network.getAPNType(this)==Network.NET_NUNLL){
			Toast.makeText(this, "要先打开网络哦，亲", Toast.LENGTH_SHORT).show();
		}else{
			sus = new StuserServices(getApplicationContext());
			stuser = sus.getOne();
			
			String oldpwd = old.getText().toString();
			final String newpwd1 = pwd1.getText().toString();
			String newpwd2 = pwd2.getText().toString();
			
			// Any empty field gets one common prompt, and no comparison or request runs.
			if(!oldpwd.equals("") && !newpwd1.equals("") && !newpwd2.equals("")){
				
				// The old password is checked against the locally stored copy, so a wrong entry is
				// rejected without a network call.
				if(stuser.PASSWORD.equals(old.getText().toString())){//验证旧密码
					
					//验证两次新密码是否相同
					if(newpwd1.equals(newpwd2)){
						
						final List<BasicNameValuePair> params = new ArrayList<>();
						params.add(new BasicNameValuePair("stuser.ID", ""+stuser.ID));
						params.add(new BasicNameValuePair("stuser.PASSWORD", newpwd1));
						
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// If postObj throws, obj stays null and the handler returns
								// without showing anything.
								Message message = new Message();
								try {
									message.obj = Httpclient.postObj("json/user!changpwd.action", params);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Toasts and starting activities belong on the main thread, so the
								// result goes through the handler instead of being used here.
								handler.sendMessage(message);
							}
						}).start();
					}else{
						Toast.makeText(this, "两次新密码不相符", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "请输入正确的原密码", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入原密码或新密码", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			JSONObject jsobj = (JSONObject) msg.obj; 
			if (jsobj == null)
				return;
			try {
				if (jsobj.has("mess")) {
					Toast.makeText(getApplicationContext(), jsobj.getString("mess"), Toast.LENGTH_SHORT).show();
				} 
				// A "passwd" key is the success signal; the server's value replaces the local
				// password so later checks in save() compare against it.
				if (jsobj.has("passwd")) {
					Log.i("CJL", "更新成功！");
					stuser.PASSWORD = jsobj.getString("passwd");
					sus.update(stuser);
				}
				// Runs for any non-null reply, whether or not it held "passwd".
				jump();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * finish() takes this form off the back stack, so Back from the user info screen does not
	 * return to it.
	 */
	public void jump(){
		Intent intent = new Intent(getApplicationContext(), UserInfActivity.class);
		startActivity(intent);
		finish();
	}

}
