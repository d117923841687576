/*
 * Declares the widget Room database with two DAO accessors and a companion whose migration list
 * holds only the 4-to-5 step.
 */
package com.norvetec.ic.data.room.widget;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import app.widget.db.WidgetItemDao;
import app.widget.db.WidgetMigration4To5;
import app.widget.db.WidgetRecordDao;

public abstract class WidgetDatabase extends RoomDatabase {
  public static final WidgetDatabase.Companion Companion = new WidgetDatabase.Companion();

  public abstract WidgetRecordDao getOldWidgetDao();

  public abstract WidgetItemDao getWidgetDao();

  public static final class Companion {
    private Companion() {
    }

    /**
     * Builds a new array on each call.
     */
    public final Migration[] getMigrations() {
      return new Migration[]{WidgetMigration4To5.INSTANCE};
    }
  }
}
