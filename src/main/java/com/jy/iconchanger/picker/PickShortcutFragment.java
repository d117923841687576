/*
 * Lists apps that offer shortcut-creation activities, starts the tapped one with
 * ACTION_CREATE_SHORTCUT, and hands the extras it returns back as the hosting activity's result.
 * onCreate waits for InstalledAppList's shortcut list the same way the app picker waits for
 * applications, and onStart binds that list to the ListView. The answer arrives in
 * onActivityResult, matched by REQ_SHORTCUT; every path that reaches a result there finishes the
 * activity.
 */
package com.jy.iconchanger.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jy.iconchanger.InstalledAppList;
import com.jy.iconchanger.ThemeInfo;
import com.jy.iconchanger.ThemeListAdapter;
import com.jy.util.R;

import java.util.ArrayList;

public class PickShortcutFragment extends Fragment {

	private ArrayList<ThemeInfo> mShortcuts;
	private ThemeListAdapter myAdapter;
	private ListView appList;
	
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int REQ_SHORTCUT = 0;
	
	public PickShortcutFragment() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InstalledAppList.update(getActivity());
		InstalledAppList.setForeground();
		// wait loading (the loader may not have begun yet, while no list has been loaded)
		while (!InstalledAppList.isFinished() || InstalledAppList.getShortcuts() == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
			
			// Checked after every 100 ms sleep; on a loader error the message is toasted, the
			// activity finished and mShortcuts left null.
			if (InstalledAppList.error() != null) {
				Toast.makeText(getActivity(), InstalledAppList.error()+"\nPlease report", Toast.LENGTH_LONG).show();
				getActivity().finish();
				return;
			}
		}
		mShortcuts = InstalledAppList.getShortcuts();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pick_shortcut, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		myAdapter = new ThemeListAdapter(getActivity(), mShortcuts);
		
		appList = (ListView) getView().findViewById(R.id.picker_shortcut_list);
		appList.setAdapter(myAdapter);
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ThemeInfo shortcut = mShortcuts.get(position);
				// The explicit component makes that app's own shortcut-creation activity run and
				// return its shortcut data to this fragment.
				Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
				shortcutIntent.setClassName(shortcut.getId(), shortcut.getActivity());
				startActivityForResult(shortcutIntent, REQ_SHORTCUT);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		InstalledAppList.setForeground();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		InstalledAppList.setBackground();
		InstalledAppList.update(getActivity());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, such as the user backing out of the other app's screen,
		// cancels the whole picker.
		if (resultCode != Activity.RESULT_OK) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
			return;
		}
		
		switch (requestCode) {
		case REQ_SHORTCUT:
			// With no extras the activity finishes without a result being set here.
			if (data.getExtras() == null) {
				getActivity().finish();
			}
			else {
				Intent intent = new Intent();
				// All returned extras (shortcut intent, name, icon) are copied into a fresh result
				// intent.
				intent.putExtras(data.getExtras());
				Intent shortcut = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				// A shortcut intent using the CALL_PRIVILEGED action is rewritten to ACTION_CALL
				// before it is returned; any other action passes through unchanged.
				if (shortcut != null && "android.intent.action.CALL_PRIVILEGED".equals(shortcut.getAction())) intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut.setAction(Intent.ACTION_CALL));
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
			break;
		}
	}
}
