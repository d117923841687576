/*
 * Collects the launchable activities on a background thread, wraps each one in AppData, sorts the
 * list with AppData.NameComparator and stores the result in InstanceData before calling the
 * optional callback. A static state flag keeps a second task from collecting while one is busy. A
 * task started during that time cancels itself and schedules a retry one second later on a static
 * handler. The retry either starts a fresh task or, if a list is already stored, only fires the
 * callback. onPostExecute and onCancelled set the flag back to FREE. The context is held weakly,
 * and losing it cancels the task.
 */
package com.jy.application.picker.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Handler;

import com.jy.application.common.InstanceData;
import com.jy.application.data.AppData;
import com.jy.framework.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppDataCollectTask extends AsyncTask<Void, Integer, ArrayList<AppData>> {
	
	public static final String TAG = "AppDataCollectTask";

	/**
	 * The no-argument Handler is bound to the looper of the thread that first loads this class,
	 * and the delayed retries run there.
	 */
	private static Handler sHandler = new Handler();
	private static State sState = State.FREE;

	private enum State {
		BUSY,
		FREE,
	}
	
	public interface CallBack {
		public void onFinished();
	}

	private WeakReference<Context> mContextRef;
	private CallBack mCallBack;

	public AppDataCollectTask(Context context) {
		this(context, null);
	}
	
	public AppDataCollectTask(Context context, CallBack callBack) {
		mContextRef = new WeakReference<Context>(context);
		mCallBack = callBack;
	}


	@Override
	protected void onPreExecute() {
		AppLog.i(TAG, "onPreExecute() / context : " + mContextRef.get());
		
		synchronized (this) {
			if (State.BUSY == sState) {
				// A task cancelled here still reaches doInBackground, which returns early on
				// isCancelled. Afterwards onCancelled runs instead of onPostExecute.
				cancel(true);
				sHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// If a list is still missing, the retry starts a new task with the same
						// callback. If a list is already stored, only the callback runs. For
						// example, when two tasks start together, the second checks again 1000 ms
						// later and gets onFinished without collecting again.
						if (InstanceData.getInstalledApps() == null) {
							Context context = mContextRef.get();
							AppLog.i(TAG, "pending task / context : " + context);
							if (context != null) {
								new AppDataCollectTask(context, mCallBack).execute();
							}
						} else {
							if (mCallBack != null) {
								mCallBack.onFinished();
							}
						}
					}
				}, 1000);

				cancel(true);
				return ;
			} else {
				sState = State.BUSY;
			}
		}
		
		Context context = mContextRef.get();
		if (context == null) {
			cancel(true);
			AppLog.i(TAG, "onPreExecute() / context is null -> cancel task");
		}
	}

	@Override
	protected ArrayList<AppData> doInBackground(Void... params) {
		AppLog.i(TAG, "doInBackground() / context : " + mContextRef.get());
		
		// This early return covers a cancel made in onPreExecute.
		if (isCancelled()) return null;
		Context context = mContextRef.get();
		if (context == null) {
			AppLog.i(TAG, "doInBackground() : context is null -> cancel task");
			cancel(true);
			return null;
		}

		sleepForAMoment();

		// get intent resolve informations.
		PackageManager pm = context.getPackageManager();

		// ACTION_MAIN with CATEGORY_LAUNCHER matches only the activities that a launcher lists.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
		// On an empty result the task cancels, so nothing is stored and the callback is not
		// called.
		if (apps == null || apps.size() == 0) {
			AppLog.i(TAG, "doInBackground() / apps is null or 0-size -> cancel task (" + apps + ") / context : " + mContextRef.get());
			cancel(true);
			return null;
		}

		ArrayList<AppData> appDatas = new ArrayList<AppData>();
		for (ResolveInfo info : apps) {
			appDatas.add(new AppData(info.activityInfo));
			// Cancellation is checked after each item, and a partly built list is dropped.
			if (isCancelled()) return null;
			sleepForAMoment();
		}

		Collections.sort(appDatas, new AppData.NameComparator(context));
		return appDatas;
	}

	/**
	 * Sleeps for zero milliseconds, and an interruption is ignored.
	 */
	private void sleepForAMoment() {
		try {
			Thread.sleep(0);
		} catch (InterruptedException e) {
		}
	}
	
	@Override
	protected void onPostExecute(ArrayList<AppData> appDatas) {
		AppLog.i(TAG, "onPostExecute() / appDatas:" + (appDatas == null? "null" : appDatas.size() + " / context : " + mContextRef.get()));
		
		synchronized (this) {
			sState = State.FREE;
		}
		
		// The callback runs only after a list has been stored, so callers can read it from
		// InstanceData.
		if (appDatas != null) {
			InstanceData.setInstalledApps(appDatas);
			if (mCallBack != null) mCallBack.onFinished();
		}
	}
	
	@Override
	protected void onCancelled() {
		AppLog.i(TAG, "onCancelled() context : " + mContextRef.get());
		
		synchronized (this) {
			sState = State.FREE;
		}
	}
}
