/*
 * Shows every drawable of another installed theme package in a grid and returns the chosen one as
 * a bitmap to the caller. The package comes from the "packageName" extra. Icon names are gathered
 * from that package's resources, de-duplicated and resolved to drawable ids in mIcons, which the
 * grid adapter and the click handler both read by position. Confirming a pick sets RESULT_OK, puts
 * the bitmap under "img" in the launching intent and finishes.
 */
package com.jy.iconchanger.gotheme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jy.application.gotheme.getIconList;
import com.jy.util.FileCmds;
import com.jy.util.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GetGoThemeActivity extends Activity {
	GridView imgList;
	GoIconAdapter myAdapter;
	ArrayList<Integer> mIcons;
	String packageName;
	Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_go_theme_first);
		if (mIcons == null) {
			mIcons = new ArrayList<Integer>();
		}
		packageName = getIntent().getStringExtra("packageName");
		if (packageName == null) {
			finish();
			return;
		}
		try {
			PackageManager pm = getPackageManager();
			// A missing package only leaves the title unset here; the resource lookup below
			// handles that case by finishing.
			String appName = pm.getPackageInfo(packageName, 0).applicationInfo.loadLabel(pm).toString();
			setTitle(appName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			res = getPackageManager().getResourcesForApplication(packageName);
		} catch (Exception e) {
			finish(); //パッケージが存在しない→
		}

		List<String> icons = new ArrayList<String>();
		try { //Resourceからthemeリストを取得するやり方
			// Both calls fill the same list; an exception from either is ignored, so the code
			// continues with whatever the list holds.
			getIconList.getAppfilter(res, icons);
			getIconList.getDrawable(res, icons);
		} catch (Exception e) {
		}
		// Passing through a HashSet drops duplicates but loses order, e.g. ["a","b","a"] becomes
		// two names in any order.
		List<String> icons1 = new ArrayList<String>(new HashSet<String>(icons));
		if (icons1.size() == 0) {
			finish();
		}
		for (String iconName : icons1) {
			// getIdentifier returns 0 when the package has no drawable of that name, so such names
			// are skipped and mIcons can be shorter than icons1.
			int imgRes = res.getIdentifier(iconName, "drawable", packageName);
			if (imgRes != 0) {
				mIcons.add(imgRes);
			}
		}

		myAdapter = new GoIconAdapter(this, mIcons, packageName);
		imgList = (GridView) findViewById(R.id.imgView);
		imgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view, final int position, long id) {
				try {
					// Any failure while loading the drawable or building the dialog is swallowed,
					// so the click then does nothing.
					new AlertDialog.Builder(GetGoThemeActivity.this).setIcon(res.getDrawable(mIcons.get(position)))
							.setTitle("Would you continue to change icon?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The launching intent is reused as the result, so the caller
									// gets its own extras back along with "img".
									Intent intent = GetGoThemeActivity.this.getIntent();
									setResult(RESULT_OK, intent);
									Bitmap img = FileCmds.getBitmap(res.getDrawable(mIcons.get(position)));
									intent.putExtra("img", img);
									finish();
								}
							}).setNegativeButton(android.R.string.cancel, null).show();
				} catch (Exception e) {
				}
			}
		});
		imgList.setAdapter(myAdapter);
	}
}
