/*
 * Holds process-wide state: a static self-reference set in onCreate, a list of activities that
 * callers add and remove by hand, the single LockPatternUtils, and a count of resumed activities
 * kept by lifecycle callbacks. getInstance returns null until onCreate has run. The count rises on
 * each resume and falls on each pause, so isRunningForeground is true only while some activity
 * sits between onResume and onPause.
 */
package com.ixrirel.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.way.pattern.LockPatternUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	private static MyApplication mInstance;
	/**
	 * Filled only through addActivity and removeActivity; the lifecycle callbacks below never
	 * touch it.
	 */
	private final List<Activity> mActivities = new ArrayList<Activity>();
	private LockPatternUtils mLockPatternUtils;
	// 当前处于前台（resumed）的页面数
	private int mResumedCount;

	public static MyApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// Created once per process here, so every caller of getLockPatternUtils shares this
		// instance.
		mLockPatternUtils = new LockPatternUtils(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				mResumedCount++;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// Android pauses the old activity before resuming the new one, so the count passes
				// through 0 for a moment during a switch between screens.
				mResumedCount--;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	// 关闭除 activity 外的所有页面
	public void clearAllActivity(Activity activity) {
		// Loops over a copy because removing from mActivities while iterating it directly would
		// throw ConcurrentModificationException. The kept activity is matched by reference; if it
		// is not in the list, every listed activity is finished.
		for (Activity a : new ArrayList<Activity>(mActivities)) {
			if (a != activity) {
				a.finish();
				mActivities.remove(a);
			}
		}
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

	// 是否有本应用的页面在前台
	public boolean isRunningForeground(Context context) {
		return mResumedCount > 0;
	}
}
