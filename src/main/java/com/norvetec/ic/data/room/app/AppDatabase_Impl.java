/*
 * Concrete Room database for AppDatabase that creates, validates and drops two tables,
 * select_app_items and select_shortcut_items, which share the same five-column layout.
 * createOpenHelper connects a RoomOpenHelper delegate to the configured SQLite helper factory. The
 * delegate's hooks notify registered callbacks and start invalidation tracking when the database
 * opens. The tracker watches both tables, clearAllTables empties them in one transaction, and
 * getSelectItemDao lazily builds one DAO instance that all callers share.
 */
package com.norvetec.ic.data.room.app;

import app.select.db.SelectItemDao;
import app.select.db.SelectItemDaoImpl;

import androidx.room.InvalidationTracker;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO, marked volatile so the unlocked read in getSelectItemDao sees an instance that
     * another thread has fully published.
     */
    private volatile SelectItemDao selectItemDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. RoomOpenHelper compares the hash strings passed
        // after the delegate with the hash stored in room_master_table to detect a schema
        // mismatch.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS makes repeated creation harmless. The id column autoincrements,
                // and iconPath is the only column that may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `select_app_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `label` TEXT NOT NULL, `packageName` TEXT NOT NULL, `intent` TEXT NOT NULL, `iconPath` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `select_shortcut_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `label` TEXT NOT NULL, `packageName` TEXT NOT NULL, `intent` TEXT NOT NULL, `iconPath` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Because the row id is fixed, REPLACE keeps a single hash row rather than adding
                // new ones.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1108cb8fa2142b213d4f715609af7db')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `select_app_items`");
                db.execSQL("DROP TABLE IF EXISTS `select_shortcut_items`");
                // Callbacks are notified only after both tables are gone, so a destructive
                // migration reaches them with an empty schema.
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored first so that the invalidation tracker and the onOpen
                // callbacks below can use it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Runs after the migration steps and clears any full-text-search sync triggers
                // that Room placed in the database.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // In each column, the boolean marks NOT NULL and the following number is the
                // primary key position. So id is key column 1 and nullable, which matches the
                // CREATE statement.
                HashMap _columnsSelectAppItems = new HashMap(5);
                _columnsSelectAppItems.put("id", new TableInfo.Column("id", "INTEGER", false, 1, (String)null, 1));
                _columnsSelectAppItems.put("label", new TableInfo.Column("label", "TEXT", true, 0, (String)null, 1));
                _columnsSelectAppItems.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, (String)null, 1));
                _columnsSelectAppItems.put("intent", new TableInfo.Column("intent", "TEXT", true, 0, (String)null, 1));
                _columnsSelectAppItems.put("iconPath", new TableInfo.Column("iconPath", "TEXT", false, 0, (String)null, 1));
                HashSet _foreignKeysSelectAppItems = new HashSet(0);
                HashSet _indicesSelectAppItems = new HashSet(0);
                TableInfo _infoSelectAppItems = new TableInfo("select_app_items", _columnsSelectAppItems, _foreignKeysSelectAppItems, _indicesSelectAppItems);
                TableInfo _existingSelectAppItems = TableInfo.read(db, "select_app_items");
                // Validation stops at the first mismatched table, and the message shows both the
                // expected and the found layout. select_shortcut_items is checked only when
                // select_app_items matches.
                if (!_infoSelectAppItems.equals(_existingSelectAppItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "select_app_items(com.norvetec.ic.data.room.app.RoomSelectAppItem).\n Expected:\n" + _infoSelectAppItems + "\n Found:\n" + _existingSelectAppItems);
                } else {
                    HashMap _columnsSelectShortcutItems = new HashMap(5);
                    _columnsSelectShortcutItems.put("id", new TableInfo.Column("id", "INTEGER", false, 1, (String)null, 1));
                    _columnsSelectShortcutItems.put("label", new TableInfo.Column("label", "TEXT", true, 0, (String)null, 1));
                    _columnsSelectShortcutItems.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, (String)null, 1));
                    _columnsSelectShortcutItems.put("intent", new TableInfo.Column("intent", "TEXT", true, 0, (String)null, 1));
                    _columnsSelectShortcutItems.put("iconPath", new TableInfo.Column("iconPath", "TEXT", false, 0, (String)null, 1));
                    HashSet _foreignKeysSelectShortcutItems = new HashSet(0);
                    HashSet _indicesSelectShortcutItems = new HashSet(0);
                    TableInfo _infoSelectShortcutItems = new TableInfo("select_shortcut_items", _columnsSelectShortcutItems, _foreignKeysSelectShortcutItems, _indicesSelectShortcutItems);
                    TableInfo _existingSelectShortcutItems = TableInfo.read(db, "select_shortcut_items");
                    if (!_infoSelectShortcutItems.equals(_existingSelectShortcutItems)) {
                        return new RoomOpenHelper.ValidationResult(false, "select_shortcut_items(com.norvetec.ic.data.room.app.RoomSelectShortcutItem).\n Expected:\n" + _infoSelectShortcutItems + "\n Found:\n" + _existingSelectShortcutItems);
                    } else {
                        return new RoomOpenHelper.ValidationResult(true, (String)null);
                    }
                }
            }
        }, "f1108cb8fa2142b213d4f715609af7db", "84d5f9f84b156f648194ce52ea775d8e");
        // The RoomOpenHelper serves as the SQLite callback, so the helper built by the factory
        // sends create, upgrade and open events through the delegate above.
        SupportSQLiteOpenHelper.Configuration sqliteConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfiguration);
    }

    @Override
    public void clearAllTables() {
        // This is blocking work, so it is refused on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `select_app_items`");
            _db.execSQL("DELETE FROM `select_shortcut_items`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs whether or not the deletes committed. The full WAL checkpoint writes logged
            // pages back into the main database before it is compacted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // Both tables are observed, and no shadow tables or views are mapped.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "select_app_items", "select_shortcut_items");
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecsMap) {
        // There are no automatic migrations and no specs are required for them.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(SelectItemDao.class, SelectItemDaoImpl.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public SelectItemDao getSelectItemDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check under the lock stops two threads from creating separate instances.
        if (selectItemDao != null) {
            return selectItemDao;
        } else {
            synchronized(this) {
                if(selectItemDao == null) {
                    selectItemDao = new SelectItemDaoImpl(this);
                }
                return selectItemDao;
            }
        }
    }
}
