/*
 * Holds one history row and converts its stored forms: the icon blob into a bitmap and the intent
 * URI string into an Intent on demand.
 */
package com.jy.iconchanger.history;

import android.content.Intent;
import android.graphics.Bitmap;

import com.jy.util.FileCmds;

import java.net.URISyntaxException;

/**履歴アダプター用データ
 */
public class HistoryData {
	private final int id;
	private String date;
	private Bitmap icon;
	private String intent;
	private String name;
	private String app_name;

	public HistoryData(int id, String date, byte[] icon, String intent, String name, String app_name, int size) {
		this.id = id;
		this.date = date;
		this.intent = intent;
		this.icon = FileCmds.getBitmap(icon);
		// Only wider icons are shrunk, to a square, e.g. width 192 with size 96 becomes 96x96;
		// narrower ones stay as stored.
		if (this.icon.getWidth() > size){
			this.icon = Bitmap.createScaledBitmap(this.icon, size, size, true);
		}
		this.name = name;
		this.app_name = app_name;
	}

	public int getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public Intent getIntent() throws URISyntaxException {
		return Intent.parseUri(intent, 0);
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// Used as the row label, e.g. "Mail (Theme)".
		return name + " (" + app_name + ")";
	}
}
