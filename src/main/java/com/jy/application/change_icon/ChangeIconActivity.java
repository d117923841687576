/*
 * Hosts the icon-and-label editor: it opens the picker at once, keeps the chosen shortcut's icon
 * in a field and in a shared icon file, and lets the user replace or decorate the icon and edit
 * the label. Each source (default icons, icon packs, gallery, crop, decoration) is launched with
 * startActivityForResult, and onActivityResult folds the result back into the icon field and
 * preview. Confirming starts CreateShortcutActivity; its OK result ends the activity in a way
 * chosen by the launch mode. The mode is a broadcast for the main flow, a result bundle for
 * widgets, or a result bundle for shortcuts.
 */
package com.jy.application.change_icon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.application.Const;
import com.jy.application.activity.CreateShortcutActivity;
import com.jy.application.activity.JSherlockActivity;
import com.jy.application.change_icon.data.APEXIconPackData;
import com.jy.application.change_icon.data.ADWIconPackData;
import com.jy.application.change_icon.data.AbsIconPackData;
import com.jy.application.change_icon.data.DefaultIconPackData;
import com.jy.application.change_icon.data.GOIconPackData;
import com.jy.application.change_icon.default_icons.GetDefaultIconActivity;
import com.jy.application.crop.CropActivity;
import com.jy.application.data.Shortcut;
import com.jy.application.decorate.DecorateIconActivity;
import com.jy.application.more_icons.MoreIconActivity;
import com.jy.application.picker.PickerActivity;
import com.jy.framework.AdUtils;
import com.jy.framework.AnalyticUtils;
import com.jy.framework.AppLog;
import com.jy.framework.BitmapUtils;
import com.jy.framework.image.Convert;
import com.jy.framework.image.Photoshop;
import com.jy.iconchanger.ad.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ChangeIconActivity extends JSherlockActivity implements View.OnClickListener {

	private SharedPreferences prefs;

	/**
	 * Request codes that route each returning activity to its branch in onActivityResult; they
	 * must stay distinct.
	 */
	private static final int REQ_PICK = 0;
	private static final int REQ_GALLERY = 1;
	private static final int REQ_ICONPACK = 2;

	private static final int REQ_CREATE = 3;
	private static final int REQ_DECORATE = 4;
	private static final int REQ_CROP = 5;

	private Activity context;
	/**
	 * Current working icon, already scaled to iconWidth by iconHeight, shown in imageIcon and
	 * applied to the shortcut on OK.
	 */
	private Bitmap icon;
	/**
	 * Set only from the picker result, so every action that uses it depends on a successful pick
	 * first.
	 */
	private Shortcut shortcut;

	private Button buttonOK, buttonCancel;
	private ImageView imageIcon;

	private Button buttonChangeIcon;
	private Button buttonDecorateIcon;

	private EditText textLabel;
	private ImageView imageLabelRevert;

	private LinearLayout optionSafe;
	private CheckBox checkSafe;

	private AlertDialog changeDialog;

	/**
	 * Image handed in through EXTRA_STREAM; after the pick it is sent straight to cropping.
	 */
	private Uri sentIcon;

	private AlertDialog labelDialog;

	private LayoutInflater inflater;
	private View viewLableColor;
	private View mAdView;

	private View viewLabelTextColor;
	private Button buttonLabelTextChange;

	private Spinner spinnerLabelBgColor;
	private Spinner spinnerLabelBgAlpha;

	private ArrayAdapter<CharSequence> adapterLabelBgColor;
	private ArrayAdapter<CharSequence> adapterLabelBgAlpha;

	private LinearLayout labelColor;
	private TextView textLabelSample;
	private Button buttonLabelColor;

	private LinearLayout labelSize;
	private SeekBar seekLabelSize;
	
	/**
	 * Label size in sp that maps to the seek bar's starting position; the bar stores size minus 5.
	 */
	private int defProgress;

	/**
	 * Target icon size in pixels, from the launch extras or getIconSize(); without extras both
	 * stay zero.
	 */
	private int iconWidth, iconHeight;

	/**
	 * Launch mode read from the "action" extra; it decides which widgets are shown and how the
	 * REQ_CREATE result is delivered.
	 */
	private int ACTION;

	/**
	 * Committed label text color; tempLabelTextColor holds the color-picker choice until the label
	 * dialog's OK copies it here.
	 */
	private int labelTextColor;
	private int tempLabelTextColor;
	
	/**
	 * Background drawable name in the form color_alpha, such as "black_50", or null for no
	 * background.
	 */
	private String labelBgColor;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		prefs = getSharedPreferences("SharedPreferences", MODE_PRIVATE);

		// Bundle 설정
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Both sizes fall back to the launcher icon size when the caller does not supply them.
			iconWidth = extras.getInt("width", getIconSize());
			iconHeight = extras.getInt("height", getIconSize());
			if (extras.containsKey(Intent.EXTRA_STREAM))
				sentIcon = (Uri) extras.get(Intent.EXTRA_STREAM);
			
			ACTION = extras.getInt("action", Const.ACTION_MAIN);
		}

		setContentView(R.layout.activity_change_icon);

		// ActionBar 설정
		buttonOK = (Button) findViewById(android.R.id.button2);
		buttonCancel = (Button) findViewById(android.R.id.button1);
		// 아이콘, 버튼 설정
		imageIcon = (ImageView) findViewById(R.id.change_icon_image);
		buttonChangeIcon = (Button) findViewById(R.id.change_icon_change_button);
		buttonDecorateIcon = (Button) findViewById(R.id.change_icon_decorate_button);

		textLabel = (EditText) findViewById(R.id.change_label_label);
		imageLabelRevert = (ImageView) findViewById(R.id.change_label_revert);

		checkSafe = (CheckBox) findViewById(R.id.change_safe_check);

		// The field is still unset when the activity is created, so the picker opens right away
		// and the rest of the flow waits for its REQ_PICK result.
		if (shortcut == null)
			startActivityForResult(new Intent(this, PickerActivity.class),
					REQ_PICK);

		SharedPreferences mainSetting = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The safe option is checked by default, and it is hidden entirely when "safe_show" is
		// also set.
		if (mainSetting.getBoolean("safe", true)) {
			checkSafe.setChecked(true);
			if (mainSetting.getBoolean("safe_show", false)) {
				optionSafe = (LinearLayout) findViewById(R.id.change_safe_layout);
				optionSafe.setVisibility(View.GONE);
			}
		}

		// 만약 사용자 정의한 라벨일경우 아래 코드 실행
		if (ACTION == Const.ACTION_WIDGET) {
			optionSafe = (LinearLayout) findViewById(R.id.change_safe_layout);
			optionSafe.setVisibility(View.GONE);
			labelSize = (LinearLayout) findViewById(R.id.change_label_size_layout);
			seekLabelSize = (SeekBar) findViewById(R.id.change_label_size_seek);
			labelSize.setVisibility(View.VISIBLE);

			// Progress 0..15 maps to label sizes 5..20, because the stored value is size minus 5.
			seekLabelSize.setMax(15);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				defProgress = 13;
			else
				defProgress = 12;
			// Default 12 gives progress 7 on newer devices, and 13 gives progress 8 on older ones.
			seekLabelSize.setProgress(defProgress - 5);
			seekLabelSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Nothing to change
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// Nothing to change
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Preview size scales from 18sp in proportion to the chosen size: with
					// defProgress 12, progress 7 gives 18*12/12 = 18sp and progress 15 gives
					// 18*20/12 = 30sp.
					textLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F
							* (progress + 5) / defProgress);
				}
			});

			labelColor = (LinearLayout) findViewById(R.id.change_label_color_layout);
			textLabelSample = (TextView) findViewById(R.id.change_label_color_sample_text);
			buttonLabelColor = (Button) findViewById(R.id.change_label_color_button);
			buttonLabelColor.setOnClickListener(this);
			labelColor.setVisibility(View.VISIBLE);

			tempLabelTextColor = Color.WHITE;
			labelTextColor = Color.WHITE;

			// A widget of type "bg" starts with a half-transparent black label background; every
			// other type starts with none.
			String widgetType = extras.getString("type");
			if ("bg".equals(widgetType)) {
				labelBgColor = "black_50";
			} else {
				labelBgColor = null;
			}

			setLabelSampleColor(Color.WHITE, labelBgColor);
		}

		//광고 설정
		if(!getSharedPreferences("License", 0).getBoolean("l", false)) {
			adLayout = (LinearLayout) findViewById(R.id.ad);
			mAdView = AdUtils.getBannerAdView(this, new AdUtils.AdStateListener() {
				@Override
				public void onReceiveAd() { }

				@Override
				public void onClickAd() {
					AnalyticUtils.clickAd(AnalyticUtils.EventName.AdBannerChangeIcon);
				}
			});
			adLayout.addView(mAdView);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Listeners are attached here rather than in onCreate, so they are set again each time the
		// activity becomes visible.
		buttonOK.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		buttonChangeIcon.setOnClickListener(this);
		buttonDecorateIcon.setOnClickListener(this);
		imageLabelRevert.setOnClickListener(this);

		// The help message appears only on the first start, because the flag is written false
		// before the message is shown.
		if (prefs.getBoolean("firstchange", true)) {
			prefs.edit().putBoolean("firstchange", false).commit();

			Style.Builder style = new Style.Builder();
			// It stays up for 30 seconds unless tapped, and a tap cancels it.
			style.setDuration(30000);
			style.setBackgroundColorValue(getResources().getColor(
					R.color.holo_green_light));
			style.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			final Crouton c = Crouton
					.makeText(this, R.string.help_change_icon,
							style.build());
			c.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					c.cancel();
				}
			});
			c.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdUtils.destoryView(mAdView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case android.R.id.button1:
			onBackPressed();
			break;

		case android.R.id.button2:
			// Applies the edited icon and label to the shortcut before handing off. The final
			// output is produced only when CreateShortcutActivity returns to the REQ_CREATE
			// branch.
			try {
				shortcut.setIcon(icon);
				shortcut.setName(textLabel.getText().toString());
				
				Intent intent;
				
				intent = new Intent(this, CreateShortcutActivity.class);
				startActivityForResult(intent, REQ_CREATE);
			} catch (Exception e) {
				Toast.makeText(this, "Error 007", Toast.LENGTH_LONG).show();
				AppLog.e(TAG, "변경 버튼 클릭 실패", e);
			}
			break;

		case R.id.change_icon_change_button:
			if (changeDialog == null)
				initChangeIconDialog();
			changeDialog.show();
			break;

		case R.id.change_icon_decorate_button:
			Intent intent = new Intent(context, DecorateIconActivity.class);
			try {
				// The decorator works on the shared icon file, so the current icon is written
				// there first, and REQ_DECORATE reloads it from the same path.
				Convert.saveBitmap(icon, Const.getIconFilePath(this) + ".icon");
				//Icon
				intent.putExtra("width", iconWidth);
				intent.putExtra("height", iconHeight);
				startActivityForResult(intent, REQ_DECORATE);
			} catch (Exception e) {
				Toast.makeText(this, "Error 001", Toast.LENGTH_LONG)
						.show();
				AppLog.e(TAG, "이미지 파일 저장 실패", e);
			}
			break;

		case R.id.change_label_revert:
			// Restores the shortcut's default name and, in widget mode only, the default label
			// size.
			textLabel.setText(shortcut.getDefaultName());
			if(seekLabelSize != null)
				seekLabelSize.setProgress(defProgress - 5);
			break;

		case R.id.change_label_color_button:
			if(labelDialog == null)
				initLabelColorDialog();
			labelDialog.show();
			break;

		case R.id.change_icon_label_text_change:
			// The picked color only updates the swatch and tempLabelTextColor; it is committed
			// only when the label dialog's OK is pressed.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, labelTextColor,
					new AmbilWarnaDialog.OnAmbilWarnaListener() {

						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							tempLabelTextColor = color;
							viewLabelTextColor.setBackgroundColor(color);
						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
						}
					});
			dialog.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap custom_icon;
		switch (requestCode) {
		case REQ_PICK:
			// An OK result with no data reopens the picker while no shortcut exists; a cancel
			// before any pick closes the activity.
			if (resultCode == RESULT_OK) {
				if(data == null) {
					if (shortcut == null)
						startActivityForResult(new Intent(this, PickerActivity.class),
								REQ_PICK);
					return;
				}

				shortcut = new Shortcut(this, data.getExtras());
				// The icon is read back from the shared icon file instead of the result intent,
				// then scaled to the target size.
				icon = BitmapUtils
						.getBitmap(Const.getIconFilePath(this) + ".icon");
				if (icon != null) {
					icon = Photoshop.getResizedBitmap(icon, iconWidth,
							iconHeight);
					imageIcon.setImageBitmap(icon);
					textLabel.setText(shortcut.getName());

					// A shared image overrides the picked app's icon by going straight to
					// cropping.
					if (sentIcon != null) {
						cropImage(sentIcon);
					}
				}
			} else if (shortcut == null) {
				finish();
			}
			break;
		case REQ_ICONPACK:
			if (resultCode == RESULT_OK) {
				if(data == null) {
					Toast.makeText(this, "Error 003", Toast.LENGTH_LONG).show();
					return;
				}

				// Prefers the "img" extra, then "icon", and otherwise keeps the current icon; the
				// chosen bitmap is scaled to the target size in every case.
				if (data.hasExtra("img")) {
					custom_icon = data
							.getParcelableExtra("img");
				} else if (data.hasExtra("icon")) {
					custom_icon = data
							.getParcelableExtra("icon");
				} else {
					custom_icon = icon;
				}
				custom_icon = Photoshop.getResizedBitmap(custom_icon,
						iconWidth, iconHeight);
				icon = custom_icon;
				imageIcon.setImageBitmap(custom_icon);
			}
			break;

		case REQ_GALLERY:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri selectedImage = data.getData();
					cropImage(selectedImage);
				}
			}
			break;

		// A non-OK result leaves the editor open so the user can keep editing.
		case REQ_CREATE:
			if (resultCode == RESULT_OK) {
				Bundle extras;
				Intent intent;
				switch (ACTION) {
				case Const.ACTION_MAIN:
					// The safe checkbox chooses between the shortcut's two extras bundles for both
					// the main and shortcut modes.
					if (checkSafe.isChecked())
						extras = shortcut.getExtrasStarter();
					else
						extras = shortcut.getExtras();
					// The broadcast icon comes from the shared icon file, not from the icon field.
					custom_icon = BitmapUtils.getBitmap(
							Const.getIconFilePath(this) + ".icon");
					extras.putParcelable(
							Intent.EXTRA_SHORTCUT_ICON,
							custom_icon);
					intent = new Intent();
					// The install action defaults to the launcher's INSTALL_SHORTCUT action unless
					// "action" is set in the preferences.
					intent.setAction(prefs.getString("action",
							"com.android.launcher.action.INSTALL_SHORTCUT"));
					intent.putExtras(extras);
					intent.putExtra("duplicate", true);
					sendBroadcast(intent);
					setResult(RESULT_OK);
					finish();
					break;
				case Const.ACTION_WIDGET:
					intent = new Intent();
					extras = shortcut.getExtras();
					// Sends the label size itself: progress 7 becomes text_size 12. The background
					// key is omitted when no background is chosen.
					extras.putFloat("text_size",
							seekLabelSize.getProgress() + 5);
					extras.putInt("text_color", labelTextColor);
					if(labelBgColor != null)
						extras.putString("bg_color", labelBgColor);
					intent.putExtras(extras);
					setResult(RESULT_OK, intent);
					finish();
					break;
				case Const.ACTION_SHORTCUT:
					if (checkSafe.isChecked())
						extras = shortcut.getExtrasStarter();
					else
						extras = shortcut.getExtras();
					intent = new Intent();
					intent.putExtras(extras);
					setResult(RESULT_OK, intent);
					finish();
					break;
				default:
					finish();
					break;
				}
			}
			break;
		case REQ_DECORATE:
			if (resultCode == RESULT_OK) {
				if(data == null) {
					Toast.makeText(this, "Error 006", Toast.LENGTH_LONG).show();
					
					return;
				}

				// The decorated result is read back from the shared icon file that the decorate
				// click wrote before launching.
				icon = BitmapUtils
						.getBitmap(Const.getIconFilePath(this) + ".icon");
				imageIcon.setImageBitmap(icon);
			}
			break;
		case REQ_CROP:
			if (resultCode == RESULT_OK) {
				if(data == null) {
					Toast.makeText(this, "Error 004", Toast.LENGTH_LONG).show();
					
					return;
				}

				// Only a result with a "data" extra replaces the icon; the bitmap is loaded from
				// the shared icon file and scaled to iconWidth by iconHeight.
				if (data.hasExtra("data")) {
					icon = BitmapUtils.getBitmap(Const.getIconFilePath(this) + ".icon");
					icon = Bitmap.createScaledBitmap(icon, iconWidth,
							iconHeight, true);
					imageIcon.setImageBitmap(icon);
				}
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setLabelSampleColor(int text_color, String back_color) {
		if(textLabelSample != null) {
			textLabelSample.setTextColor(text_color);
			if(back_color != null) {
				int id = getResources().getIdentifier(back_color, "drawable", getPackageName());
				textLabelSample.setBackgroundResource(id);
			}
		}
	}

	private void cropImage(Uri selectedImage) {
		// Requests an iconWidth by iconHeight crop with the same aspect ratio, so the result
		// matches the icon size; the result arrives at REQ_CROP.
		Intent intent = new Intent(this, CropActivity.class);
		intent.setDataAndType(selectedImage, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", iconWidth);
		intent.putExtra("outputY", iconHeight);
		intent.putExtra("aspectX", iconWidth);
		intent.putExtra("aspectY", iconHeight);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQ_CROP);
	}

	/**
	 * Builds the label dialog once and reuses it. The inflater and content view are created
	 * lazily, and the swatch shows the committed text color when the dialog is built.
	 */
	private void initLabelColorDialog() {
		if(inflater == null)
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(viewLableColor == null)
			initLabelColorView();

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK commits both the text color and the background name, then refreshes the
				// sample.
				labelTextColor = tempLabelTextColor;

				String temp = null;
				// Spinner positions must follow the order of R.array.change_icon_color; a position
				// outside 0..4 leaves temp null and the previous background unchanged.
				switch (spinnerLabelBgColor.getSelectedItemPosition()) {
				case 0:
					temp = "black";
					break;
				case 1:
					temp = "white";
					break;
				case 2:
					temp = "red";
					break;
				case 3:
					temp = "green";
					break;
				case 4:
					temp = "black";
					break;
				}
				// Alpha position 0 means no background; otherwise the name is color plus position
				// times ten. For example, color position 2 with alpha position 3 gives "red_30".
				if(spinnerLabelBgAlpha.getSelectedItemPosition() == 0)
					labelBgColor = null;
				else if(temp != null)
					labelBgColor = temp + "_" + (spinnerLabelBgAlpha.getSelectedItemPosition() * 10);
				
				setLabelSampleColor(labelTextColor, labelBgColor);
			}
		};

		viewLabelTextColor.setBackgroundColor(labelTextColor);

		AlertDialog.Builder labelDialogBuilder = new AlertDialog.Builder(
				context);
		labelDialogBuilder.setTitle(R.string.change_change_icon);
		labelDialogBuilder.setView(viewLableColor);
		labelDialogBuilder.setPositiveButton(android.R.string.ok, okListener);

		labelDialog = labelDialogBuilder.create();
	}

	/**
	 * Inflates the dialog content, wires the text color button back to onClick, and fills both
	 * spinners from string arrays.
	 */
	private void initLabelColorView() {
		viewLableColor = inflater.inflate(R.layout.view_change_icon_label,
				null);

		viewLabelTextColor = viewLableColor
				.findViewById(R.id.change_icon_label_text_color);

		buttonLabelTextChange = (Button) viewLableColor
				.findViewById(R.id.change_icon_label_text_change);
		buttonLabelTextChange.setOnClickListener(this);

		spinnerLabelBgColor = (Spinner) viewLableColor
				.findViewById(R.id.change_icon_label_color_spinner);
		String[] listColor = getResources().getStringArray(
				R.array.change_icon_color);
		adapterLabelBgColor = new ArrayAdapter<CharSequence>(context,
				android.R.layout.simple_spinner_dropdown_item, listColor);
		spinnerLabelBgColor.setAdapter(adapterLabelBgColor);

		spinnerLabelBgAlpha = (Spinner) viewLableColor
				.findViewById(R.id.change_icon_label_alpha_spinner);
		String[] listAlpha = getResources().getStringArray(
				R.array.change_icon_transparency);
		adapterLabelBgAlpha = new ArrayAdapter<CharSequence>(context,
				android.R.layout.simple_spinner_dropdown_item, listAlpha);
		spinnerLabelBgAlpha.setAdapter(adapterLabelBgAlpha);
	}

	/**
	 * Builds the change-icon chooser once. Item indices must stay aligned with the entries of
	 * R.array.change_icon: 0 restores the shortcut's own icon, 1 opens the default icons, 2 opens
	 * a gallery, and 3 lists installed icon packs.
	 */
	private void initChangeIconDialog() {
		DialogInterface.OnClickListener changeListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				switch (which) {
				case 0:
					icon = shortcut.getIcon();
					imageIcon.setImageBitmap(icon);
					break;
				case 1:
					intent = new Intent(context, GetDefaultIconActivity.class);
					startActivityForResult(intent, REQ_ICONPACK);
					break;
				case 2:
					// Asks any app that can supply an image; if none can, the exception is
					// swallowed and nothing happens.
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					intent.putExtra("return-data", true);
					try {
						startActivityForResult(intent, REQ_GALLERY);
					} catch (Exception e) {
						// No app can handle the image request
					}
					break;
				case 3:
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ChangeIconActivity.this);

					// Icon pack types are collected in a fixed order into one list. The adapter
					// and the item click both index this same list, so a clicked position maps
					// directly to its pack.
					final List<AbsIconPackData> iconPacks = new ArrayList<AbsIconPackData>();
					iconPacks.addAll(getIconPackageList());
					iconPacks.addAll(getADWThemeList());
					iconPacks.addAll(getGOThemeList());
					iconPacks.addAll(getAPEXThemeList());

					DialogInterface.OnClickListener moreIconListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(ChangeIconActivity.this,
									MoreIconActivity.class);
							startActivity(intent);
						}
					};

					// With no packs installed, a message is shown whose OK button opens
					// MoreIconActivity.
					if (iconPacks.isEmpty()) {
						builder.setTitle(android.R.string.dialog_alert_title);
						builder.setMessage(R.string.change_noiconpack);
						builder.setPositiveButton(android.R.string.ok,
								moreIconListener);
						builder.show();
					} else {
						IconPackAdapter adapter = new IconPackAdapter(
								ChangeIconActivity.this, iconPacks);
						builder.setTitle(R.string.change_change_icon);
						builder.setNegativeButton(android.R.string.cancel, null);
						builder.setPositiveButton(
								R.string.menu_main_moreicon,
								moreIconListener);
						builder.setAdapter(adapter,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Each pack supplies its own launch intent, and its result
										// returns through REQ_ICONPACK like the default icons.
										Intent intent = iconPacks.get(which)
												.getIntent();
										startActivityForResult(intent,
												REQ_ICONPACK);
									}
								});
						builder.show();
					}
					break;
				default:
					break;
				}
			}
		};

		AlertDialog.Builder changeDialogBuilder = new AlertDialog.Builder(
				context);
		changeDialogBuilder.setTitle(R.string.change_change_icon);
		changeDialogBuilder.setItems(R.array.change_icon, changeListener);
		changeDialogBuilder.setNegativeButton(android.R.string.cancel, null);
		changeDialog = changeDialogBuilder.create();
	}

	/**
	 * Lists activities that answer the pack's action with the default category and wraps each
	 * one's ActivityInfo.
	 */
	private List<DefaultIconPackData> getIconPackageList() {
		List<DefaultIconPackData> themeDatas = new ArrayList<DefaultIconPackData>();
		Intent Intent_theme = new Intent(DefaultIconPackData.ACTION);
		Intent_theme.addCategory(Intent.CATEGORY_DEFAULT);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> themeList = pm.queryIntentActivities(Intent_theme, 0);
		for (ResolveInfo ri : themeList) {
			themeDatas.add(new DefaultIconPackData(ri.activityInfo));
		}
		return themeDatas;
	}

	private List<ADWIconPackData> getADWThemeList() {
		List<ADWIconPackData> themeDatas = new ArrayList<ADWIconPackData>();
		Intent intent = new Intent(ADWIconPackData.ACTION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> themeList = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : themeList) {
			themeDatas.add(new ADWIconPackData(info.activityInfo));
		}
		return themeDatas;
	}

	private List<GOIconPackData> getGOThemeList() {
		List<GOIconPackData> themeDatas = new ArrayList<GOIconPackData>();
		Intent intent = new Intent(GOIconPackData.ACTION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> themeList = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : themeList) {
			themeDatas.add(new GOIconPackData(info.activityInfo));
		}
		return themeDatas;
	}

	private List<APEXIconPackData> getAPEXThemeList() {
		List<APEXIconPackData> themeDatas = new ArrayList<APEXIconPackData>();
		// Unlike the other queries, this one matches ACTION_MAIN and uses the pack identifier as a
		// category.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(APEXIconPackData.ACTION);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> themeList = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : themeList) {
			themeDatas.add(new APEXIconPackData(info.activityInfo));
		}
		return themeDatas;
	}
	
	@SuppressLint("NewApi")
	int getIconSize() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		}else {
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			return manager.getLauncherLargeIconSize();
		}
	}
	
	/**
	 * Container for the banner; it is only looked up when the banner is shown.
	 */
	private LinearLayout adLayout;
}
