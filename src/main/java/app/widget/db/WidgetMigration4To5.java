/*
 * Room migration from schema 4 to 5 that adds the widget2 table; only the shared INSTANCE exists,
 * since the constructor is private.
 */
package app.widget.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetMigration4To5 extends Migration {
  public static final WidgetMigration4To5 INSTANCE = new WidgetMigration4To5();

  private WidgetMigration4To5() {
    super(4, 5);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Intrinsics.checkNotNullParameter(database, "database");
    // IF NOT EXISTS leaves an existing widget2 table and its rows untouched.
    database.execSQL("CREATE TABLE IF NOT EXISTS `widget2` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widget_id` INTEGER NOT NULL, `intent` TEXT NOT NULL, `icon_path` TEXT NOT NULL, `name` TEXT NOT NULL, `textsize` REAL NOT NULL, `text_color` INTEGER NOT NULL, `bg_color` TEXT NOT NULL, `type` TEXT NOT NULL)");
  }
}
