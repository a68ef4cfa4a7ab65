package com.example.waterconn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velmerex.data.UserlogServices;
import com.velmerex.pojo.USERLOG;

import java.util.ArrayList;

/**
 * 启动界面：记住了登录的用户直接进入主页，否则进入登录界面
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ArrayList<USERLOG> userlogs = new UserlogServices(getApplicationContext()).getall();
		Intent intent;
		// Any stored login counts. The first stored user's name goes to the home screen.
		if (userlogs.size() > 0) {
			intent = new Intent(this, IndexActivity.class);
			intent.putExtra("USERNAME", userlogs.get(0).USERNAME);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
		// Finished so that Back from the next screen does not return here.
		finish();
	}
}
