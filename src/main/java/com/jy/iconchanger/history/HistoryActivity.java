/*
 * Lists past icon changes stored in the "history" table and lets the user replay or delete them.
 * onCreate opens the database once; onResume reloads every row into historyData, reverses it and
 * hands that same list to HistoryListAdapter, whose per-row delete buttons edit it in place.
 * Tapping a row sends the stored shortcut intent, icon and name to IntermediateActivity with
 * "history" set. The options menu clears the whole table after a confirmation dialog. Analytics
 * activity counts go up in onCreate and down in onDestroy.
 */
package com.jy.iconchanger.history;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jy.iconchanger.GoogleAnalyticsSessionManager;
import com.jy.iconchanger.IntermediateActivity;
import com.jy.util.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

public class HistoryActivity extends ListActivity {
	private HistoryDBHelper DBHelper;
	private SQLiteDatabase database;

	private ListView listView;
	private HistoryListAdapter myAdapter;
	private ArrayList<HistoryData> historyData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity_sherlock);
		// The helper is kept so onDestroy can close it.
		DBHelper = new HistoryDBHelper(this, 10);
		database = DBHelper.getReadableDatabase();
		historyData = new ArrayList<HistoryData>();
		listView = (ListView) findViewById(android.R.id.list);
		listView.setItemsCanFocus(true);
		GoogleAnalyticsSessionManager.getInstance(getApplication())
				.incrementActivityCount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 48 dp in pixels, the largest size kept for stored icons.
		int size = (int) (48 * getResources().getDisplayMetrics().density);

		// No ordering is requested, so rows come back in the order the database returns them.
		Cursor cursor = database.query("history",
				new String[] { "_id", "date",
						"intent", "app_name",
						"name", "icon" },
				null, null, null, null, null);
		if (historyData == null) {
			historyData = new ArrayList<HistoryData>();
		}
		// The list is rebuilt on every resume so changes made while away are shown.
		historyData.clear();
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String date = cursor.getString(1);
			String intent = cursor.getString(2);
			String app_name = cursor.getString(3);
			String name = cursor.getString(4);
			byte[] icon = cursor.getBlob(5);
			historyData.add(new HistoryData(id, date, icon, intent, name,
					app_name, size));
		}
		cursor.close();
		if (historyData.isEmpty()) {
			Toast.makeText(this, "No history", Toast.LENGTH_SHORT).show();
			// An empty table closes the screen, including on the next resume after everything was
			// removed.
			finish();
		} else {
			// The last row read is shown first.
			Collections.reverse(historyData);
			myAdapter = new HistoryListAdapter(this, historyData);
			listView.setAdapter(myAdapter);
			GoogleAnalyticsTracker.getInstance().trackPageView(
					getClass().getSimpleName());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (DBHelper != null) {
			DBHelper.close();
		}
		GoogleAnalyticsTracker.getInstance().dispatch();
		// Balances the increment in onCreate.
		GoogleAnalyticsSessionManager.getInstance().decrementActivityCount();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Positions 0 to 14 are allowed, so the 16th row (position 15) and later only show the
		// limit message.
		if (position > 14) {
			Toast.makeText(
					this,
					"Maximum 15 items are available in the free version.\nPlease support the development of this app and purchase donation version in the Play Store",
					Toast.LENGTH_LONG).show();
		} else {
			try {
				Intent intent = new Intent(this, IntermediateActivity.class);
				intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
						historyData.get(position).getIntent());
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
						historyData.get(position).getIcon());
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						historyData.get(position).getName());
				intent.putExtra("history", true);
				startActivity(intent); // アイコン設定アプリ起動
			} catch (ActivityNotFoundException e) {
			} catch (URISyntaxException e) {
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.history, menu);
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean callback = false;
		switch (item.getItemId()) {
		case R.id.menu_history_remove_all:
			// Dialog id 0 is the confirmation built in onCreateDialog.
			showDialog(0);
			callback = true;
			break;

		default:
			break;
		}
		// Returns true only for the remove-all item, so other items fall through as unhandled.
		return callback;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 0:
			DialogInterface.OnClickListener clickOk = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					removeAllDB();
				}
			};
			builder.setTitle(android.R.string.selectAll)
					.setMessage(R.string.remove_all_history)
					.setPositiveButton(android.R.string.ok, clickOk)
					.setNegativeButton(android.R.string.cancel, null);
			break;

		default:
			break;
		}

		// For any id other than 0 this returns a dialog with nothing set.
		return builder.create();
	}

	void removeAllDB() {
		// A separate writable helper is opened and closed just for the delete.
		HistoryDBHelper dbHelper = new HistoryDBHelper(this, 10);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("history", null, null);
		dbHelper.close();
		// The list shared with the adapter is emptied so the screen shows no rows until the next
		// resume.
		historyData.clear();
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
	}
}
