package com.example.waterconn;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.example.util.SysApplication;
import com.velmerex.utils.Cross_screen_operation;

/**
 * 关于
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Registered so that SysApplication.exit finishes it as well.
		SysApplication.getInstance().addActivity(this);
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch also goes to the cross-screen swipe handler, and the default handling still
		// runs after it.
		Cross_screen_operation.CrossBackOrIndex(event, this, 0);
		return super.onTouchEvent(event);
	}
}
