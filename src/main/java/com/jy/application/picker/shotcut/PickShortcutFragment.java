/*
 * Shows the shortcut-creating activities in a list, launches the one tapped for a result and hands
 * that result to the host activity, which then finishes. onCreate starts the collection task,
 * whose callback reloads the list from InstanceData and refreshes the adapter. onStart reloads
 * from whatever InstanceData holds at that moment, so earlier data can appear before the task
 * finishes.
 */
package com.jy.application.picker.shotcut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jy.application.common.InstanceData;
import com.jy.application.data.AppData;
import com.jy.framework.AppLog;
import com.jy.iconchanger.ad.R;

import java.util.ArrayList;

public class PickShortcutFragment extends Fragment {

	private static final int REQ_SHORTCUT = 0;

	private ListView mListView;
	private ArrayList<AppData> mApps;
	private PickShortcutAdapter mAdapter;

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// The position indexes mApps, the same list the adapter is built over, so rows and
			// data stay aligned.
			AppData app = mApps.get(position);

			Intent shortcut = app.getIntent();
			startActivityForResult(shortcut, REQ_SHORTCUT);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new AppShortcutDataCollectTask(getActivity(), new AppShortcutDataCollectTask.CallBack() {
			@Override
			public void onFinished() {
				updateShortcutList();
				if (mApps == null) {
					AppLog.i("PickAppFragment", "onFinished() mApps : null");
				} else {
					AppLog.i("PickAppFragment", "onFinished() mApps : " + mApps.size());
				}
				updateAdapter();
			}
		}).execute();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pick_shortcut, container, false);

		mListView = (ListView) v.findViewById(R.id.picker_shortcut_list);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Relies on onCreateView having already set mListView.
		mListView.setOnItemClickListener(listener);
		updateShortcutList();
		updateAdapter();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_SHORTCUT:
			// The result code and data are forwarded unchanged, and the picker closes whether the
			// shortcut was created or cancelled.
			getActivity().setResult(resultCode, data);
			getActivity().finish();
			break;
		}
	}

	private void updateAdapter() {
		// Without data, no adapter is attached and an existing one is left as it is.
		if (mApps == null || mApps.size() == 0) {
			return;
		}
		if (mAdapter == null) {
			mAdapter = new PickShortcutAdapter(getActivity(), mApps);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void updateShortcutList() {
		if (mApps == null) {
			// The first call adopts the list object from InstanceData; later calls refill mApps in
			// place so the adapter built over it sees the new rows after notifyDataSetChanged.
			mApps = InstanceData.getInstalledShortcuts();
		} else {
			mApps.clear();
			mApps.addAll(InstanceData.getInstalledShortcuts());
		}
	}

}
