/*
 * Wraps the ActivityInfo of an icon-pack activity and resolves its label and icon through the
 * PackageManager, while subclasses supply only the intent that opens the pack. Icons load at the
 * density stored in InstanceData when one is set, and NameComparator sorts packs by label.
 */
package com.jy.application.change_icon.data;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.jy.application.common.InstanceData;

import java.lang.ref.WeakReference;
import java.util.Comparator;

public abstract class AbsIconPackData {

	private ActivityInfo mActivityInfo;

	protected AbsIconPackData(ActivityInfo activityInfo) {
		mActivityInfo = activityInfo;
	}

	protected ActivityInfo getActivityInfo() {
		return mActivityInfo;
	}

	public String getName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		return mActivityInfo.loadLabel(packageManager).toString();
	}

	@SuppressLint("NewApi")
	public Drawable getIcon(Context context) {
		int densityDpi = InstanceData.getDensityDpi();
		PackageManager packageManager = context.getPackageManager();

		// A density of 0 means InstanceData.setDensityDpi never stored one, and
		// getDrawableForDensity needs API 15, so either case goes straight to loadIcon.
		if (densityDpi > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			try {
				Resources resources = packageManager
						.getResourcesForActivity(getComponentName(mActivityInfo));
				return resources.getDrawableForDensity(
						mActivityInfo.getIconResource(), densityDpi);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		// Also reached when the pack's resources cannot be found, giving the icon at the default
		// density.
		return mActivityInfo.loadIcon(packageManager);
	}

	public abstract Intent getIntent();
	
	private static ComponentName getComponentName(ActivityInfo info) {
		return new ComponentName(info.packageName, info.name);
	}

	public static class NameComparator implements Comparator<AbsIconPackData> {

		/**
		 * Held weakly so a sorted list does not keep an activity alive; once the context is
		 * collected, every pair compares as 0 and the order is left as is.
		 */
		private WeakReference<Context> mContextRef;

		public NameComparator(Context context) {
			mContextRef = new WeakReference<Context>(context);
		}

		@Override
		public int compare(AbsIconPackData appData1, AbsIconPackData appData2) {
			int result = 0;
			Context context = mContextRef.get();
			if (context != null) {
				try {
					result = appData1.getName(context).compareTo(
							appData2.getName(context));
				} catch (NullPointerException npe) {
				}
			}

			return result;
		}
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof AbsIconPackData) {
			AbsIconPackData appData = (AbsIconPackData) o;
			// Equality and hashCode rest on the ActivityInfo alone, so two subclasses wrapping the
			// same one are equal.
			result = mActivityInfo.equals(appData.mActivityInfo);
		}

		return result;
	}

	@Override
	public int hashCode() {
		return mActivityInfo.hashCode();
	}
}
