/*
 * Shows the stored user's profile, read from local storage, and links to screens for editing it,
 * changing the password and viewing orders. onCreate fills every field once through showinfo, so
 * edits made elsewhere are not reflected until this screen is created again. modifyinf checks that
 * a network connection exists before opening the edit screen. Touches on the screen go to
 * Cross_screen_operation with mode 0.
 */
package com.example.waterconn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.SysApplication;
import com.velmerex.data.AreaServices;
import com.velmerex.data.BaseActivityServices;
import com.velmerex.data.StuserServices;
import com.velmerex.data.UserlogServices;
import com.velmerex.pojo.AREA_DM;
import com.velmerex.pojo.STUSER;
import com.velmerex.utils.Cross_screen_operation;
import com.velmerex.utils.Network;

public class UserInfActivity extends Activity {
	
	//声明数据变量
	private TextView name ;
	private TextView tel;
	private TextView address;
	private TextView email;
	private TextView classname;
 	private TextView areaname;
	//声明用户返回的数据
		private STUSER stuser;
		private StuserServices stuservice;
		private String username;
		private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_inf);
		SysApplication.getInstance().addActivity(this);
 		intent = getIntent();
		stuservice = new StuserServices(getApplicationContext());
		showinfo(username);
	}

	/**
	 * Finds the six views, loads the single stored user and resolves the area name from the user's
	 * area_ID. The username parameter is not read.
	 */
	private void showinfo(String username) {
			name = (TextView) findViewById(R.id.user_name_id);	
			tel = (TextView) findViewById(R.id.tel_id);	
			address = (TextView) findViewById(R.id.address);
			email = (TextView) findViewById(R.id.mail_id);
			classname = (TextView) findViewById(R.id.class_name);
			areaname = (TextView) findViewById(R.id.area_name);
			stuser = stuservice.getOne();
			AreaServices areaServices = new AreaServices(getApplicationContext());
			// The returned area is dereferenced without a check, so the user's area_ID must match
			// a stored area.
			AREA_DM ar = areaServices.getOne(stuser.area_ID);
			classname.setText(stuser.CLSS);
			areaname.setText(ar.getNAME());
			name.setText(stuser.REALNAME);
			tel.setText(stuser.TEL);
			// The area name is placed directly before the stored address with no separator.
			address.setText(ar.getNAME() + stuser.ADDRESS);
			email.setText(stuser.EMAIL);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu resource, so the options menu has no items.
		return true;
	}
	public void modifyinf(View V){
		//修改前判断网络是否可用
		if(Network.getAPNType(getApplicationContext())==Network.NET_NUNLL){
			Toast.makeText(getApplicationContext(), "请先打开网络，亲!", Toast.LENGTH_SHORT).show();
		}else{
			//区域信息更新
			UserlogServices userlogServices=new UserlogServices(getApplicationContext());
			if(userlogServices.getall().size()<0){
				new Thread(new Runnable(){

					@Override
					public void run() {
						try {
							BaseActivityServices.areaUpdate(getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}).start();
			}
			
		// Reuses the intent field and is reached only when a network connection was found.
		intent = new Intent(getApplicationContext(), ModifyInfActivity.class);
			startActivity(intent);
		}
   	}
	public void modifypassword(View V){
		Intent intent = new Intent(this,ModifyPasswordActivity.class);
		startActivity(intent);
	}

	public void openMyOrder(View view){
		startActivity(new Intent(getApplicationContext(),MyOrderActivity.class));
		// Opens the order list with a fade-in and shrink transition.
		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_shrinkage_right_below);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Cross_screen_operation.CrossBackOrIndex(event, this, 0);
		return super.onTouchEvent(event);
	}
	public void goBack(View v){
		finish();
	}
}
