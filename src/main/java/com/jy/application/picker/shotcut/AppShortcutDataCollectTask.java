/*
 * Collects, off the main thread, every activity that answers ACTION_CREATE_SHORTCUT, wraps each
 * one as AppData, sorts them by name and stores the list in InstanceData before calling an
 * optional callback. A static state flag marks a collection in progress: onPreExecute sets it to
 * BUSY, and onPostExecute or onCancelled sets it back to FREE. A task started while the flag is
 * BUSY cancels itself and posts a new copy of itself one second later. The context is held weakly,
 * and each step stops when it has been cleared.
 */
package com.jy.application.picker.shotcut;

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

public class AppShortcutDataCollectTask extends AsyncTask<Void, Integer, ArrayList<AppData>> {
	public static final String TAG = "AppShortcutDataCollectTask";

	public interface CallBack {
		void onFinished();
	}

	private enum State {
		BUSY, FREE
	}

	private WeakReference<Context> mContextRef;
	private CallBack mCallBack;
	/**
	 * Shared by all instances; this flag, not the task object, decides whether a new collection
	 * may start.
	 */
	private static State sState = State.FREE;
	private static Handler sHandler = new Handler();

	public AppShortcutDataCollectTask(Context context) {
		this(context, null);
	}

	public AppShortcutDataCollectTask(Context context, CallBack callBack) {
		// Held weakly so a pending or running task does not keep the context alive; each phase
		// re-reads it and cancels when it is gone.
		mContextRef = new WeakReference<Context>(context);
		mCallBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		AppLog.i(TAG, "onPreExecute() / context : " + mContextRef.get());
		synchronized (AppShortcutDataCollectTask.this) {
			if (sState == AppShortcutDataCollectTask.State.BUSY) {
				cancel(true);
				// retry later while another collection is still running
				sHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Context context = mContextRef.get();
						AppLog.i(TAG, "pending task / context : " + context);
						if (context != null) {
							// The retry carries the same context and callback and passes through
							// this same check, so it may defer itself again if the flag is still
							// BUSY.
							new AppShortcutDataCollectTask(context, mCallBack).execute();
						}
					}
				}, 1 * 1000);
				cancel(true);
				return;
			} else {
				sState = AppShortcutDataCollectTask.State.BUSY;
			}
		}
		// The flag is already BUSY here, so a cancel for a missing context relies on onCancelled
		// to free it again.
		Context context = mContextRef.get();
		if (context == null) {
			cancel(true);
			AppLog.i(TAG, "onPreExecute() / context is null -> cancel task");
		}

	}

	@Override
	protected ArrayList<AppData> doInBackground(Void... params) {
		AppLog.i(TAG, "doInBackground() / context : " + mContextRef.get());
		if (isCancelled()) {
			return null;
		}
		Context context = mContextRef.get();
		if (context == null) {
			AppLog.i(TAG, "doInBackground() : context is null -> cancel task");
			cancel(true);
			return null;
		}

		sleepForAMoment();

		PackageManager pm = context.getPackageManager();

		Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT, null);
		List<ResolveInfo> apps = pm.queryIntentActivities(shortcutsIntent, 0);
		// An empty result cancels rather than returning an empty list, so the list already in
		// InstanceData is kept and the callback is not called.
		if (apps == null || apps.size() == 0) {
			AppLog.i(TAG, "doInBackground() / apps is null or 0-size -> cancel task (" + apps + ") / context : "
					+ mContextRef.get());
			cancel(true);
			return null;
		}

		ArrayList<AppData> shortcutDatas = new ArrayList<AppData>();

		for (ResolveInfo app : apps) {
			shortcutDatas.add(new AppData(app.activityInfo));
			// Cancellation is checked after each item so a cancelled run stops early; returning
			// null means onPostExecute stores nothing.
			if (isCancelled()) {
				return null;
			}
			sleepForAMoment();
		}

		Collections.sort(shortcutDatas, new AppData.NameComparator(context));
		return shortcutDatas;
	}

	private void sleepForAMoment() {
		try {
			// Sleeps zero milliseconds; an interrupt is swallowed.
			Thread.sleep(0L);
		} catch (InterruptedException ignore) {
		}
	}

	@Override
	protected void onPostExecute(ArrayList<AppData> shortcutDatas) {
		AppLog.i(
				TAG,
				"onPostExecute() / shortcutDatas:"
						+ (shortcutDatas == null ? "null" : shortcutDatas.size() + " / context : " + mContextRef.get()));
		synchronized (this) {
			sState = AppShortcutDataCollectTask.State.FREE;
		}
		// A null result leaves InstanceData untouched and skips the callback.
		if (shortcutDatas != null) {
			InstanceData.setInstalledShortcuts(shortcutDatas);
			if (mCallBack != null) {
				mCallBack.onFinished();
			}
		}
	}

	@Override
	protected void onCancelled() {
		AppLog.i("ShortcutDataCollectTask", "onCancelled() context : " + mContextRef.get());
		synchronized (this) {
			sState = AppShortcutDataCollectTask.State.FREE;
		}
	}
}
