/*
 * Implements the widget database for Room: its open helper delegate creates, drops and checks the
 * widget and widget2 tables at schema version 5, and each DAO is created lazily, once.
 * RoomOpenHelper drives the delegate: it runs createAllTables on a new file or migrations on an
 * older one, then onValidateSchema, then onOpen, which hands the database to the invalidation
 * tracker and the registered callbacks. The tracker watches both tables, and clearAllTables
 * empties both in one transaction.
 */
package com.norvetec.ic.data.room.widget;

import app.widget.db.WidgetItemDao;
import app.widget.db.WidgetItemDao_Impl;
import app.widget.db.WidgetRecordDao;
import app.widget.db.WidgetRecordDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetDatabase_Impl extends WidgetDatabase {
  private volatile WidgetRecordDao _oldWidgetDao;

  private volatile WidgetItemDao _widgetDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 5 is the version the file must reach; a file at a lower version is upgraded with the
    // migrations registered in config.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // widget keeps nullable columns and stores the icon inline as a blob plus its size, while
        // widget2 stores an icon path and makes every column NOT NULL; onValidateSchema expects
        // exactly these shapes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `widget` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `widget_id` INTEGER, `intent` TEXT, `icon` BLOB, `icon_width` INTEGER, `icon_height` INTEGER, `name` TEXT, `textsize` REAL, `text_color` INTEGER, `bg_color` TEXT, `type` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `widget2` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widget_id` INTEGER NOT NULL, `intent` TEXT NOT NULL, `icon_path` TEXT NOT NULL, `name` TEXT NOT NULL, `textsize` REAL NOT NULL, `text_color` INTEGER NOT NULL, `bg_color` TEXT NOT NULL, `type` TEXT NOT NULL)");
        // On later opens, the identity hash stored at the fixed row id is compared with the two
        // hash strings passed after this delegate, and opening fails when it matches neither.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '710853f1f8b2be404fd3dee19e80af00')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Both tables are dropped before the callbacks are told, so each onDestructiveMigration
        // sees the database without them; mCallbacks may be null, hence the check.
        db.execSQL("DROP TABLE IF EXISTS `widget`");
        db.execSQL("DROP TABLE IF EXISTS `widget2`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set up before any callback runs, so a
        // callback's onOpen can already use this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // Drops any FTS content sync triggers left after migration, so migrations need not remove
        // them; this schema has no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares the expected description of each table with what TableInfo.read finds in the file
      // and stops at the first mismatch; a false result fails the open, with both descriptions in
      // its message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(11);
        // Arguments are name, type, NOT NULL flag, primary key position (1 for _id, 0 otherwise)
        // and default; here every column allows null, as the CREATE statement does.
        _columnsWidget.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("intent", new TableInfo.Column("intent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("icon", new TableInfo.Column("icon", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("icon_width", new TableInfo.Column("icon_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("icon_height", new TableInfo.Column("icon_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("textsize", new TableInfo.Column("textsize", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("text_color", new TableInfo.Column("text_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("bg_color", new TableInfo.Column("bg_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidget = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidget = new TableInfo("widget", _columnsWidget, _foreignKeysWidget, _indicesWidget);
        final TableInfo _existingWidget = TableInfo.read(db, "widget");
        if (!_infoWidget.equals(_existingWidget)) {
          return new RoomOpenHelper.ValidationResult(false, "widget(com.norvetec.ic.data.room.widget.OldWidgetItem).\n"
                  + " Expected:\n" + _infoWidget + "\n"
                  + " Found:\n" + _existingWidget);
        }
        final HashMap<String, TableInfo.Column> _columnsWidget2 = new HashMap<String, TableInfo.Column>(9);
        // Every widget2 column is NOT NULL, so a migration that creates this table with a nullable
        // column fails the check.
        _columnsWidget2.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget2.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget2.put("intent", new TableInfo.Column("intent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget2.put("icon_path", new TableInfo.Column("icon_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget2.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget2.put("textsize", new TableInfo.Column("textsize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget2.put("text_color", new TableInfo.Column("text_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget2.put("bg_color", new TableInfo.Column("bg_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget2.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidget2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidget2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidget2 = new TableInfo("widget2", _columnsWidget2, _foreignKeysWidget2, _indicesWidget2);
        final TableInfo _existingWidget2 = TableInfo.read(db, "widget2");
        if (!_infoWidget2.equals(_existingWidget2)) {
          return new RoomOpenHelper.ValidationResult(false, "widget2(com.norvetec.ic.data.room.widget.WidgetItem).\n"
                  + " Expected:\n" + _infoWidget2 + "\n"
                  + " Found:\n" + _existingWidget2);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "710853f1f8b2be404fd3dee19e80af00", "1c710bf8a498a881c361e1c72e0a78c7");
    // config.name picks the database file, and the factory in config decides which SQLite helper
    // implementation wraps this callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if either throws, setTransactionSuccessful is
      // skipped and neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `widget`");
      _db.execSQL("DELETE FROM `widget2`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so if the caller already had one open,
      // endTransaction leaves it active and compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so only the two table names are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "widget","widget2");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO class to the converter classes its implementation needs; Room checks that
    // these were supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WidgetRecordDao.class, WidgetRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WidgetItemDao.class, WidgetItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist here, so schema changes rely on the manual
    // migrations alone.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public WidgetRecordDao getOldWidgetDao() {
    // Double-checked locking: the volatile field lets the unlocked read return a fully built DAO,
    // and the second null check under the lock stops two racing threads from building two
    // instances.
    if (_oldWidgetDao != null) {
      return _oldWidgetDao;
    } else {
      synchronized(this) {
        if(_oldWidgetDao == null) {
          _oldWidgetDao = new WidgetRecordDao_Impl(this);
        }
        return _oldWidgetDao;
      }
    }
  }

  @Override
  public WidgetItemDao getWidgetDao() {
    // Same pattern as getOldWidgetDao, giving one WidgetItemDao per database instance.
    if (_widgetDao != null) {
      return _widgetDao;
    } else {
      synchronized(this) {
        if(_widgetDao == null) {
          _widgetDao = new WidgetItemDao_Impl(this);
        }
        return _widgetDao;
      }
    }
  }
}
