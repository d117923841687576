/*
 * Wraps one launchable activity's ActivityInfo and lazily derives its label, icon and launch
 * intent from it. The label and the intent are kept per instance in a Cache object. Icons go into
 * one LRU cache shared by all instances and keyed by hashCode(), which comes from the
 * ActivityInfo. Because equals and hashCode both delegate to the ActivityInfo, two wrappers of the
 * same info share one cached icon. NameComparator sorts instances by label through a weakly held
 * Context.
 */
package com.jy.application.data;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.jy.application.common.InstanceData;

import java.lang.ref.WeakReference;
import java.util.Comparator;

public class AppData
{
	private ActivityInfo mActivityInfo;
	private Cache cache;
	
	public AppData(ActivityInfo activityinfo)
	{
		mActivityInfo = activityinfo;
		cache = new Cache();
	}
	
	/**
	 * Loads the label from the PackageManager on the first call only; later calls return the
	 * stored string even if a different Context is passed.
	 */
	public String getName(Context context)
	{
		if(cache.name == null)
			cache.name = mActivityInfo.loadLabel(context.getPackageManager()).toString();
		
		return cache.name;
	}
	
	/**
	 * If a target density is known and the platform is API 15 or newer, the icon is loaded from
	 * the activity's own resources at that density and returned at once. Otherwise, or if the
	 * package is not found, loadIcon is used and its result is stored in the shared cache.
	 */
	@SuppressLint("NewApi")
	public Drawable getIcon(Context context)
	{
		Drawable drawable = Cache.sDrawableCache.get(hashCode());
		if(drawable == null)
		{
			int densityDpi = InstanceData.getDensityDpi();
			PackageManager pm = context.getPackageManager();
			
			if(densityDpi > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			{
				try
				{
					Resources resources = pm.getResourcesForActivity(getComponentName(mActivityInfo));
					drawable = resources.getDrawableForDensity(mActivityInfo.getIconResource(), densityDpi);
					
					return drawable;
				}
				catch (PackageManager.NameNotFoundException e)
				{
				}
			}
		
			drawable = mActivityInfo.loadIcon(pm);
			Cache.sDrawableCache.put(hashCode(), drawable);
		}
		
		return drawable;
	}
	
	/**
	 * Builds a MAIN/LAUNCHER intent aimed at this activity once and returns that same instance on
	 * later calls.
	 */
	public Intent getIntent()
	{
		if(cache.intent == null)
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(getComponentName(mActivityInfo));
			
			cache.intent = intent;
		}
		
		return cache.intent;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(o instanceof AppData)
		{
			return mActivityInfo.equals(((AppData)o).mActivityInfo);
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		
		return mActivityInfo.hashCode();
	}
	
	private static ComponentName getComponentName(ActivityInfo info)
	{
		return new ComponentName(info.packageName, info.name);
	}
	
	public static class NameComparator implements Comparator<AppData>
	{
		private WeakReference<Context> mContextRef;
		public NameComparator(Context context)
		{
			mContextRef = new WeakReference<>(context);
		}
		
		/**
		 * Returns 0 when the Context has been collected, or when a NullPointerException arises
		 * while fetching or comparing labels, so such pairs sort as equal.
		 */
		public int compare(AppData lhs, AppData rhs)
		{
			int result = 0;
			Context context = mContextRef.get();
			if(context != null)
			{
				try
				{
					result = lhs.getName(context).compareTo(rhs.getName(context));
				}
				catch(NullPointerException e)
				{
					result = 0;
				}
			}
			
			return result;
		}
	}
	
	public static class Cache
	{
		private static LruCache<Integer, Drawable> sDrawableCache;
		static
		{
			// holds up to 50 icons, each counted as one entry
			sDrawableCache = new LruCache<Integer, Drawable>(50)
			{
				@Override
				protected int sizeOf(Integer key, Drawable value)
				{
					return 1;
				}
			};
		}
		
		public String name;
		public String icon;
		public Intent intent;
	}
}
