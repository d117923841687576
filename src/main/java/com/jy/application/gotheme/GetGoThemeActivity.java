/*
 * Lists the icons bundled in another installed package, named by the "packageName" extra, in a
 * grid. It returns the one the user taps as a bitmap in the "img" extra with RESULT_OK. Icon names
 * come from two helper calls over that package's Resources. They are de-duplicated and then
 * resolved to drawable ids, and the grid position indexes straight into that id list.
 */
package com.jy.application.gotheme;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jy.application.activity.JSherlockActivity;
import com.jy.application.adapter.GoIconAdapter;
import com.jy.framework.image.Convert;
import com.jy.iconchanger.ad.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GetGoThemeActivity extends JSherlockActivity {
	ArrayList<Integer> mIcons;
	String packageName;
	GoIconAdapter myAdapter;
	GridView imgList;
	Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_go_theme);
		packageName = getIntent().getStringExtra("packageName");
		// Without a package name there is nothing to show. The else branch keeps the rest from
		// running after finish().
		if (packageName == null)
			finish();
		else {
			mIcons = new ArrayList<Integer>();
			PackageManager pm = getPackageManager();
			// If the label cannot be read, the activity keeps its default title.
			try {
				String appName = pm.getPackageInfo(packageName, 0).applicationInfo.loadLabel(pm).toString();
				setTitle(appName);
			} catch (PackageManager.NameNotFoundException e) {
			}
			try {
				res = pm.getResourcesForApplication(packageName);
			} catch (Exception e) {
				finish();
				return;
			}
			List<String> icons = new ArrayList<String>();
			// The two sources are tried separately: a failure in one is logged and the names from
			// the other are still used.
			try {
				getIconList.getAppfilter(res, icons);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				getIconList.getDrawable(res, icons);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// drop duplicate icon names
			List<String> icons1 = new ArrayList<String>(new HashSet<String>(icons));
			if (icons1.size() == 0)
				finish();
			else {
				for (String iconName : icons1) {
					int imgRes = res.getIdentifier(iconName, "drawable", packageName);
					// Names with no matching drawable resolve to 0 and are skipped. If none
					// resolve, the grid is simply empty rather than the activity finishing.
					if (imgRes != 0)
						mIcons.add(imgRes);
				}

				myAdapter = new GoIconAdapter(this, mIcons, packageName);
				imgList = (GridView) findViewById(R.id.go_theme_list);
				imgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
						Bitmap img;
						// If the drawable cannot be loaded, the tap is ignored and the activity
						// stays open.
						try {
							img = Convert.getBitmap(res.getDrawable(mIcons.get(position)));
							Intent intent = getIntent();
							setResult(RESULT_OK, intent);
							intent.putExtra("img", img);
							finish();
						} catch (Resources.NotFoundException e) {
						}
					}
				});
				imgList.setAdapter(myAdapter);
			}
		}
	}
}
