/*
 * Reads an XML file from a package's assets and appends the drawable names it yields to the
 * caller's list. Both public methods go through read, differing only in the file name.
 */
package com.jy.application.gotheme;

import android.content.res.Resources;

import app.iconpack.IconPackLoader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The drawable names a GO theme or icon pack lists in its assets: those its appfilter.xml maps to
 * apps, and those its drawable.xml offers. A missing file throws.
 */
public class getIconList {

	public static void getAppfilter(Resources res, List<String> icons) throws IOException, XmlPullParserException {
		read(res, "appfilter.xml", icons);
	}

	public static void getDrawable(Resources res, List<String> icons) throws IOException, XmlPullParserException {
		read(res, "drawable.xml", icons);
	}

	private static void read(Resources res, String file, List<String> icons) throws IOException, XmlPullParserException {
		// try-with-resources closes the asset stream even when parsing throws.
		try (InputStream in = res.getAssets().open(file)) {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, "utf-8");
			// addAll runs only once every name is collected, so a parse error leaves icons
			// unchanged; existing entries stay and duplicates are kept.
			icons.addAll(IconPackLoader.INSTANCE.collectDrawableNames(parser));
		}
	}
}
