/*
 * Builds the settings screen from the prefs resource and reacts to four preferences. The donate
 * link and PIN field are disabled when the "License" preference "l" is true, which is also its
 * default. A change to "compress" asks for confirmation, then rescales the icons stored in the
 * widget table, refreshes the widgets and saves the value. A change to "widget" asks for
 * confirmation, then a background task enables the chosen widget components of this package and
 * disables the others.
 */
package com.jy.application.preference;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.jy.framework.BitmapUtils;
import com.jy.framework.image.Convert;
import com.jy.framework.image.Photoshop;
import com.jy.iconchanger.ad.R;
import com.jy.iconchanger.widget.RoomWidgetDbHelper;
import com.jy.iconchanger.widget.WidgetProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PreferencesActivity extends SherlockPreferenceActivity implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	/**
	 * Refers to this activity; the background task and compressIcon use it for the package
	 * manager, database and widget refresh.
	 */
	private Activity context;

	private Preference donate;
	private ListPreference compress;
	private ListPreferenceMultiSelect widget;
	private EditTextPreference pin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		addPreferencesFromResource(R.xml.prefs);

		donate = findPreference("donate");

		compress = (ListPreference) findPreference("compress");

		widget = (ListPreferenceMultiSelect) findPreference("widget");

		pin = (EditTextPreference) findPreference("pin");

		boolean license = getSharedPreferences("License", MODE_PRIVATE).getBoolean("l", true);

		if (license) {
			donate.setEnabled(false);
			pin.setEnabled(false);
		} else {
			donate.setOnPreferenceClickListener(this);
		}
		compress.setOnPreferenceChangeListener(this);
		widget.setOnPreferenceChangeListener(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		String key = preference.getKey();

		if (key != null && key.equals("donate")) {
			Uri uri = Uri.parse(getString(R.string.link_app_donate));

			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception ig) {

			}
			return true;
		}

		return false;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, final Object newValue) {
		// It stays false for "compress", so the value is not saved now; the OK handler saves it
		// after compressing, and Cancel keeps the old one. For "widget" it becomes true, so the
		// selection is stored at once.
		boolean right = false;
		String key = preference.getKey();

		if (key != null && newValue != null) {
			if (key.equals("compress")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(R.string.preference_compress_dialog_title);
				builder.setMessage(R.string.preference_compress_dialog_message);

				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// value looks like "50%": drop the trailing character
						float ratio = (Float.parseFloat(((String) newValue).substring(0,
								((String) newValue).length() - 1))) / 100;
						// For example "75%" gives 0.75; the compression runs on the main thread
						// before the new value is stored.
						compressIcon(ratio);
						compress.setValue((String) newValue);
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			} else if (key.equals("widget") && newValue instanceof ArrayList) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(android.R.string.dialog_alert_title);
				builder.setMessage(R.string.preference_widget_dialog_message);
				// The dialog cannot be dismissed and has only an OK button, so once it is shown
				// the component task always runs.
				builder.setCancelable(false);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						WidgetListTaks tasks = new WidgetListTaks();

						String[] str = ((List<String>) newValue).toArray(new String[0]);
						tasks.execute(str);
					}
				});
				builder.show();

				right = true;
			}

		}
		return right;
	}

	private class WidgetListTaks extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			List<String> chooses = Arrays.asList(params);

			PackageManager pm = context.getPackageManager();
			String packagesNmae = context.getPackageName();
			// Every entry value is treated as a component class name in this package.
			CharSequence[] list = widget.getEntryValues();

			for (int i = 0; i < list.length; i++) {
				String className = (String) list[i];
				ComponentName cmpName = new ComponentName(packagesNmae, className);

				int enable;
				// Classes missing from the selection are disabled, so an empty selection disables
				// every listed component.
				if (chooses.contains(className)) {
					enable = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
				} else {
					enable = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
				}

				// 마지막 변경에서만 프로세스를 종료한다.
				pm.setComponentEnabledSetting(cmpName, enable, i == list.length - 1 ? 0
						: PackageManager.DONT_KILL_APP);
			}
			return null;
		}

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * ratio is an area fraction. For example 0.25 gives a side factor of 0.5, and a stored
	 * original of 100x80 becomes a target of 50x40, an area of 2000.
	 */
	private void compressIcon(float ratio) {

		// 면적비
		float sideRatio = (float) Math.pow(ratio, 0.5);

		RoomWidgetDbHelper helper = new RoomWidgetDbHelper(context, 4);
		SQLiteDatabase db = helper.getWritableDatabase();

		String[] columns = { "_id", "icon", "icon_width", "icon_height" };

		Cursor cursor = db.query("widget", columns, null, null, null, null, null);

		try {
			db.beginTransaction();
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);

				// get original
				Bitmap source = BitmapUtils.getBitmap(cursor.getBlob(1));
				int orignalWidth = cursor.getInt(2);
				int orignalHeight = cursor.getInt(3);
				// The target is computed from the original width and height stored in the row, not
				// from the current bitmap, so compressing again with the same ratio gives the same
				// size rather than shrinking further.
				float targetArea = orignalWidth * orignalHeight * sideRatio * sideRatio;

				// get bitmap
				int width = source.getWidth();
				int height = source.getHeight();

				float bitmapArea = width * height;

				// A row whose current bitmap is already smaller in area than the target is
				// skipped, so no icon is enlarged.
				if (!(targetArea > bitmapArea)) {
					Bitmap newSource = Photoshop.getResizedBitmap(source, (int) (orignalWidth * sideRatio),
							(int) (orignalHeight * sideRatio));
					byte[] bitmapdata = Convert.bitmapTobyte(newSource);

					ContentValues values = new ContentValues();
					values.put("icon", bitmapdata);
					db.update("widget", values, "_id =" + id, null);
					// Bitmaps are recycled only on the resize path; skipped rows leave their
					// decoded bitmap to the garbage collector.
					source.recycle();
					newSource.recycle();
				}
			}
			// All row updates commit together; if any step throws, this is skipped and
			// endTransaction rolls the updates back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			cursor.close();
			helper.close();
			// Widgets are redrawn inside finally, so they refresh even when the compression fails.
			WidgetProvider.doUpdateAll2(context);
		}
	}

}
