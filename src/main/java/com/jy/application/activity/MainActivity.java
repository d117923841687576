/*
 * Serves as the entry screen for three launch modes, chosen from the incoming intent action: a
 * plain launch or share, shortcut creation, and widget configuration. onCreate records the mode in
 * ACTION, along with the target icon width and height. onClick forwards these values to
 * ChangeIconActivity, and onActivityResult reads ACTION again to decide whether to return a
 * shortcut, store and refresh a widget row, or optionally exit. The "SharedPreferences" file is
 * shared state: checkLauncher writes the shortcut-install broadcast action into it, and onResume
 * uses its "firstrun" flag to show a one-time hint instead of a banner.
 */
package com.jy.application.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jy.application.Const;
import com.jy.application.change_icon.ChangeIconActivity;
import com.jy.application.more_icons.MoreIconActivity;
import com.jy.application.preference.PreferencesActivity;
import com.jy.framework.AdUtils;
import com.jy.framework.AnalyticUtils;
import com.jy.framework.AppLog;
import com.jy.framework.BitmapUtils;
import com.jy.framework.image.Convert;
import com.jy.framework.image.Photoshop;
import com.jy.iconchanger.ad.R;
import com.jy.iconchanger.widget.RoomWidgetDbHelper;
import com.jy.iconchanger.widget.WidgetProvider;
import com.jy.sec.License;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Calendar;
import java.util.List;

public class MainActivity extends JSherlockActivity implements View.OnClickListener {

	// 0: default, 1: create shortcut, 2: widget configure
	private int	ACTION;
	
	/**
	 * Image handed in by a share intent, taken from the intent data or else from EXTRA_STREAM; it
	 * stays null for every other launch mode.
	 */
	private Uri		sentData;
	/**
	 * Set only in widget-configure mode, where it keys the database row and is returned to the
	 * widget host.
	 */
	private int		widgetId;
	private String	widgetType;
		
	private SharedPreferences	prefs;
	private ImageView			image;
	private ImageView			setting;
	private ImageView			facebook;
		
	/**
	 * Target icon size handed to the editor: the launcher icon size for most modes, or the
	 * widget's on-screen bounds in widget-configure mode.
	 */
	private int height;
	private int width;
	
	private LinearLayout		adLayout;
	private View mAdView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		AnalyticUtils.setCampaignSource(getIntent().getData());
		prefs = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
	    
	    String action = getIntent().getAction();
	    // An intent with no action, such as an explicit start, is treated like a normal main
	    // launch.
	    if( action == null ) {
	    	ACTION		= Const.ACTION_MAIN;
	    	height	= width	= getIconSize();
	    } else if(action.equals(Intent.ACTION_MAIN)) {	    	
	    	ACTION		= Const.ACTION_MAIN;      	
	        height	= width	= getIconSize();
	    } else if(action.equals(Intent.ACTION_CREATE_SHORTCUT)) {
	    	ACTION		= Const.ACTION_SHORTCUT;
	    	height	= width	= getIconSize();
	    } else if(action.equals(Intent.ACTION_SEND)) {
	    	// A share still runs in main mode; only sentData distinguishes it.
	    	ACTION		= Const.ACTION_MAIN;
	    	sentData	= getIntent().getData();	
	    	if(sentData == null) {
	    		Bundle extras = getIntent().getExtras();
	    		if( extras != null )
	    			sentData = (Uri)extras.get(Intent.EXTRA_STREAM);
	    	}
	    	height	= width	= getIconSize();
	    } else if(action.equals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)) {
	    	ACTION		= Const.ACTION_WIDGET;
	    	widgetId	= getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
	    	// In widget-configure mode the size comes from the source bounds supplied by the host
	    	// instead of the icon size.
	    	Rect bound = getIntent().getSourceBounds();
	    		
	    	width	= bound.width();
	    	height	= bound.height();	
	    	
	    	widgetType = getIntent().getStringExtra("type");
	    	// For "sc" widgets the width is rounded down to a multiple of the icon size and used
	    	// for both sides. For example, a width of 200 with an icon size of 96 gives a rest of
	    	// 8, so both sides become 192.
	    	if( "sc".equals(widgetType)) {
	    		int rest = width	%	getIconSize();
	    		width	= height	= width - rest;
	    	}
	    }

		// Stores in prefs the shortcut-install action the current launcher accepts, and may show a
		// warning dialog.
		checkLauncher();
		checkLastVisit();
		License.check(this);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The layout is inflated in onStart, so views and listeners are rebuilt each time the
		// activity becomes visible; onResume relies on the ad container found here.
		setContentView(R.layout.activity_main_sherlock);
		
		image			= (ImageView)findViewById(R.id.main_image);
		setting			= (ImageView)findViewById(R.id.main_preferences);
		facebook            =   (ImageView)findViewById(R.id.main_facebook);
		
		image.setOnClickListener(this);
		setting.setOnClickListener(this);	
        facebook.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		

		// The very first resume only clears the flag and shows the hint. Banners appear on later
		// resumes, and only when the "License" preferences hold "l" as false.
		if( prefs.getBoolean("firstrun", true) ) {
			prefs.edit().putBoolean("firstrun", false).commit();
			
			Style.Builder style = new Style.Builder();
			style.setDuration(4000);
			style.setBackgroundColorValue( getResources().getColor(R.color.holo_green_light) );
			style.setHeight(LayoutParams.WRAP_CONTENT);
			
			Crouton.makeText(this, R.string.main_click_icon, style.build()).show();
		} else {	
			SharedPreferences licence = getSharedPreferences("License", MODE_PRIVATE);
			// A missing "l" value counts as licensed, so no banner is shown until the value is
			// written as false.
			boolean licensed = licence.getBoolean("l", true);
			if( licensed ) return;
			
			adLayout = (LinearLayout)findViewById(R.id.ad);
			// The banner of an earlier resume is released before its replacement.
			AdUtils.destoryView(mAdView);
			mAdView = AdUtils.getBannerAdView(this, new AdUtils.AdStateListener() {
				
				@Override
				public void onReceiveAd() {
				}
				
				@Override
				public void onClickAd() {
					AnalyticUtils.clickAd(AnalyticUtils.EventName.AdBannerMain);
				}
			});
			adLayout.addView(mAdView);	
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases whichever banner the last onResume created.
		AdUtils.destoryView(mAdView);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.main_image) {
			Intent intent = new Intent(MainActivity.this, ChangeIconActivity.class);
			// The mode, widget type, optional shared image and target size all travel to the
			// editor, and the mode also serves as the request code.
			intent.putExtra("action", ACTION);
			intent.putExtra("type", widgetType);
            if(sentData != null)
                intent.putExtra(Intent.EXTRA_STREAM, sentData);
			
			AppLog.i(TAG, "icon size : "+width+" x "+height);
            
			intent.putExtra("width", width);
			intent.putExtra("height", height);
			
			startActivityForResult(intent, ACTION);
		} else if (id == R.id.main_preferences) {
			openOptionsMenu();
		} else if (id == R.id.main_facebook) {
            // Tries the app link first; if no activity handles it, the web link is opened instead.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse( getString(R.string.link_facebook_app)));
                startActivity(i);
            } catch (ActivityNotFoundException ex) {
                AppLog.i(TAG, "\ud398\uc774\uc2a4\ubd81 \uc5b4\ud50c \ubbf8\uc124\uce58");
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_facebook_internet)));
                startActivity(i);
            }
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_main_prefs) {
			startActivity(PreferencesActivity.class);
		} else if (itemId == R.id.menu_main_more_icons) {
			startActivity(MoreIconActivity.class);
		} else if (itemId == R.id.menu_main_share) {
			String string = getString(R.string.icon_changer) + "\n" + getString(R.string.link_short_share);

			Intent shareIntent	= new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, string);
			// If no activity can take the share chooser, the exception is ignored and the item
			// still counts as handled.
			try {
				startActivity( Intent.createChooser(shareIntent, null) );
			} catch (android.content.ActivityNotFoundException ex) {
				
			}
		} else {
			return false;
		}	
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Switches on ACTION rather than requestCode; the two hold the same value because onClick
		// passes ACTION as the request code.
		switch(ACTION) {		
		case Const.ACTION_SHORTCUT :
			if( resultCode == RESULT_OK && data != null ) {	
				// The editor's result intent is returned as the shortcut, with its icon loaded
				// from the file at the icon path plus ".icon". The extra is added to the same
				// intent object after setResult.
				setResult(RESULT_OK, data);
				data.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapUtils.getBitmap(Const.getIconFilePath(MainActivity.this)+".icon"));
				finish();
			}			
		break;
			
		case Const.ACTION_WIDGET :
			if( resultCode == RESULT_OK && data != null ) {
				ContentValues values = getContentValues(data);
			
				RoomWidgetDbHelper db	= new RoomWidgetDbHelper(this, 4);
				SQLiteDatabase dbr	= db.getWritableDatabase();

				String[] column		= new String[1];
				column[0]			= "widget_id";

				// Looking up the widget id first decides between update and insert, so a
				// reconfigured widget keeps a single row.
				Cursor cursor = dbr.query(	"widget",	column, 
											"widget_id="+widgetId, 
											null,					null, 
											null,					null);
				if( cursor.moveToNext() ) {
					AppLog.w(TAG, "이미 등록된 widget id");
					
					dbr.update( "widget", values, "widget_id="+widgetId, null);
				} else {
					dbr.insert("widget", null, values);	
				}
				cursor.close();
				dbr.close();
				db.close();
			
				// Once the row is stored, the widget is redrawn and the host receives the id with
				// RESULT_OK; without that result the host treats the configuration as cancelled.
				AppWidgetManager manager	= AppWidgetManager.getInstance(MainActivity.this);
			
				WidgetProvider.doUpdateMain(MainActivity.this, manager, widgetId);
			
				Intent retIntent = new Intent();
				retIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	        	setResult(RESULT_OK, retIntent);
		       	finish();
			}			
		break;
			
		case Const.ACTION_MAIN :
			if( resultCode == RESULT_OK ) {
				// This reads the default preferences, not the "SharedPreferences" file held in the
				// prefs field.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				boolean				 isExit	= prefs.getBoolean("exit", false); 

				// When the "exit" preference is on, the main screen closes after a successful
				// edit.
				if( isExit ) {
					setResult(RESULT_OK );
					finish();
				}	
			}
		break;
		}
	}
	
	
	/**
	 * Packs one widget row from the editor result: the launch intent as a URI string, the name,
	 * text size (default 12), text color (default white), optional background color, widget type
	 * and icon bytes. icon_width and icon_height keep the size from before any compression.
	 */
	private ContentValues getContentValues(Intent data) {

		Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		Bitmap bitmap = BitmapUtils.getBitmap(Const.getIconFilePath(MainActivity.this)+".icon");
		float textSize = data.getFloatExtra("text_size", 12f);
		int textColor		= data.getIntExtra("text_color", Color.WHITE);
		String bgColor      = data.getStringExtra("bg_color");
		
		int width			= bitmap.getWidth();
		int height			= bitmap.getHeight();
		
		// "compress" is a percentage string such as "50%". The square root of the fraction is
		// applied to each side, so the pixel area scales by that percentage. For example, "50%"
		// gives 0.5, whose root is about 0.707, so a 192x192 icon becomes 135x135.
		String temp_ratio	= PreferenceManager.getDefaultSharedPreferences(this).getString("compress", "100%");
		if( !temp_ratio.equals("100%") ) {
			float ratio = Float.parseFloat(temp_ratio.substring(0, temp_ratio.length()-1)) / 100;
			ratio = (float) Math.pow(ratio, 0.5);
			bitmap = Photoshop.getResizedBitmap(bitmap, (int)(width*ratio),(int)(height*ratio));
			
		}

		byte[] b = Convert.bitmapTobyte(bitmap);


        ContentValues values = new ContentValues();
        values.put("widget_id",	widgetId);
        values.put("intent", 	intent.toUri(0));
        values.put("icon", 		b);
        values.put("icon_width",width);
        values.put("icon_height",height);
        values.put("name", 		name);
        values.put("textsize", 	textSize);
        values.put("text_color", textColor);
        values.put("type",      widgetType);
        
        if( bgColor != null )
        	values.put("bg_color", bgColor);
        // The bitmap is recycled only after its bytes have been taken for the row.
        bitmap.recycle();	
        
        return values;
    }

    /**
     * Finds the default home app and records in prefs, under "action", which shortcut-install
     * broadcast it has a receiver for, trying the standard action first and then the alternative
     * one. A null package, or "android" (the chooser shown when no default is set), falls back to
     * the standard action without any dialog.
     */
    private void checkLauncher() {
        AppLog.v(TAG, "checkLauncher()");

        PackageManager pm		= getPackageManager();
        Intent intent			= new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info		= getPackageManager().resolveActivity(intent,  PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = info.activityInfo.packageName;
        AppLog.i(TAG, "Current Luancher : "+currentHomePackage);

        if( currentHomePackage == null || currentHomePackage.equalsIgnoreCase("android") ) {
            prefs.edit().putString("action", "com.android.launcher.action.INSTALL_SHORTCUT").commit();
            return;
        }

        Intent localIntent = new Intent();
        localIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        localIntent.setPackage(currentHomePackage);

        List<ResolveInfo> apps = pm.queryBroadcastReceivers(localIntent, 0);

        if (apps.size() != 0) {
            prefs.edit().putString("action", "com.android.launcher.action.INSTALL_SHORTCUT").commit();
            AppLog.i(TAG, "Luancher Action : "+"com.android.launcher.action.INSTALL_SHORTCUT");
            return;
        }

        localIntent.setAction("com.cyanogenmod.trebuchet.action.INSTALL_SHORTCUT");
        localIntent.setPackage(currentHomePackage);
        apps = pm.queryBroadcastReceivers(localIntent, 0 );
        if( apps.size() != 0 ) {
            prefs.edit().putString("action", "com.cyanogenmod.trebuchet.action.INSTALL_SHORTCUT").commit();
            AppLog.i(TAG, "Luancher Action : "+"com.cyanogenmod.trebuchet.action.INSTALL_SHORTCUT");
            return;
        }

        // When neither action matched, the standard action is stored anyway. The warning dialog
        // appears once per launcher, because "main_launcher" remembers the last package warned
        // about.
        prefs.edit().putString("action", "com.android.launcher.action.INSTALL_SHORTCUT").commit();
        AppLog.i(TAG, "Luancher may not suppurt Icon Changer.");
        if( !currentHomePackage.equals(prefs.getString("main_launcher", "")) ) {
            prefs.edit().putString("main_launcher", currentHomePackage).commit();
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            dialog.setTitle(android.R.string.dialog_alert_title);
            dialog.setMessage(R.string.main_not_support);
            dialog.setNegativeButton(android.R.string.ok, null);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
	
	/**
	 * Records today's day of year as "last_day" at most once per day. The gap computation adds 365
	 * when the year has wrapped: for example, a last_day of 360 and today 3 gives -357 + 365 = 8.
	 */
	private void checkLastVisit() {
		int today	= Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		int last_day= prefs.getInt("last_day", -1);
	
		if( today != last_day ) {
			if( !prefs.getBoolean("firstrun", true) ) {
				int sinceVisit = today - last_day;
				
				if( sinceVisit < 0 ) sinceVisit += 365;
				
			}
			prefs.edit().putInt("last_day", today).commit();	
			
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				
			} catch (NameNotFoundException e) {
	
			}
		}
	}

	
	
	/**
	 * Starts the given activity class with no extras.
	 */
	private void startActivity(Class<?> activity) {
		Intent intent = new Intent(MainActivity.this, activity);
		startActivity(intent);
	}

	/**
	 * Below API 15 this returns 48dp converted to pixels (72 px at density 1.5); from API 15 on it
	 * asks ActivityManager for the launcher's large icon size.
	 */
	@SuppressLint("NewApi")
	int getIconSize() {
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
	        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  48, getResources().getDisplayMetrics());
	    } else {
	        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        return manager.getLauncherLargeIconSize();
	    }
	}
}
