/*
 * Holds an installed app activity's icon, package name, activity class name and label, which the
 * list adapter reads through plain getters.
 */
package com.jy.iconchanger;

import android.graphics.drawable.Drawable;

/**
 * An activity of an installed app, as the pickers list it: its icon, package, class and label.
 */
public class ThemeInfo {
	private final Drawable icon;
	private final String id;
	private final String activity;
	private final String name;

	public ThemeInfo(Drawable icon, String packageName, String activityClassName, String label, boolean selected) {
		this.icon = icon;
		// id holds the package name, not a numeric id.
		this.id = packageName;
		this.activity = activityClassName;
		this.name = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getActivity() {
		return activity;
	}

	public String getName() {
		return name;
	}
}
