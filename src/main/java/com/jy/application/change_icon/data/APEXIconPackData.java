/*
 * Describes an icon pack found through the APEX launcher theme action, and builds a chooser intent
 * for that action limited to the pack's own package.
 */
package com.jy.application.change_icon.data;

import android.content.Intent;
import android.content.pm.ActivityInfo;

public class APEXIconPackData extends AbsIconPackData {

	/** 아이콘 팩을 불러오기 위한 intent */
	public static String ACTION = "com.anddoes.launcher.THEME";

	public APEXIconPackData(ActivityInfo activityInfo) {
		super(activityInfo);
	}

	@Override
	public Intent getIntent() {
		Intent mIntent = new Intent(ACTION);
		mIntent.setPackage(getActivityInfo().packageName);

		return Intent.createChooser(mIntent, "hello");
	}
}
