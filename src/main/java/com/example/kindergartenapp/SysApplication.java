/*
 * Process-wide registry of activities: getInstance lazily creates one shared object and screens
 * add themselves to its list in onCreate.
 */
package com.example.kindergartenapp;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 已打开界面的登记表
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * synchronized so two threads calling at once cannot create two instances.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
