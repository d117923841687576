/*
 * Builds the cached lists of launcher apps and shortcut-providing activities that InstalledAppList
 * hands out. It reads and writes InstalledAppList's static fields directly. isFinished keeps runs
 * from overlapping, isCancelled stops a loop, isBackground slows it down, and error with
 * errContent reports why a run stopped. Each activity that PackageManager returns becomes a
 * ThemeInfo holding its icon, package, class name and label.
 */
package com.jy.iconchanger;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AppListLoader implements Runnable {
	@Override
	public void run() {
		// A second run started while one is in progress returns here. The flag is cleared before
		// any work is done.
		if(!InstalledAppList.isFinished) return;
		InstalledAppList.isFinished = false;
		InstalledAppList.isCancelled = false;
		InstalledAppList.error = false;
		
		if(InstalledAppList.context==null){
			InstalledAppList.error = true;
			InstalledAppList.errContent = "Error occured : no context";
			return;
		}
		
		final PackageManager packageManager = InstalledAppList.context.getPackageManager();
		// MAIN with LAUNCHER category matches the activities a home screen shows as app icons.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = packageManager.queryIntentActivities(
				mainIntent, 0);

		if (apps == null) {
			InstalledAppList.error = true;
			InstalledAppList.errContent = "Error occured : null app";
			return;
		}
		if(apps.size()==0){
			InstalledAppList.error = true;
			InstalledAppList.errContent = "Error occured : app size zero";
			return;
		}

		GoogleAnalyticsTracker.getInstance().trackEvent("Default", "Visitor",
				"app num", apps.size());

		// A new list replaces the previous one, so getApplications returns this list while it is
		// still being filled.
		InstalledAppList.mApplications = new ArrayList<ThemeInfo>();
		for (ResolveInfo resolveInfo : apps) {
			String label = resolveInfo.loadLabel(packageManager).toString();
			ThemeInfo cApp = new ThemeInfo(resolveInfo.loadIcon(packageManager),
					resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name, label,false);
			InstalledAppList.mApplications.add(cApp);
			// Cancellation is checked after each entry is added.
			if (InstalledAppList.isCancelled)
				return;
			// In background mode each entry costs an extra 20 ms, so 100 apps add about 2 seconds.
			if (InstalledAppList.isBackground) {
				try {
					Thread.sleep(20);
				} catch (Exception ex) {
				}
			}
		}
		
		// Only the app list is sorted, by label; the shortcut list keeps PackageManager's order.
		Collections.sort(InstalledAppList.mApplications, new NameComparator());
		
		// With no category, this matches every activity that can create a shortcut.
		Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT, null);
		List<ResolveInfo> shortcuts = packageManager.queryIntentActivities(shortcutIntent,0);
		
		if (shortcuts == null) {
			InstalledAppList.error = true;
			InstalledAppList.errContent = "Error occured : null shortcut";
			return;
		}
		if(shortcuts.size()==0){
			InstalledAppList.error = true;
			InstalledAppList.errContent = "Error occured : shortcut size zero";
			return;
		}

		InstalledAppList.mShortcuts = new ArrayList<ThemeInfo>();

		for (ResolveInfo resolveInfo : shortcuts) {
			String label = resolveInfo.loadLabel(packageManager).toString();
			ThemeInfo cApp = new ThemeInfo(resolveInfo.loadIcon(packageManager),
					resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name, label,false);

			
			InstalledAppList.mShortcuts.add(cApp);
			if (InstalledAppList.isCancelled)
				return;
			if (InstalledAppList.isBackground) {
				try {
					Thread.sleep(20);
				} catch (Exception ex) {
				}
			}
			
		}

		// This is reached only after both lists are fully built.
		InstalledAppList.isFinished = true;
	}
}
