/*
 * Holds the constants the app shares across screens: entry-point codes, SharedPreferences and
 * intent-extra keys, broadcast action names, widget table column names and two widget type tags.
 * It also has one helper that builds the icon folder path. InitActivity writes KEY_LICNESE into
 * the "License" preferences after its license check, and CreateShortcutActivity reads it to choose
 * how long its progress bar runs.
 */
package com.jy.application;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;

public class Const {
	
	/**
	 * Distinct codes 0, 1 and 2, so a single int can say whether the app was entered from the main
	 * screen, a shortcut or a widget.
	 */
	static final public int ACTION_MAIN = 0;
	static final public int ACTION_SHORTCUT = 1;
	static final public int ACTION_WIDGET = 2;
	
	public static final String KEY_LAST_VISIT = "last_day";
	
	public static final String KEY_FIRST_PICK	= "firstpick";
	public static final String KEY_FIRST_CHANGE	= "firstchange";

	static final public String KEY_ICON_WIDTH = "width";
	static final public String KEY_ICON_HEIGHT = "height";
	static final public String KEY_ACTION = "action";
	
	static final public String KEY_WIDGET_LIST_NEWVALUE = "newval";
	
	/** SharedPerferences Key **/
	public static final String KEY_FIRST_RUN = "firstrun";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_MESSAGE_LINK = "link";
	public static final String KEY_MESSAGE_CRC = "crc";
	public static final String KEY_MESSAGE_DATE = "date";
	public static final String KEY_LAUNCHER = "main_launcher";
	
	/**
	 * Single-letter preference keys for license data; KEY_LICNESE holds the boolean that
	 * InitActivity stores after its check.
	 */
	public static final String KEY_LICNESE = "l";
	public static final String KEY_LICNESE_PACKAGE_NAME = "p";
	public static final String KEY_LICNESE_GOOGLE_ID = "g";
	public static final String KEY_LICNESE_PIN = "pin";
	
	static final public String EXTRA_TEXT_SIZE = "text_size";
	static final public String EXTRA_TEXT_COLOR = "text_color";
	static final public String EXTRA_BG_COLOR = "bg_color";
	static final public String EXTRA_WIDGET_TYPE = "type";
	
	static final public String FILENAME_ICON = ".icon";
	
	/**
	 * The first is the stock launcher's install-shortcut action and the second is the same action
	 * under another launcher's package; the last two are this app's own intent actions.
	 */
	static final public String ACTION_DEFAULT = "com.android.launcher.action.INSTALL_SHORTCUT";
	static final public String ACTION_CM = "com.cyanogenmod.trebuchet.action.INSTALL_SHORTCUT";
	static final public String ACTION_STARTER = "com.jy.iconchanger.starter";
	static final public String ACTION_WIDGET_LIST = "com.jy.iconchanger.widgetlist";
	
	/**
	 * Table and column names for the stored widgets; TYPE_BACKGROUND and TYPE_SHORTCUT below are
	 * short type tags.
	 */
	static final public String DB_TABLE_WIDGET = "widget";
	static final public String DB_WIDGET_ID = "widget_id";
	static final public String DB_TYPE = "type";
	static final public String DB_TITLE = "name";
	static final public String DB_TITLE_SIZE = "textsize";
	static final public String DB_TITLE_COLOR = "text_color";
	static final public String DB_TITLE_BG_COLOR = "bg_color";
	static final public String DB_INTENT = "intent";
	static final public String DB_ICON_WIDTH = "icon_width";
	static final public String DB_ICON_HEIGHT = "icon_height";
	static final public String DB_ICON = "icon";
	
	static final public String TYPE_BACKGROUND 	= "bg";
	static final public String TYPE_SHORTCUT 	= "sc";
	
	/************************************************************************
	 * Common Function
	 ************************************************************************/
	@SuppressLint("NewApi")
	static public String getIconFilePath(Context mContext){
		// Returns the app's private files folder as an absolute path ending in a separator, e.g.
		// "<files dir>/", so a caller can append a file name directly.
		StringBuilder sb = new StringBuilder();
		String result = mContext.getFilesDir().getAbsolutePath();
		sb.append(result).append(File.separator);
		return sb.toString();
	}
}
