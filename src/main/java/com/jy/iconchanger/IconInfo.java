/*
 * Describes an icon by name, id and dev. getIcon loads "icon/<id>.png" from assets and returns
 * null if that file cannot be opened; getDefaultIcon returns the fixed ic_launcher_do drawable.
 */
package com.jy.iconchanger;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jy.util.R;

import java.io.IOException;

class IconInfo {
	
	String id;
	String name;
	String dev;
	
	public IconInfo(String name, String id, String dev) {
		this.id = id;
		this.name = name;
		this.dev = dev;
	}

	public Drawable getIcon(Context context){
		Drawable d = null;
		try {
			d = Drawable.createFromStream(context.getAssets().open("icon/" + id + ".png"), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}
	
	public Drawable getDefaultIcon(Context context) {
		return context.getResources().getDrawable(R.drawable.ic_launcher_do);
	}
	
}
