/*
 * Describes an icon pack that answers this app's own GET_ICON action, and builds a chooser intent
 * for that action limited to the pack's package.
 */
package com.jy.application.change_icon.data;

import android.content.Intent;
import android.content.pm.ActivityInfo;

public class DefaultIconPackData extends AbsIconPackData {

	/** 아이콘 팩을 불러오기 위한 intent */
	public static String ACTION = "com.jy.iconchanger.GET_ICON";

	public DefaultIconPackData(ActivityInfo activityInfo) {
		super(activityInfo);
	}

	@Override
	public Intent getIntent() {
		Intent mIntent = new Intent(ACTION);
		mIntent.setPackage(getActivityInfo().packageName);

		return Intent.createChooser(mIntent, "hello");
	}
}
