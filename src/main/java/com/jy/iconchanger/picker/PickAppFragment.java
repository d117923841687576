/*
 * Shows the installed launchable apps in a list or a grid, filters them by a case-insensitive
 * search on their names, and turns a tapped app into a launcher-shortcut result for the hosting
 * activity. onCreate blocks until InstalledAppList reports a finished application list, then
 * onStart builds an adapter over mApps for whichever view the "listview" preference selects.
 * Typing replaces mApps and rebuilds that adapter, and the click listener resolves positions
 * against the same mApps. The result intent carries the launch intent, the activity label and an
 * icon bitmap from getIcon, then the activity is finished.
 */
package com.jy.iconchanger.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.jy.iconchanger.InstalledAppList;
import com.jy.iconchanger.ThemeInfo;
import com.jy.iconchanger.ThemeListAdapter;
import com.jy.util.FileCmds;
import com.jy.util.R;

import java.util.ArrayList;

public class PickAppFragment extends Fragment {

	/**
	 * mApplications keeps the full loaded list, while mApps is whatever the adapter currently
	 * shows: the same object when the query is empty, otherwise a new filtered list.
	 */
	private ArrayList<ThemeInfo> mApps, mApplications;
	private ListView appList;
	private GridView appGrid;
	private EditText searchText;
	private SharedPreferences prefs;
	private ThemeListAdapter listAdapter, gridAdapter;
	
	public PickAppFragment() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A load is requested and the loader is marked foreground before polling, so the wait loop
		// below has work to wait on.
		InstalledAppList.update(getActivity());
		InstalledAppList.setForeground();
		// wait loading (the loader may not have begun yet, while no list has been loaded)
		while (!InstalledAppList.isFinished() || InstalledAppList.getApplications() == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
			
			// Checked after every 100 ms sleep; on a loader error the message is toasted, the
			// activity finished and mApps left null.
			if (InstalledAppList.error() != null) {
				Toast.makeText(getActivity(), InstalledAppList.error()+"\nPlease report", Toast.LENGTH_LONG).show();
				getActivity().finish();
				return;
			}
		}
		// Both fields point at one list, so until a query is typed the adapter shows every loaded
		// app.
		mApps = mApplications = InstalledAppList.getApplications();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pick_app, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		prefs = getActivity().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		
		appList = (ListView) getView().findViewById(R.id.picker_app_list);
		appGrid = (GridView) getView().findViewById(R.id.picker_app_grid);
		// The preference defaults to true (list). Only the chosen view gets an adapter and the
		// click listener; onResume hides the other one.
		if (prefs.getBoolean("listview", true)) {
			listAdapter = new ThemeListAdapter(getActivity(), mApps, R.layout.adapter_theme_list);
			appList.setAdapter(listAdapter);
			appList.setOnItemClickListener(listener);
		}
		else {
			gridAdapter = new ThemeListAdapter(getActivity(), mApps, R.layout.adapter_theme_list_grid);
			appGrid.setAdapter(gridAdapter);
			appGrid.setOnItemClickListener(listener);
		}
		
		searchText = (EditText) getView().findViewById(R.id.selector_search);
		final ImageView cancelButton = (ImageView) getView().findViewById(R.id.selector_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text runs afterTextChanged with length 0, which restores the full
				// list.
				searchText.setText("");
				cancelButton.setVisibility(View.INVISIBLE);
			}
		});
		searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				cancelButton.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				// Both sides are lowercased, so the query "map" keeps names such as "Maps" and
				// "Bitmap Tool" and drops "Camera".
				String text = searchText.getText().toString();
				int textlength = text.length();
				
				if (textlength == 0) {
					mApps = mApplications;
				}
				else {
					// A fresh list is built on each change, so mApplications is never modified by
					// filtering.
					mApps = new ArrayList<ThemeInfo>();
					for (ThemeInfo info : mApplications) {
						String name = info.getName();
						if (name.toLowerCase().contains(text.toLowerCase()))
							mApps.add(info);
					}
				}
				// The adapter is replaced rather than updated, and the preference is read again so
				// the filtered list goes to the same view that onStart set up.
				if (prefs.getBoolean("listview", true)) {
					listAdapter = new ThemeListAdapter(getActivity(), mApps, R.layout.adapter_theme_list);
					appList.setAdapter(listAdapter);
				}
				else {
					gridAdapter = new ThemeListAdapter(getActivity(), mApps, R.layout.adapter_theme_list_grid);
					appGrid.setAdapter(gridAdapter);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		InstalledAppList.setForeground();
		SharedPreferences prefs = getActivity().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		// Visibility follows the same preference as onStart, so only the view that holds an
		// adapter is shown.
		if (prefs.getBoolean("listview", true)) {
			appList.setVisibility(View.VISIBLE);
			appGrid.setVisibility(View.GONE);
		}
		else {
			appList.setVisibility(View.GONE);
			appGrid.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen marks the loader background and queues a fresh load of the app list.
		InstalledAppList.setBackground();
		InstalledAppList.update(getActivity());
	}
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes mApps, the list behind the current adapter, so a tap on a filtered
			// result picks the matching entry.
			ThemeInfo app = mApps.get(position);
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// getId is used as the package name and getActivity as the class name of the launcher
			// component.
			shortcutIntent.setClassName(app.getId(), app.getActivity());
			
			Intent intent = new Intent();
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

			try {
				int w, h;
				ComponentName cn = shortcutIntent.getComponent();
				PackageManager pm = getActivity().getPackageManager();
				// If the activity cannot be found, the catch below leaves the result with the
				// launch intent but no name or icon.
				ActivityInfo info = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
				
				Drawable icon = getIcon(info, pm);
				// Each side is capped at 256 px: a 288x288 icon becomes a 256x256 bitmap, while a
				// 96x96 icon keeps its size.
				w = Math.min(icon.getIntrinsicWidth(), 256);
				h = Math.min(icon.getIntrinsicHeight(), 256);
				
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.loadLabel(pm));
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, FileCmds.getBitmap(icon, w, h));
			}
			catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				BugSenseHandler.log("SelectAppActivity", e);
			}
			
			// The result is set and the picker closed whether or not the icon and label lookup
			// succeeded.
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	};
	
	/**
	 * Returns the activity icon, preferring the drawable at the launcher's large-icon density read
	 * from the target app's own resources on API 15 and later; any exception there, or an older
	 * API, falls back to loadIcon.
	 */
	@SuppressLint("NewApi")
	Drawable getIcon(ActivityInfo info, PackageManager pm) {
		Drawable icon;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			try {
				DisplayMetrics mDM = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDM);
				int density;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
					density = am.getLauncherLargeIconDensity();
				}
				else density = mDM.densityDpi;
				
				Resources resources = pm.getResourcesForApplication(info.applicationInfo.packageName);
				// A missing package or icon resource throws here and is caught below, so the
				// caller always gets the loadIcon result instead.
				icon = resources.getDrawableForDensity(info.getIconResource(), density);
			}
			catch (Exception e) {
				icon = info.loadIcon(pm);
			}
		}
		else icon = info.loadIcon(pm);
		
		return icon;
	}
}
