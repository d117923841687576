/*
 * Opens the SQLite database widget.db and creates its single widget table. Each row holds a widget
 * id, size code, launch-intent URI, name, icon bytes and text size. A change of version drops the
 * table and recreates it empty.
 */
package com.jy.iconchanger.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WidgetDBHelper extends SQLiteOpenHelper {
    /**
     * Callers pass this as the version; raising it runs onUpgrade.
     */
    public static final int VERSION = 3;
    
    public WidgetDBHelper(Context context, int version) {
        super(context, "widget.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table widget (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "widget_id INTEGER, size INTEGER, intent TEXT, name TEXT, icon BLOB, textsize REAL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All stored rows are lost here, so existing widgets have nothing to rebuild from until
        // configured again.
        db.execSQL("drop table if exists widget");
        onCreate(db);
    }
 }
