package com.jy.application.old.more_icons;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jy.application.lib.base.BaseIconActivity;
import com.jy.iconchanger.ad.R;

import lib.common.util.Analytics;

import java.util.ArrayList;

public class MoreIconActivity extends BaseIconActivity {

    /**
     * This is the same list object given to MoreIconAdapter, so a row position indexes straight
     * into it.
     */
    private ArrayList<MoreIconItem> items;
    private ListView listView;

    private void openMarketPage(AdapterView<?> parent, View view, int position, long id) {

        Uri uri = Uri.parse("market://details?id=" + items.get(position).packageName);

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // If no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException. It is only logged here, so the tap appears to do nothing.
        try {
            startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the list if needed and clears it before filling, so calling this more than once
     * never duplicates entries.
     */
    void loadItems() {

        if (items == null) {
            items = new ArrayList<>();
        }

        items.clear();


        // The order of these adds is the row order on screen, and also the position that
        // openMarketPage looks up.
        items.add(new MoreIconItem("MIUI X4 Go Launcher Theme FREE", "com.go.launcherex.newmiuiv4.free", "TwiPi Production"));
        items.add(new MoreIconItem("MIUI X2 Go Launcher Theme FREE", "com.go.launcherex.theme.newmiui", "TwiPi Production"));
        items.add(new MoreIconItem("Icon Creator Buttons ADW/Apex", "gmg.crazy.red.alert", "GMG inc"));
        items.add(new MoreIconItem("MetroStation icon pack", "jp.pixelfox.products.metrostation", "pixelfox"));
        items.add(new MoreIconItem("Simple Text-Text Icon Creator", "com.bluecrate.simpletext", "bluecrate"));
        items.add(new MoreIconItem("Fluxed ADW Theme", "com.samtenner.fluxed", "Sam T."));
        items.add(new MoreIconItem("Minimalist - ADW Theme", "com.mark2048.minimalist", "mark2048"));
        items.add(new MoreIconItem("BuuF GuuF - Sentient 4 ADW Go", "org.fractalsystems.iconthemes", "Fractal Systems"));
        items.add(new MoreIconItem("BuuF GuuF - Extras (HD)", "org.fractalsystems.iconthemeshd", "Fractal Systems"));
        items.add(new MoreIconItem("ECOLOGY Green ADW Theme", "org.adw.ecogreen", "Ferrow"));
        items.add(new MoreIconItem("Faenza | ADW theme", "ginlemon.adw.faenza", "GinLemon"));
        items.add(new MoreIconItem("Color Dot Theme GO Launcher EX", "com.gau.go.launcherex.theme.DOT", "QK.design"));
        items.add(new MoreIconItem("M22-3D Icons Pack LauncherPro+", "com.yourname.youriconpackname", "22-Mar"));
        items.add(new MoreIconItem("Hero Apex/Nova Theme", "com.photox.hero", "Photox Designs"));
        items.add(new MoreIconItem("192 Apex Launcher theme", "locus.theme.icsopaque", "Locus Design"));
        items.add(new MoreIconItem("Idear Apex Theme", "com.apex.idear", "2D ART"));
        items.add(new MoreIconItem("Neon Blue GO Launcher EX Theme", "com.BahagHariArts.BlueNeonGoTheme", "JKendrickWorks"));
        items.add(new MoreIconItem("CYANOGEN GO Launcher EX Theme", "com.gau.go.launcherex.theme.cyanogen", "Marco Paulo Ribeiro"));
        items.add(new MoreIconItem("music Theme GO Launcher EX", "com.gau.go.launcherex.theme.Bluemusique", "QK.design"));
        items.add(new MoreIconItem("Lovetree Theme GO Launcher EX", "com.gau.go.launcherex.theme.Lovetree", "QK.design"));
        items.add(new MoreIconItem("pinkmusic Theme GO Launcher EX", "com.gau.go.launcherex.theme.pinkmusique", "QK.design"));
        items.add(new MoreIconItem("Black Glass ADW Theme", "com.thallberg.blackglassadwtheme", "Tom Hallberg"));
        items.add(new MoreIconItem("AndroidPhone7 (ADW Theme)", "brix.adwtheme.ap7", "brixsoft"));
        items.add(new MoreIconItem("GalaxyS GO Launcher EX Themes", "com.gau.go.launcherex.theme.GalaxySTheme", "polyguy"));
        items.add(new MoreIconItem("Windows 7 GO Launcher EX Theme", "com.gau.go.launcherex.theme.windows7", "Marco Paulo Ribeiro"));
        items.add(new MoreIconItem("Windows GO Launcher Theme", "com.luciadesign.theme.windows7", "Lucia Mendes Carvalho"));

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_activity);

        // Creating the list here means loadItems only needs to clear and refill it.
        items = new ArrayList<>();
        loadItems();
        listView = (ListView) findViewById(R.id.list);
        MoreIconAdapter adapter = new MoreIconAdapter(this, items);
        listView.setAdapter(adapter);
        // The parent, view and id arguments are passed along, but only position is used to choose
        // the entry.
        listView.setOnItemClickListener((parent, view, position, id) -> openMarketPage(parent, view, position, id));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow that setDisplayHomeAsUpEnabled turns on, and here it
        // behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Analytics
        Analytics.trackScreen("MoreIconPack");
    }


}
