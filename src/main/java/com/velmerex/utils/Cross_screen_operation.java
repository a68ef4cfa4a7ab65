/*
 * Turns a horizontal swipe, fed in as raw touch events, into navigation. A long and fast enough
 * rightward swipe finishes the activity. A leftward swipe opens IndexActivity in CrossBackOrIndex
 * and also finishes in CrossBack. Both methods share the static coordinates and one
 * VelocityTracker, so every event of a gesture (down, moves, up) must go to the same method.
 */
package com.velmerex.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.waterconn.IndexActivity;

public class Cross_screen_operation {
	/**
	 * Start (x1, y1) and end (x2, y2) of a gesture, kept across calls. A value is replaced only
	 * when its event has an x above 0; otherwise the previous gesture's value stays in use.
	 */
	static float x1 = 0;
	static float x2 = 0;
	static float y1 = 0;
	static float y2 = 0;

	/**
	 * Obtained once for the class and fed every event by both methods. Velocity is read only on
	 * ACTION_UP.
	 */
	private static VelocityTracker mVelocityTracker = VelocityTracker.obtain();

	/**
	 * 横向滑动：向右滑关闭当前活动，向左滑进入主页面
	 * 
	 * @param event 点击事件
	 * @param activity  当前活动
	 * @param def  滑动灵敏度 为 1 时需滑过半个屏宽
	 */
	public static void CrossBackOrIndex(MotionEvent event, Activity activity,
			int def) {
		mVelocityTracker.addMovement(event);
		WindowManager manager = activity.getWindowManager();
		Display display = manager.getDefaultDisplay();

		switch (event.getAction()) {

		// 手指按下
		case MotionEvent.ACTION_DOWN:

			if (event.getX() > 0) {
				Toast.makeText(activity, "点击", Toast.LENGTH_SHORT);
				x1 = event.getX();
				y1 = event.getY();
			}
			break;
		// 手指放开
		case MotionEvent.ACTION_UP:
			float u;
			Toast.makeText(activity, "松开", Toast.LENGTH_SHORT);
			// Units of 1000 give pixels per second, so the test below needs more than 100 px/s
			// along x.
			mVelocityTracker.computeCurrentVelocity(1000);

			if (event.getX() > 0) {
				x2 = event.getX();
				y2 = event.getY();
			}
			// Minimum travel: on a 1080-pixel-wide display this is 72 px, or 540 px when def is 1.
			// Any other def keeps the smaller value.
			u = display.getWidth() / 15.0F;
			if (def == 1)
				u = display.getWidth() / 2.0F;
			if (Math.abs(x2 - x1) > u
					&& Math.abs(mVelocityTracker.getXVelocity()) > 100) {
				// x1 < x2 means the finger moved right. Each animation call follows finish or
				// startActivity because it overrides that pending transition.
				if (x1 < x2) {
					// 返回
					activity.finish();
					AnimFactory.SetFromLeftSlideAnim(activity);
				} else {
					// 进入主页面
					Intent intent = new Intent(activity
							.getApplicationContext(), IndexActivity.class);
					activity.startActivity(intent);
					AnimFactory.SetFromRightSlideAnim(activity);
				}
			}
			break;
		}

	}

	/**
	 * 跨屏返回
	 * @param event
	 * @param activity
	 * @param def
	 */
	public static void CrossBack(MotionEvent event, Activity activity, int def) {// 返回界面

		mVelocityTracker.addMovement(event);
		WindowManager manager = activity.getWindowManager();
		Display display = manager.getDefaultDisplay();

		switch (event.getAction()) {

		// 手指按下
		case MotionEvent.ACTION_DOWN:

			if (event.getX() > 0) {
				x1 = event.getX();
				y1 = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			float u;

			mVelocityTracker.computeCurrentVelocity(1000);
			if (event.getX() > 0) {
				x2 = event.getX();
				y2 = event.getY();
			}
			u = display.getWidth() / 15.0F;
			if (def == 1)
				u = display.getWidth() / 2.0F;
			if (Math.abs(x2 - x1) > u
					&& Math.abs(mVelocityTracker.getXVelocity()) > 100) {
				// Both directions finish the activity. Only the animation range differs: 78 to 96
				// for a rightward swipe and 58 to 77 for a leftward one.
				if (x1 < x2) {
					// 返回
					activity.finish();
					AnimFactory.SetFromLeftSlideAnim(activity);
				} else {
					// 返回
					activity.finish();
					AnimFactory.SetFromRightSlideAnim(activity);
				}
			}
			break;
		}

	}

}
