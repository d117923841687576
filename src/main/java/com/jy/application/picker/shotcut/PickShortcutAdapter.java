/*
 * Adds nothing to PickAppAdapter; it only gives the shortcut picker its own adapter type.
 */
package com.jy.application.picker.shotcut;

import android.content.Context;

import com.jy.application.data.AppData;
import com.jy.application.picker.app.PickAppAdapter;

import java.util.ArrayList;

/**
 * The icon and name of each app that makes shortcuts.
 */
public class PickShortcutAdapter extends PickAppAdapter {

	public PickShortcutAdapter(Context context, ArrayList<AppData> apps) {
		super(context, apps);
	}
}
