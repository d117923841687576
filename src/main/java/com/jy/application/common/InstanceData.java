package com.jy.application.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.jy.application.data.AppData;

import java.util.ArrayList;

/**
 * 목적 <br />
 * - 액티비티가 전환되어도 공유하고 싶은 데이터에 사용한다. <br />
 * - 저장된 데이터가 다른 곳에서 마음대로 변경되지 못하게 예방하는 것이 필요하다. <br />
 * 
 */
public class InstanceData {

	
	/** 디바이스 dpi( dpi별 아이콘 해상도를 지정하기 위해서 필요. ) */
	private static int sDensityDpi = 0;
	
	/** 설치된 앱 리스트(application) */
	private static ArrayList<AppData> sInstalledApps = new ArrayList<AppData>();		
	/** 설치된 앱 리스트(shortcut) */
	private static ArrayList<AppData> sInstalledShortcuts = new ArrayList<AppData>();
	
	
	/**
	 * Stays 0 until setDensityDpi runs on API 15 or later; callers treat 0 as unset.
	 */
	public static int getDensityDpi(){
		return sDensityDpi;
	}
	@SuppressLint("NewApi")
	public static void setDensityDpi(Activity activity){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			DisplayMetrics metric = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			
			ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
			// Stores the launcher's large-icon density, not the display density.
			sDensityDpi = mActivityManager.getLauncherLargeIconDensity();
		}
	}
	
	
	/**
	 * Copies the contents, so later changes to the caller's list do not affect the shared one.
	 */
	public static void setInstalledApps(ArrayList<AppData> apps) {
		sInstalledApps.clear();
		sInstalledApps.addAll(apps);
	}
	
	
	public static ArrayList<AppData> getInstalledApps() {
		// Returns a copy of the list, so callers can clear or reorder it freely; the AppData
		// objects themselves are shared.
		return (ArrayList<AppData>) sInstalledApps.clone();
	}
	
	
	
	public static void setInstalledShortcuts(ArrayList<AppData> apps) {
		sInstalledShortcuts.clear();
		sInstalledShortcuts.addAll(apps);
	}
	
	
	public static ArrayList<AppData> getInstalledShortcuts() {
		return (ArrayList<AppData>) sInstalledShortcuts.clone();
	}
	
	
	
	
}
