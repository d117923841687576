/*
 * Implements the DAO over a Room database for two tables, select_app_items and
 * select_shortcut_items, whose rows share the same five columns. The constructor builds one
 * prepared insert and one shared delete statement per table. The write methods wrap these
 * statements in Callables that run inside a transaction and return them as lazy Completables, so
 * no SQL runs until a caller subscribes. The read methods return Room Flowables that run a SELECT
 * *, map each cursor row to an item object, and run again whenever Room reports the named table as
 * changed.
 */
package app.select.db;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import android.database.Cursor;

import androidx.room.RxRoom;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SelectItemDaoImpl implements SelectItemDao {

    // Shared by every adapter and Callable below; each write opens and closes its own transaction
    // on it.
    private final RoomDatabase database;
    // Insert adapter for app rows; it binds each list element to the five placeholders in
    // createQuery and executes the statement once per element.
    private final EntityInsertionAdapter appInsertionAdapter;

    private final EntityInsertionAdapter shortcutInsertionAdapter;

    // Reusable DELETE statements; each acquire must be paired with a release so the compiled
    // statement returns to its shared slot for the next call.
    private final SharedSQLiteStatement appDeleteAdapter;

    private final SharedSQLiteStatement shortcutDeleteAdapter;

    public SelectItemDaoImpl(RoomDatabase database) {
        this.database = database;
        appInsertionAdapter = new EntityInsertionAdapter(database) {
 
            @Override
            protected String createQuery() {
                // This column order fixes the bind indexes in bindAppItem: 1 id, 2 label, 3
                // packageName, 4 intent (filled from intentString), 5 iconPath. With OR ABORT, a
                // row that breaks a table constraint makes the statement throw instead of
                // replacing or skipping that row.
                return "INSERT OR ABORT INTO `select_app_items` (`id`,`label`,`packageName`,`intent`,`iconPath`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                // The raw adapter hands each element over as Object, so the list given to
                // insertApps must hold only SelectAppItem elements, or the cast throws partway
                // through the batch.
                bindAppItem(stmt, (SelectAppItem)value);
            }

            protected void bindAppItem(SupportSQLiteStatement stmt, SelectAppItem item) {
                // Each field is null-checked first because bindLong and bindString take non-null
                // values; a null item field becomes SQL NULL in that column.
                if(item.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    // The Integer id is widened to long, so id 42 binds as 42L with no loss.
                    stmt.bindLong(1, (long)item.getId().intValue());
                }

                if(item.getLabel() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, item.getLabel());
                }

                if(item.getPackageName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, item.getPackageName());
                }

                if(item.getIntentString() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, item.getIntentString());
                }

                if(item.getIconPath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, item.getIconPath());
                }

            }
        };
        shortcutInsertionAdapter = new EntityInsertionAdapter(database) {

            @Override
            protected String createQuery() {
                // Same column layout as the app insert, so bindShortcutItem uses the same five
                // indexes against the shortcut table.
                return "INSERT OR ABORT INTO `select_shortcut_items` (`id`,`label`,`packageName`,`intent`,`iconPath`) VALUES (?,?,?,?,?)";

            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bindShortcutItem(stmt, (SelectShortcutItem)value);
            }

            protected void bindShortcutItem(SupportSQLiteStatement stmt, SelectShortcutItem item) {
                if(item.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, (long)item.getId().intValue());
                }

                if(item.getLabel() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, item.getLabel());
                }

                if(item.getPackageName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, item.getPackageName());
                }

                if(item.getIntentString() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, item.getIntentString());
                }

                if(item.getIconPath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, item.getIconPath());
                }

            }
        };
        appDeleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM select_app_items";
            }

        };
        shortcutDeleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM select_shortcut_items";
            }

        };
    }

    @Override
    public Completable insertApps(List apps) {
        // Nothing below runs when this method is called; the Callable executes each time the
        // returned Completable is subscribed, on the subscriber's thread.
        Callable callable = new Callable() {
            @Override
            public Void call() {
                database.beginTransaction();
                try {
                    appInsertionAdapter.insert(apps);
                    // Marks the batch for commit only after every element was inserted; if insert
                    // throws, this step is skipped and endTransaction rolls back every row of the
                    // list, so a batch is stored whole or not at all.
                    database.setTransactionSuccessful();
                } finally {
                    // Runs on both success and failure to close the transaction; any exception
                    // still propagates and reaches the subscriber as an error.
                    database.endTransaction();
                }
                return null;
            }
        };
        Completable fromCallable = Completable.fromCallable(callable);

        return fromCallable;
    }

    @Override
    public Completable deleteApps() {

        Callable callable = new Callable() {
            @Override
            public Void call() {
                // The shared statement is acquired before the transaction begins and released in
                // the outer finally, so it is returned even when the delete or the commit throws.
                SupportSQLiteStatement stmt = appDeleteAdapter.acquire();
                try {
                    database.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    appDeleteAdapter.release(stmt);
                }
                return null;
            }
        };
        Completable completable = Completable.fromCallable(callable);
        return completable;
    }

    @Override
    public Flowable getApps() {
        // A pooled query with zero bind arguments; it is kept for the Flowable's whole lifetime
        // and reused on every re-query, so it is released in finalize and not at the end of call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM select_app_items", 0);
        // The false flag runs the query outside a transaction; the table-name array tells Room
        // which table changes trigger a fresh call and a newly emitted list.
        return RxRoom.createFlowable(database, false, new String[]{"select_app_items"}, new Callable() {
            @Override
            public List call() {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                List _result;
                try {
                    // Column positions are resolved by name once per query; a missing column
                    // throws instead of reading from the wrong index.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    int _cursorIndexOfIntentString = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
                    int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
                    // Presized to the row count; an empty table yields an empty list, not null.
                    _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {

                        // Each column is null-checked before it is read, so SQL NULL stays null in
                        // the item instead of becoming 0 or some other default.
                        Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        String _tmpLabel = _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel);
                        String _tmpPackageName = _cursor.isNull(_cursorIndexOfPackageName) ? null : _cursor.getString(_cursorIndexOfPackageName);
                        String _tmpIntentString = _cursor.isNull(_cursorIndexOfIntentString) ? null : _cursor.getString(_cursorIndexOfIntentString);
                        String _tmpIconPath = _cursor.isNull(_cursorIndexOfIconPath) ? null : _cursor.getString(_cursorIndexOfIconPath);
                        SelectAppItem _item = new SelectAppItem(_tmpId, _tmpLabel, _tmpPackageName, _tmpIntentString, _tmpIconPath);
                        _result.add(_item);
                    }
                } finally {
                    // Closed in finally so the cursor is freed even if mapping a row throws.
                    _cursor.close();
                }

                return _result;
            }

            @Override
            protected void finalize() {
                // Returns the pooled query when the Callable is garbage collected, once the
                // Flowable no longer needs it.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable getShortcuts() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM select_shortcut_items", 0);
        return RxRoom.createFlowable(database, false, new String[]{"select_shortcut_items"}, new Callable() {
            @Override
            public List call() {
                // Same mapping as getApps, run against the shortcut table and producing
                // SelectShortcutItem objects.
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                List _result;
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    int _cursorIndexOfIntentString = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
                    int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
                    _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {

                        Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        String _tmpLabel = _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel);
                        String _tmpPackageName = _cursor.isNull(_cursorIndexOfPackageName) ? null : _cursor.getString(_cursorIndexOfPackageName);
                        String _tmpIntentString = _cursor.isNull(_cursorIndexOfIntentString) ? null : _cursor.getString(_cursorIndexOfIntentString);
                        String _tmpIconPath = _cursor.isNull(_cursorIndexOfIconPath) ? null : _cursor.getString(_cursorIndexOfIconPath);
                        SelectShortcutItem _item = new SelectShortcutItem(_tmpId, _tmpLabel, _tmpPackageName, _tmpIntentString, _tmpIconPath);
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Completable insertShortcuts(List shortcuts) {

       Callable callable = new Callable() {
            @Override
            public Void call() {
                database.beginTransaction();
                try {
                    // All shortcuts share one transaction, so a single failing row rolls back the
                    // whole list.
                    shortcutInsertionAdapter.insert(shortcuts);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        };
        Completable fromCallable = Completable.fromCallable(callable);

        return fromCallable;
    }

    @Override
    public Completable deleteShortcuts() {

        Callable callable = new Callable() {
            @Override
            public Void call() {
                SupportSQLiteStatement stmt = shortcutDeleteAdapter.acquire();
                try {
                    database.beginTransaction();
                    try {
                        // Runs and commits as in deleteApps, with the statement returned in the
                        // outer finally.
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    shortcutDeleteAdapter.release(stmt);
                }
                return null;
            }
        };
        Completable fromCallable = Completable.fromCallable(callable);

        return fromCallable;
    }

    // Returns the shared immutable empty list; adding to it throws UnsupportedOperationException.
    public static List emptyList() {
         return Collections.emptyList();
    }
}
