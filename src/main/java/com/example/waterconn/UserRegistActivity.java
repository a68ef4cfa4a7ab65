/*
 * First step of user registration. It collects student number, real name, phone and email, checks
 * a six-digit code made on the device, and forwards a filled STUSER to the second registration
 * step. When started with a "stuser" extra, it prefills the form from that object. When the
 * username field loses focus, a background request checks the name with the server, and handler
 * shows the reply and puts focus back on the field. nextsetp checks the code first, then that all
 * fields are filled, then the email, and starts the next screen only when all three pass.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.SysApplication;
import com.velmerex.pojo.STUSER;
import com.velmerex.utils.Cross_screen_operation;
import com.velmerex.utils.Httpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class UserRegistActivity extends Activity {

	/** 声明数据变量 */
	private EditText username;
	private EditText realname;
	private EditText tel;
	private EditText email;
	private EditText idcode;
	private TextView imgcode;
	/**
	 * Starts as an empty STUSER or the one passed in. nextsetp writes the four form values into it
	 * and sends it on.
	 */
	private STUSER stuser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_regist);
		SysApplication.getInstance().addActivity(this);
		stuser =new STUSER();
		username = (EditText) findViewById(R.id.username);
		realname = (EditText) findViewById(R.id.realname);
		tel = (EditText) findViewById(R.id.tel);
		email = (EditText) findViewById(R.id.email);
		idcode = (EditText) findViewById(R.id.idcode);
		imgcode = (TextView) findViewById(R.id.imgcode);
		Intent intent = getIntent();
		try {
			if(intent.getExtras()!=null){
				// Any exception here, such as a missing or wrongly typed "stuser" extra, is
				// swallowed by the empty catch, and any fields not yet set stay blank.
				stuser = (STUSER)intent.getExtras().get("stuser");
				username.setText(stuser.STUNUM);
				realname.setText(stuser.REALNAME);
				tel.setText(stuser.TEL);
				email.setText(stuser.EMAIL);
			}
		} catch (Exception e) {
		}
		// A code is shown before the user can type one, so nextsetp always compares against a
		// generated value.
		codechange();
		// 邮箱失去焦点时提示验证
		email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The listener fires on both gaining and losing focus; checking hasFocus limits
				// the toast to losing focus.
				if (!email.hasFocus()) {
					Toast.makeText(getApplicationContext(), "请求验证邮箱", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 判断用户名是否已存在
		username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!username.hasFocus()) {
					String name = username.getText().toString();
					// An empty name is only toasted and never sent to the server.
					if (name.equals(""))
						Toast.makeText(getApplicationContext(), "亲,用户名不能为空", Toast.LENGTH_SHORT).show();
					else {
						Log.i("UserRegist","用户名检查开始！");
						// The name is read on the main thread and captured through this final
						// list, so the worker thread touches no views.
						final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("stuser.STUNUM", name));
						Log.i("UserRegist","用户名检查开始！");
						new Thread(new Runnable() {
							@Override
							public void run() { 
								Message msg = new Message();
								try {
									Log.i("UserRegist","用户名检查开始！");
									msg.obj = Httpclient.postObj("json/user!checkusername.action", params);
									Log.i("UserRegist","用户名检查结束！");
								} catch (Exception e) {
									Log.i("UserRegist","用户名检查报错！");
									e.printStackTrace();
									// On failure nothing is sent to handler, so the user sees no
									// result for the check.
									return;
								}
								handler.sendMessage(msg); 
							}
						}).start();
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.user_regist, menu);
		return true;
	}

	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject jsobj = (JSONObject) msg.obj;
			try {
				// getString throws when "mess" is absent. A reply with "mess" is toasted and focus
				// returns to the username, while a reply without it falls to the catch and toasts
				// "succ". If neither key exists, only a stack trace is printed.
				if(jsobj.getString("mess")!=null){
				Toast.makeText(getApplicationContext(), jsobj.getString("mess"), Toast.LENGTH_SHORT).show();
				username.setFocusable(true);
				username.setFocusableInTouchMode(true);
				username.requestFocus();
				}
			} catch (JSONException e) {
				try {
					Toast.makeText(getApplicationContext(), jsobj.getString("succ"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
			}
			super.handleMessage(msg);
		}
	};

	// 更换验证码
	public void replacecode(View V) {
		codechange();
	}

	// 生成新的六位验证码
	private void codechange() {
		// Builds six digits, each from Math.random()*10 truncated to 0..9; for example 0.37*10 =
		// 3.7 gives 3. String concatenation keeps leading zeros, so "042917" is possible.
		String code = "";
		for (int i = 1; i <= 6; i++) {
			int j = (int) (Math.random() * 10);
			code += j;
		}
		imgcode.setText(code);
	}

	// 下一步
	public void nextsetp(View V) {
		// The typed code must match exactly; a wrong entry does not generate a new code.
		if (!imgcode.getText().toString().equals(idcode.getText().toString())) {
			Toast.makeText(this, "亲,验证码不正确", Toast.LENGTH_SHORT).show();
		} else {
			String name = username.getText().toString();
			String real = realname.getText().toString();
			String phon = tel.getText().toString();
			String mail = email.getText().toString();
			// Completeness is checked only after the code matches, and the email format only after
			// all four fields are non-empty.
			if (name.equals("") || real.equals("") || phon.equals("") || mail.equals(""))
				Toast.makeText(this, "亲,请填写完整的信息", Toast.LENGTH_SHORT).show();
			else {
				// The only email check is that the text contains "@".
				if (mail.indexOf("@") == -1)
					Toast.makeText(this, "亲,请输入正确的电子邮箱", Toast.LENGTH_SHORT).show();
				else {
							stuser.STUNUM = name;
							stuser.REALNAME = real;
							stuser.TEL = phon;
							stuser.EMAIL = mail;
							Intent intent;
							intent = new Intent(UserRegistActivity.this, UserRegisterTwoActivity.class);
							Bundle bundle = new Bundle();
							// Stored as a Serializable under "stuser", the same key onCreate reads
							// back.
							bundle.putSerializable("stuser", stuser);
							intent.putExtras(bundle);
							startActivity(intent);
						}

				}
			}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Uses CrossBack with mode 0, unlike the CrossBackOrIndex call on the other screens.
		Cross_screen_operation.CrossBack(event, this, 0);
		return super.onTouchEvent(event);
	}
	public void goBack(View V){
		finish();
	}
}
