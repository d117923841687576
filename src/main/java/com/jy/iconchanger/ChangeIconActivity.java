/*
 * onCreate fills the icon and label from the starting intent, and onClick routes the four buttons.
 * The change button goes through chooseTheme, whose picked package starts GetGoThemeActivity, and
 * onActivityResult swaps in the bitmap it returns. The icon field is the state these share, and OK
 * scales whatever it holds at that moment.
 */
package com.jy.iconchanger;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jy.iconchanger.gotheme.GetGoThemeActivity;
import com.jy.util.FileCmds;
import com.jy.util.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The change step of IntermediateActivity's chain: the picked shortcut's icon and label, a new
 * label, a new icon from an installed GO or ADW theme (GetGoThemeActivity hands it back as "img").
 * OK returns the shortcut's extras with the label and the icon, sized by the "scale" extra.
 */
public class ChangeIconActivity extends Activity implements View.OnClickListener {
	private static final int REQ_THEME = 0;
	/**
	 * Activities that answer either action in the default category count as themes.
	 */
	private static final String[] THEME_ACTIONS = { "com.gau.go.launcherex.theme", "org.adw.launcher.icons.ACTION_PICK_ICON" };

	private String name;
	private Bitmap icon;
	private ImageView image;
	private EditText label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_icon);
		CharSequence picked = getIntent().getCharSequenceExtra(Intent.EXTRA_SHORTCUT_NAME);
		// With no name the label starts empty, so revert then clears the field.
		name = picked == null ? "" : picked.toString();
		icon = getIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		// Without an icon extra, the system's default app icon is shown and returned.
		if (icon == null)
			icon = FileCmds.getBitmap(this, android.R.drawable.sym_def_app_icon);

		image = (ImageView) findViewById(R.id.change_icon_image);
		image.setImageBitmap(icon);
		label = (EditText) findViewById(R.id.change_label_label);
		label.setText(name);
		// These views are hidden, so only change, revert, cancel (button1) and OK (button2) are
		// wired.
		findViewById(R.id.change_icon_decorate_button).setVisibility(View.GONE);
		findViewById(R.id.change_safe_layout).setVisibility(View.GONE);
		for (int id : new int[] { R.id.change_icon_change_button, R.id.change_label_revert, android.R.id.button1, android.R.id.button2 })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_icon_change_button:
			chooseTheme();
			break;
		case R.id.change_label_revert:
			// Revert resets only the label; a changed icon stays.
			label.setText(name);
			break;
		case android.R.id.button1:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case android.R.id.button2:
			// Example: a large icon size of 192 with scale 0.5 gives 96, and the icon is scaled to
			// 96×96. Without the extra the scale is 1.
			int size = Math.round(((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getLauncherLargeIconSize()
					* getIntent().getFloatExtra("scale", 1f));
			// All starting extras are copied first, so the shortcut's other extras pass through
			// while the name and icon are overwritten.
			Intent result = new Intent().putExtras(getIntent());
			result.putExtra(Intent.EXTRA_SHORTCUT_NAME, label.getText().toString());
			result.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createScaledBitmap(icon, size, size, true));
			setResult(RESULT_OK, result);
			finish();
			break;
		}
	}

	/** The installed GO and ADW themes, one per package; the chosen one's icons are shown. */
	private void chooseTheme() {
		final List<String> packages = new ArrayList<String>();
		List<String> labels = new ArrayList<String>();
		PackageManager pm = getPackageManager();
		for (String action : THEME_ACTIONS) {
			for (ResolveInfo info : pm.queryIntentActivities(new Intent(action).addCategory(Intent.CATEGORY_DEFAULT), 0)) {
				// A package that offers both actions is listed only once. labels is kept parallel
				// to packages, so the dialog's index picks the matching package.
				if (!packages.contains(info.activityInfo.packageName)) {
					packages.add(info.activityInfo.packageName);
					labels.add(info.activityInfo.applicationInfo.loadLabel(pm).toString());
				}
			}
		}
		if (packages.isEmpty()) {
			Toast.makeText(this, R.string.change_noiconpack, Toast.LENGTH_LONG).show();
			return;
		}
		new AlertDialog.Builder(this).setItems(labels.toArray(new String[0]), (dialog, which) -> startActivityForResult(
				new Intent(this, GetGoThemeActivity.class).putExtra("packageName", packages.get(which)), REQ_THEME)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a theme result that carries "img" replaces the icon. A cancel or a missing extra
		// keeps the current icon, and the label is never touched.
		if (requestCode == REQ_THEME && resultCode == RESULT_OK && data != null && data.hasExtra("img")) {
			icon = data.getParcelableExtra("img");
			image.setImageBitmap(icon);
		}
	}
}
