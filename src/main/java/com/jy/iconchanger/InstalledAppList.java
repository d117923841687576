/*
 * Static cache of the app and shortcut lists, filled by one shared AppListLoader that runs on a
 * new thread for each load. update limits how often a load runs, while doUpdate only checks that
 * no load is running. Callers read the results through getApplications, getShortcuts and error,
 * and steer a running load through cancel and the foreground and background setters.
 */
package com.jy.iconchanger;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;

public class InstalledAppList {
	static ArrayList<ThemeInfo> mApplications;
	static ArrayList<ThemeInfo> mShortcuts;
	private static long updatedTime;
	static Context context;
	static boolean isCancelled = false;
	static boolean isBackground = true;

	static boolean error;
	static String errContent;
	
	static boolean isFinished = true;
	
	private static Runnable runnable = new AppListLoader();

	public synchronized static void update(Context context) {
		long now = SystemClock.elapsedRealtime();
		// The first call records the time and always loads. updatedTime is set only here, so the
		// 300000 ms window counts from that first call. For example, a call at 2 minutes with both
		// lists present is skipped, and one at 6 minutes reloads.
		if (updatedTime == 0) {
			updatedTime = now;
		} else if ((now - updatedTime < 300000 && mApplications != null && mShortcuts != null)
				|| !isFinished())
			return;
		InstalledAppList.context = context;
		Thread t = new Thread(runnable);
		t.start();
	}

	/**
	 * Like update but with no time window, so it reloads whenever no load is running.
	 */
	public static void doUpdate(Context context) {
		long now = SystemClock.elapsedRealtime();
		if (updatedTime == 0) {
			updatedTime = now;
		} 
		else if (!isFinished())
			return;
		InstalledAppList.context = context;
		Thread t = new Thread(runnable);
		t.start();
	}

	public static ArrayList<ThemeInfo> getApplications() {
		return mApplications;
	}

	public static ArrayList<ThemeInfo> getShortcuts() {
		return mShortcuts;
	}

	public static void cancel() {
		isCancelled = true;
	}

	public static void setForeground() {
		isBackground = false;
	}

	public static void setBackground() {
		isBackground = true;
	}

	public static boolean isFinished() {
		return isFinished;
	}
	
	/**
	 * Returns null when the last run recorded no error.
	 */
	public static String error() {
		if(error)
			return errContent;
		else
			return null;
	}
}
