/*
 * Shows installed apps in a grid and returns the tapped app's icon as a Bitmap to the caller. The
 * list starts from InstanceData's cached copy and is refreshed once AppDataCollectTask finishes.
 * The grid adapter is created only once the list is non-empty.
 */
package com.jy.application.change_icon.default_icons;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jy.application.activity.JSherlockActivity;
import com.jy.application.common.InstanceData;
import com.jy.application.data.AppData;
import com.jy.application.picker.app.AppDataCollectTask;
import com.jy.framework.AppLog;
import com.jy.framework.BitmapUtils;
import com.jy.iconchanger.ad.R;

import java.util.ArrayList;

public class GetDefaultIconActivity extends JSherlockActivity{
	
	private ArrayList<AppData> mApps;
	private DefaultIconAdapter mAdapter;
	private GridView mGridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_default_icon);
		// Fills mApps from the cache before the task runs, so a list collected earlier shows at
		// once.
		updateAppList();
		new AppDataCollectTask(this, new AppDataCollectTask.CallBack() {
			
			@Override
			public void onFinished() {
				updateAppList();
				if (mApps == null) {
					AppLog.i("GetDefaultIconActivity", "onFinished() mApps : null");
				} else {
					AppLog.i("GetDefaultIconActivity", "onFinished() mApps : " + mApps.size());
				}
				updateAdapter();
			}
		}).execute();
		mGridView = (GridView) findViewById(R.id.get_default_icon_gridview);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = getIntent();
				// The bitmap is put on the same Intent handed to setResult, under the key "icon",
				// just before the activity finishes.
				setResult(RESULT_OK, i);
				Bitmap bm = BitmapUtils.getBitmap(mApps.get(position).getIcon(GetDefaultIconActivity.this));
				i.putExtra("icon", bm);
				finish();
			}
			
		});
		updateAdapter();
	}
	

	private void updateAdapter() {
		if (mApps == null || mApps.size() == 0) {
			return;
		}
		if (mAdapter == null) {
			mAdapter = new DefaultIconAdapter(this, mApps);
			mGridView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void updateAppList() {
		if (mApps == null) {
			mApps = InstanceData.getInstalledApps();
		} else {
			// Refills the existing list in place because the adapter holds this same object, so
			// notifyDataSetChanged then shows the new rows.
			mApps.clear();
			mApps.addAll(InstanceData.getInstalledApps());
		}
	}

	
	
}
