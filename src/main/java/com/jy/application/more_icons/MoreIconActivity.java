/*
 * Shows a fixed, hard-coded catalogue of third-party icon packs in a list. Tapping one opens its
 * store details page through a market URI built from the pack's package id. The list built by
 * initIconPacks is the one handed to the adapter, so a tapped row's position indexes the same
 * entry. The action bar home button acts as back.
 */
package com.jy.application.more_icons;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.jy.iconchanger.ad.R;

import java.util.ArrayList;

public class MoreIconActivity extends SherlockListActivity {
	private ArrayList<MoreIconData> mIconPacks;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_activity_sherlock);

		// The list must exist before the adapter is built, because the adapter is given this very
		// instance.
		mIconPacks = new ArrayList<MoreIconData>();
		initIconPacks();

		mListView = (ListView) findViewById(android.R.id.list);
		MoreIconsAdapter adapter = new MoreIconsAdapter(this, mIconPacks);
		mListView.setAdapter(adapter);
		
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			// Home is enabled at the end of onCreate, and this routes it to the normal back
			// behaviour.
			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onMenuItemSelected(featureId, item);

		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// This uses the pack's package id, its second constructor argument, not its display name.
		Uri uri = Uri.parse("market://details?id=" + mIconPacks.get(position).id);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// With no app able to handle the market URI, startActivity throws. The error is only
		// logged, so the tap does nothing.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing first means a repeated call rebuilds the 26 entries instead of appending
	 * duplicates. The null check lets it run even before onCreate has made the list.
	 */
	void initIconPacks() {
		if (mIconPacks == null)
			mIconPacks = new ArrayList<MoreIconData>();
		mIconPacks.clear();
		// Each entry takes display name, package id and developer in that order, and the list
		// shows entries in this order.
		mIconPacks.add(new MoreIconData("MIUI X4 Go Launcher Theme FREE", "com.go.launcherex.newmiuiv4.free", "TwiPi Production"));
		mIconPacks.add(new MoreIconData("MIUI X2 Go Launcher Theme FREE", "com.go.launcherex.theme.newmiui", "TwiPi Production"));
		mIconPacks.add(new MoreIconData("Icon Creator Buttons ADW/Apex", "gmg.crazy.red.alert", "GMG inc"));
		mIconPacks.add(new MoreIconData("MetroStation icon pack", "jp.iconsmith7.products.metrostation", "iconsmith7"));
		mIconPacks.add(new MoreIconData("Simple Text-Text Icon Creator", "com.bluefox.simpletext", "bluefox"));
		mIconPacks.add(new MoreIconData("Fluxed ADW Theme", "com.jkestrel.fluxed", "Jordan K."));
		mIconPacks.add(new MoreIconData("Minimalist - ADW Theme", "com.maker4821.minimalist", "maker4821"));
		mIconPacks.add(new MoreIconData("BuuF GuuF - Sentient 4 ADW Go", "org.fractalsystems.iconthemes", "Fractal Systems"));
		mIconPacks.add(new MoreIconData("BuuF GuuF - Extras (HD)", "org.fractalsystems.iconthemeshd", "Fractal Systems"));
		mIconPacks.add(new MoreIconData("ECOLOGY Green ADW Theme", "org.adw.ecogreen", "Tovren"));
		mIconPacks.add(new MoreIconData("Faenza | ADW theme", "ginlemon.adw.faenza", "GinLemon"));
		mIconPacks.add(new MoreIconData("Color Dot Theme GO Launcher EX", "com.gau.go.launcherex.theme.DOT", "ZT.art"));
		mIconPacks.add(new MoreIconData("M22-3D Icons Pack LauncherPro+", "com.yourname.youriconpackname", "22-Mar"));
		mIconPacks.add(new MoreIconData("Hero Apex/Nova Theme", "com.photox.hero", "Photox Designs"));
		mIconPacks.add(new MoreIconData("192 Apex Launcher theme", "locus.theme.icsopaque", "Locus Design"));
		mIconPacks.add(new MoreIconData("Idear Apex Theme", "com.apex.idear", "2D ART"));
		mIconPacks.add(new MoreIconData("Neon Blue GO Launcher EX Theme", "com.BahagHariArts.BlueNeonGoTheme", "BlueHarborArts"));
		mIconPacks.add(new MoreIconData("CYANOGEN GO Launcher EX Theme", "com.gau.go.launcherex.theme.cyanogen", "Carlos Mendel Ortiz"));
		mIconPacks.add(new MoreIconData("music Theme GO Launcher EX", "com.gau.go.launcherex.theme.Bluemusique", "ZT.art"));
		mIconPacks.add(new MoreIconData("Lovetree Theme GO Launcher EX", "com.gau.go.launcherex.theme.Lovetree", "ZT.art"));
		mIconPacks.add(new MoreIconData("pinkmusic Theme GO Launcher EX", "com.gau.go.launcherex.theme.pinkmusique", "ZT.art"));
		mIconPacks.add(new MoreIconData("Black Glass ADW Theme", "com.sridley.blackglassadwtheme", "Sam Ridley"));
		mIconPacks.add(new MoreIconData("AndroidPhone7 (ADW Theme)", "nex.adwtheme.ap7", "nexdev"));
		mIconPacks.add(new MoreIconData("GalaxyS GO Launcher EX Themes", "com.gau.go.launcherex.theme.GalaxySTheme", "3Dboy"));
		mIconPacks.add(new MoreIconData("Windows 7 GO Launcher EX Theme", "com.gau.go.launcherex.theme.windows7", "Carlos Mendel Ortiz"));
		mIconPacks.add(new MoreIconData("Windows GO Launcher Theme", "com.luciadesign.theme.windows7", "Lucia Brandt Ortiz"));
	}
}
