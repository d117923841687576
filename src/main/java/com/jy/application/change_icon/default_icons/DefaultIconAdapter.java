/*
 * Reuses the app-picker list adapter unchanged, passing the context and the app list straight to
 * PickAppAdapter, with no behaviour of its own.
 */
package com.jy.application.change_icon.default_icons;

import android.content.Context;

import com.jy.application.data.AppData;
import com.jy.application.picker.app.PickAppAdapter;

import java.util.ArrayList;

/**
 * The default icon and name of each installed app.
 */
public class DefaultIconAdapter extends PickAppAdapter {

	public DefaultIconAdapter(Context context, ArrayList<AppData> apps) {
		super(context, apps);
	}
}
