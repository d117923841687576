/*
 * Sets up process-wide services once, when the process starts: the analytics tracker keyed by the
 * app version string and package name, crash reporting, and a background AppDataCollectTask.
 */
package com.jy.application;

import android.app.Application;

import com.jy.application.picker.app.AppDataCollectTask;
import com.jy.framework.AnalyticUtils;
import com.jy.framework.CrashUtils;
import com.jy.iconchanger.ad.R;

public class CustomApplication extends Application{
	
	@Override
	public void onCreate() {
		super.onCreate();
		AnalyticUtils.initTracker(this, getString(R.string.app_version), getPackageName(), null);
		
		CrashUtils.start(this);
		
		new AppDataCollectTask(this).execute();
	}
	
}
