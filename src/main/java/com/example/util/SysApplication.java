package com.example.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的活动，退出时全部关闭
 */
public class SysApplication {
	private List<Activity> activities = new LinkedList<Activity>();
	private static SysApplication instance;

	private SysApplication() {
	}

	/**
	 * Created lazily. synchronized keeps two threads from making two instances.
	 */
	public synchronized static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有活动
	 */
	public void exit() {
		// Finished in the order they were added.
		for (Activity activity : activities) {
			activity.finish();
		}
		// Emptied so a later exit does not finish the same activities again.
		activities.clear();
	}
}
