/*
 * Keeps one shared registry of open activities so they can all be finished together, plus a
 * package name and a proxy flag. Callers reach it through getInstance, which creates the single
 * instance on first use.
 */
package com.gd.gdcore.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GDApplication {
	public List<Activity> listAct = new ArrayList<Activity>();
	private static GDApplication instance;
	public String packageName;

	public boolean isProxy;//标记是否默认为代理模式

	private GDApplication() {
	}

	public synchronized static GDApplication getInstance() {
		if (null == instance) {
			instance = new GDApplication();
		}
		return instance;
	}

	// add Activity
	public void addActivity(Activity act) {
		// The contains check keeps each activity listed once, so a repeated add is ignored.
		if (!listAct.contains(act)) {
			listAct.add(act);
		}
	}

	// remove Activity
	public void removeActivity(Activity act) {
		if (listAct.contains(act)) {
			listAct.remove(act);
		}
	}

	// close all Activity
	public void finishActivity() {
		for (Activity act : listAct) {
			if (!act.isFinishing()) {
				act.finish();
			}
		}
	}
	//判断传进的Activity是否是栈当中仅剩的最后一个Activity
	public boolean isExistCurrentActivity(Activity activity){
		// True only when exactly one activity is tracked and it is the given one; with two tracked
		// it is false even if one of them matches.
		if(listAct.size() == 1 && listAct.contains(activity)){
			return true;
		}
		return false;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isProxy() {
		return isProxy;
	}
}
