/*
 * Profile edit screen. It loads the single locally stored user record, shows its fields and area
 * name, and lets the user pick a new area through ChooseAreaActivity. save posts the edited values
 * and the current area_id to the server on a worker thread. The main-thread handler then writes
 * the returned user back to the local database, opens UserInfActivity and closes this screen.
 * area_id starts from the stored record and is replaced by each result from the area chooser.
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
import com.velmerex.data.AreaServices;
import com.velmerex.data.StuserServices;
import com.velmerex.pojo.AREA_DM;
import com.velmerex.pojo.STUSER;
import com.velmerex.utils.Cross_screen_operation;
import com.velmerex.utils.Httpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ModifyInfActivity extends Activity {
	private EditText name;
	private EditText address;
	private EditText email;
	private EditText tel;
	/**
	 * Uses the same view id as area below, so both fields point to one TextView.
	 */
	private TextView modify_inf_area1_view;// 地区TextView

	private TextView area; // 学校
	private EditText calssname;

	private STUSER stuser;// 本地学生对象
	/**
	 * Kept as a string because it is sent as a form value and arrives as a string extra from the
	 * chooser.
	 */
	private String area_id;

	private StuserServices stuservice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_inf);
		SysApplication.getInstance().addActivity(this);
		stuservice = new StuserServices(this.getApplicationContext());
		stuser = stuservice.getOne();
		modify_inf_area1_view = (TextView) findViewById(R.id.modify_inf_area1_id);
		show();
	}

	public void goBack(View v) {
		this.finish();
	}

	/*
	 * 显示信息
	 */
	private void show() {
		AreaServices areaservice = new AreaServices(this.getApplicationContext());

		// The stored user's area must exist locally, since its name is read below without a null
		// check.
		AREA_DM ar = areaservice.getOne(stuser.area_ID);
		name = (EditText) findViewById(R.id.MI_user_name_id);
		address = (EditText) findViewById(R.id.address);
		email = (EditText) findViewById(R.id.MI_mail_id);
		tel = (EditText) findViewById(R.id.MI_tel_id);
		area = (TextView) findViewById(R.id.modify_inf_area1_id);
		calssname = (EditText) findViewById(R.id.classname);
		area.setText(ar.getNAME());
        area_id=String.valueOf(stuser.area_ID);
		name.setText(stuser.REALNAME);
		calssname.setText(stuser.CLSS);
		address.setText(stuser.ADDRESS);
		email.setText(stuser.EMAIL);
		tel.setText(stuser.TEL);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.modify_inf, menu);
		return true;
	}

	/**
	 * Only these four fields are cleared. The class name, area and area_id keep their values and
	 * are still sent by save.
	 */
	public void resetEdit(View v) {
		name.setText("");
		address.setText("");
		email.setText("");
		tel.setText("");
	}

	public void save(View v) {
		Log.i("CJL", "save");

		// The worker thread below captures params, so the list is fully built before the thread
		// starts.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("stuser.ID", stuser.ID + ""));
		params.add(new BasicNameValuePair("stuser.TEL", tel.getText().toString()));
		params.add(new BasicNameValuePair("stuser.EMAIL", email.getText()
				.toString()));
		params.add(new BasicNameValuePair("stuser.ADDRESS", address.getText()
				.toString()));
		params.add(new BasicNameValuePair("stuser.REALNAME", name.getText().toString()));
		// Sends the chooser's latest result, or the stored area when none was picked.
		params.add(new BasicNameValuePair("stuser.area.ID",area_id));
		params.add(new BasicNameValuePair("stuser.CLSS", calssname.getText()
				.toString()));
		Log.i("CJL", "save2");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj;
				try {
					Log.i("CJL", "run");
					Message message = new Message();
					// This runs on the worker thread because it is a network call. On failure
					// nothing is posted and the screen stays as it is.
					obj = Httpclient.postObj("json/user!update.action", params);
					message.obj = obj;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();
	}

	// 处理 服务器返回的数据
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject jsobj = (JSONObject) msg.obj;
			try {
				Log.i("CJL", "hanler");
				if (jsobj.has("mess")) {
					// 说明有错误
					Toast.makeText(getApplicationContext(),
							jsobj.getString("mess"), Toast.LENGTH_SHORT).show();
				}
				// 存在改变的数据
				STUSER stuser = StuserServices.JsonToStuser(jsobj
						.getJSONObject("stuser"));
				// A reply without "stuser" makes getJSONObject throw into the catch, so the screen
				// stays open after any error toast.
				if (stuser != null) {
					Log.i("CJL", stuser.toString());
					// The local copy is updated first, and then this screen is replaced by
					// UserInfActivity.
					new StuserServices(getApplicationContext()).update(stuser);
					Intent intent = new Intent(getApplicationContext(),
							UserInfActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 选择地区
	 * 
	 * @param view
	 */
	public void chooseArea(View view) {
		// 选择小区
		Intent intent = new Intent(this, ChooseAreaActivity.class);
        // onActivityResult does not check request code 200; ChooseAreaActivity returns the name
        // and id as extras.
        startActivityForResult(intent, 200);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
	}

	/**
	 * 修改返回后result数据，显示到界面
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data != null) {
			String choosed_area = data.getStringExtra("choosed_area");
            // Set from any returned intent. A result without "area_id" leaves it null, and save
            // would then send that value.
            area_id=data.getStringExtra("area_id");

			// The label changes only when a name came back.
			if (choosed_area != null) {
				modify_inf_area1_view.setText(choosed_area);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by child views are passed to Cross_screen_operation with 0 before
		// the default handling.
		Cross_screen_operation.CrossBackOrIndex(event, this, 0);
		return super.onTouchEvent(event);
	}

}
