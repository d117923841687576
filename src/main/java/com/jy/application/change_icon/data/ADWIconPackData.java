/*
 * Builds, from an icon pack's ActivityInfo, a chooser intent for the pack's pick-icon action.
 */
package com.jy.application.change_icon.data;

import android.content.Intent;
import android.content.pm.ActivityInfo;

public class ADWIconPackData extends AbsIconPackData {

	/** 아이콘 팩을 불러오기 위한 intent */
	public static String ACTION = "org.adw.launcher.icons.ACTION_PICK_ICON";

	public ADWIconPackData(ActivityInfo activityInfo) {
		super(activityInfo);
	}

	@Override
	public Intent getIntent() {
		// Targets only this pack's package, then wraps the intent in a chooser titled "hello".
		Intent mIntent = new Intent(ACTION);
		// setPackage limits resolution to this pack, so other apps that handle the same action are
		// not offered.
		mIntent.setPackage(getActivityInfo().packageName);

		return Intent.createChooser(mIntent, "hello");
	}
}
