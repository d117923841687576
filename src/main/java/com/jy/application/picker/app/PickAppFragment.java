/*
 * Shows the launchable apps in a grid with a search box, and returns the tapped app to the hosting
 * activity as a shortcut result. onCreate starts AppDataCollectTask, and its callback reloads
 * mApps from InstanceData and refreshes the adapter. onStart does the same refresh for the case
 * where a list was already stored. Typing filters mApps in place. A tap saves the app's icon to a
 * file, sets RESULT_OK with the shortcut intent and name, and finishes the activity.
 */
package com.jy.application.picker.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.jy.application.Const;
import com.jy.application.common.InstanceData;
import com.jy.application.data.AppData;
import com.jy.framework.AppLog;
import com.jy.framework.image.Convert;
import com.jy.iconchanger.ad.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class PickAppFragment extends Fragment {
	private GridView mGridView;
	private PickAppAdapter mAdapter;
	
	private EditText mSearchTextView;
	private ArrayList<AppData> mApps;

	private ImageView mCancelButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The callback runs on the main thread, from onPostExecute or the task's handler, so it
		// can touch the views directly.
		new AppDataCollectTask(getActivity(), new AppDataCollectTask.CallBack() {
			@Override
			public void onFinished() {
				updateAppList();
				if(mApps == null) {
					AppLog.i(TAG, "onFinished() mApps : null");
				} else {
					AppLog.i(TAG, "onFinished() mApps : " + mApps.size());
				}
				updateAdapter();
			}
		}).execute();
	}
	
	private static final String TAG = "PickAppFragment";
	
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pick_app, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGridView = (GridView)getView().findViewById(R.id.picker_app_grid);
		mSearchTextView = (EditText) getView().findViewById(R.id.selector_search);
		mCancelButton = (ImageView) getView().findViewById(R.id.selector_cancel);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is cleared before the button is hidden, because clearing it fires
				// onTextChanged, which makes the button visible again.
				mSearchTextView.setText("");
				mCancelButton.setVisibility(View.INVISIBLE);
			}
		});
		
	}

	@Override
	public void onStart() {
		super.onStart();

		// This covers a list that was stored before the fragment started, when the task's callback
		// may already have fired.
		updateAppList();

		updateAdapter();
		
		mGridView.setOnItemClickListener(mItemClickListener);
		
		mSearchTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit shows the cancel button, including clearing the text by hand.
				mCancelButton.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String search = mSearchTextView.getText().toString().trim();
				ArrayList<AppData> apps = InstanceData.getInstalledApps();

				// An empty or whitespace-only query restores the full list. Otherwise the query is
				// matched as a case-insensitive substring of each app's name, so "cal" keeps both
				// "Calculator" and "Calendar".
				if (search.length() == 0) {
					mApps.clear();
					mApps.addAll(apps);
					
				} else {
					mApps.clear();
					for (AppData app : apps) {
						final String title = app.getName(getActivity());
						if (title.toLowerCase(Locale.getDefault()).contains(search.toLowerCase(Locale.getDefault()))) {
							mApps.add(app);
						}
					}
				}
				updateAdapter();
			}
		});
		
		showHelpIfNeeded();
	}

	private void updateAdapter() {
		// With an empty list, no adapter is created; an existing one is told the list emptied.
		if (mApps == null || (mApps.size() == 0 && mAdapter == null)) {
			return ;
		}
		
		// The adapter is created once, from the first non-empty list. Later calls only notify it,
		// because mApps is refreshed in place and never replaced once it is set.
		if (mAdapter == null) {
			mAdapter = new PickAppAdapter(getActivity(), mApps);
			mGridView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The first call adopts the stored list. Later calls refill the same object, so the reference
	 * held by the adapter stays current.
	 */
	private void updateAppList() {
		if (mApps == null) {
			mApps  = InstanceData.getInstalledApps();
		} else {
			mApps.clear();
			mApps.addAll(InstanceData.getInstalledApps());
		}
	}

	private void showHelpIfNeeded() {
    	SharedPreferences pref = getActivity().getSharedPreferences("SharedPreferences", 0);
    	// The flag defaults to true and is written false before the help is shown, so the help
    	// appears only on the first pick.
    	if(pref.getBoolean("firstpick", true)) {
    		pref.edit().putBoolean("firstpick", false).commit();

    		Style.Builder b = new Style.Builder();
    		b.setDuration(4000);
    		b.setBackgroundColorValue(getResources().getColor(R.color.holo_green_light));
    		b.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    		
    		Crouton.makeText(getActivity(), R.string.help_picker, b.build()).show();
    	}
    }

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mApps, which is the filtered list the grid shows, so taps stay
			// correct while a search is active.
			AppData app = mApps.get(position);

			Intent intent = new Intent();

			Drawable d = app.getIcon(parent.getContext());

			// Each side is capped separately. A 512x512 icon becomes 256x256 and a 96x96 icon
			// stays 96x96, but a 512x128 icon becomes 256x128, which changes its aspect ratio.
			int iconWidth = Math.min(d.getIntrinsicWidth(), 256);
			int iconHeight = Math.min(d.getIntrinsicHeight(), 256);

			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, app.getIntent());
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getName(getActivity()));

			try {
				// A failed save is only logged, and the result is still returned.
				Convert.saveBitmap(Convert.getBitmap(d, iconWidth, iconHeight), Const.getIconFilePath(getActivity()) + ".icon");
			} catch (IOException e) {
				AppLog.e(TAG, "이미지 파일 저장 실패", e);
			}

			// RESULT_OK carries the shortcut intent and name back to the caller before the picker
			// closes.
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	};

}
