package com.jy.application.change_icon.data;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.jy.application.gotheme.GetGoThemeActivity;
import com.jy.iconchanger.ad.BuildConfig;

public class GOIconPackData extends AbsIconPackData {

	/** 아이콘 팩을 불러오기 위한 intent */
	public static String ACTION = "com.gau.go.launcherex.theme";

	public GOIconPackData(ActivityInfo activityInfo) {
		super(activityInfo);
	}

	@Override
	public Intent getIntent() {
		// A GO theme has no icon picker of its own: GetGoThemeActivity shows the theme's icons and
		// hands the chosen one back as "img".
		Intent mIntent = new Intent().setClassName(BuildConfig.APPLICATION_ID, GetGoThemeActivity.class.getName());
		mIntent.putExtra("packageName", getActivityInfo().packageName);

		return mIntent;
	}
}
