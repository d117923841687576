/*
 * Gives SQLiteOpenHelper code a handle on the file Room manages. The constructor asks Room for the
 * file's current schema version and opens at exactly that version, so SQLiteOpenHelper sees no
 * version change and none of its callbacks has schema work to do.
 */
package com.jy.iconchanger.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jy.application.AppApplication;
import com.norvetec.ic.data.room.widget.WidgetDatabase;

/**
 * The v4 "widget" table (widget_id, intent, icon, icon_width, icon_height, name, textsize,
 * text_color, bg_color, type) of widget.db, which is Room's WidgetDatabase now. Room creates or
 * migrates the file first, and this helper opens it at Room's version whatever version its caller
 * names, so it never downgrades or drops Room's tables.
 */
public class RoomWidgetDbHelper extends SQLiteOpenHelper {

    public RoomWidgetDbHelper(Context context, int version) {
        super(context, "widget.db", null, openByRoom(context));
    }

    private static int openByRoom(Context context) {
        WidgetDatabase database = AppApplication.getWidgetDatabase(context);
        // Asking for a writable database makes Room open the file and run its creation or
        // migrations first, so the version read here is the one after them.
        int version = database.getOpenHelper().getWritableDatabase().getVersion();
        database.close();
        return version;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Room has made the tables.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Room has migrated the tables.
    }
}
