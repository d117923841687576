package com.jy.application.change_icon.data;

import android.content.Intent;
import android.content.pm.ActivityInfo;

public class GOIconPackData extends AbsIconPackData {

	/** 아이콘 팩을 불러오기 위한 intent */
	public static String ACTION = "com.gau.go.launcherex.theme";

	public GOIconPackData(ActivityInfo activityInfo) {
		super(activityInfo);
	}

	@Override
	public Intent getIntent() {
		// Bound to the pack's own package and wrapped in a chooser titled "hello".
		Intent mIntent = new Intent(ACTION);
		mIntent.setPackage(getActivityInfo().packageName);

		return Intent.createChooser(mIntent, "hello");
	}
}
