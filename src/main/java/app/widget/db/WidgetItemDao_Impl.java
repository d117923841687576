/*
 * Room access to widget2 rows tied to a widget id: insert writes a whole row, replacing any with
 * the same _id; get reads back the first row for a widget id; deleteByWidgetId removes every row
 * for one. Each write runs in a transaction that commits only when the statement returns without
 * throwing. Intent, icon path, name, background colour and type are bound and read as nullable
 * strings, while id, widget id, text size and text colour are primitives.
 */
package app.widget.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the widget2 table, whose columns are all NOT NULL.
 */
public final class WidgetItemDao_Impl implements WidgetItemDao {
  /**
   * The database every statement and transaction here runs against.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds one WidgetItem2 per insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWidgetItem2;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWidgetItem2;

  /**
   * One DELETE by widget_id, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByWidgetId;

  public WidgetItemDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWidgetItem2 = new EntityInsertionAdapter(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns id 0 into NULL, so AUTOINCREMENT assigns a new _id. An id of 7
        // instead replaces row 7 through INSERT OR REPLACE.
        return "INSERT OR REPLACE INTO `widget2` (`_id`,`widget_id`,`intent`,`icon_path`,`name`,`textsize`,`text_color`,`bg_color`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        // The untyped bind from the base adapter casts to WidgetItem2, so any other entity type
        // throws ClassCastException.
        bind(statement, (WidgetItem2) entity);
      }

      protected void bind(final SupportSQLiteStatement statement, final WidgetItem2 entity) {
        // id, widgetId, textSize and textColor are primitives, so they are bound with no null
        // branch.
        statement.bindLong(1, entity.getId());
        // Placeholders are 1-based and follow the column list: 1 is _id, 9 is type.
        statement.bindLong(2, entity.getWidgetId());
        // A null string goes in as SQL NULL through bindNull; bindString is given only non-null
        // values.
        if (entity.getIntent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIntent());
        }
        if (entity.getIconPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIconPath());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        // The float text size is widened to double; e.g. 14.5f is stored as 14.5.
        statement.bindDouble(6, entity.getTextSize());
        // The int colour is widened to long with its sign: 0xFF000000 is bound as -16777216 and
        // getInt in get returns the same int.
        statement.bindLong(7, entity.getTextColor());
        if (entity.getBgColor() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getBgColor());
        }
        if (entity.getType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getType());
        }
      }
    };
    this.__deletionAdapterOfWidgetItem2 = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `widget2` WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        bind(statement, (WidgetItem2) entity);
      }

      protected void bind(final SupportSQLiteStatement statement, final WidgetItem2 entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByWidgetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM widget2 WHERE widget_id = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are used, so the list is empty.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByWidgetId(final int widgetId) {
    __db.assertNotSuspendingTransaction();
    // The statement from acquire() is always handed back through release() in the outer finally,
    // even when executeUpdateDelete() or the transaction calls throw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWidgetId.acquire();
    // Every row with this widget_id is removed; an id with no rows deletes nothing and raises no
    // error.
    _stmt.bindLong(1, widgetId);
    try {
      __db.beginTransaction();
      try {
        // setTransactionSuccessful() runs only if the delete succeeded; endTransaction() either way.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByWidgetId.release(_stmt);
    }
  }

  @Override
  public void insert(final WidgetItem2 item) {
    __db.assertNotSuspendingTransaction();
    // beginTransaction sits outside the try, so if it throws there is no transaction for the
    // finally to end.
    __db.beginTransaction();
    try {
      // setTransactionSuccessful() is reached only when insert(item) does not throw.
      __insertionAdapterOfWidgetItem2.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public WidgetItem2 get(final int widgetId) {
    // Matches widget_id, not _id; with no ORDER BY, which of several matching rows comes first is
    // left to SQLite.
    final String sql = "SELECT * FROM widget2 WHERE widget_id = ?";
    // The 1 is the number of ? placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    // The int widgetId is bound as a long; the pooled query object goes back through release in
    // the finally.
    _statement.bindLong(1, widgetId);
    __db.assertNotSuspendingTransaction();
    // false: the cursor is used as returned, not copied; null: no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException when the column is absent, before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTextsize = CursorUtil.getColumnIndexOrThrow(_cursor, "textsize");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "text_color");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_color");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final WidgetItem2 _result;
      // Only the first matching row is used. No match gives null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        // The NOT NULL columns are read without isNull checks because the constructor takes
        // primitives.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final String _tmpIntent;
        // The nullable string columns are checked with isNull first, so SQL NULL becomes a null
        // field.
        if (_cursor.isNull(_cursorIndexOfIntent)) {
          _tmpIntent = null;
        } else {
          _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        }
        final String _tmpIconPath;
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _tmpIconPath = null;
        } else {
          _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final float _tmpTextsize;
        // Read as float, the type the text size was written from through bindDouble.
        _tmpTextsize = _cursor.getFloat(_cursorIndexOfTextsize);
        final int _tmpTextColor;
        _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
        final String _tmpBgColor;
        if (_cursor.isNull(_cursorIndexOfBgColor)) {
          _tmpBgColor = null;
        } else {
          _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        // Argument order must follow the WidgetItem2 constructor: id, widget id, intent, icon
        // path, name, text size, text colour, background colour, type.
        _result = new WidgetItem2(_tmpId,_tmpWidgetId,_tmpIntent,_tmpIconPath,_tmpName,_tmpTextsize,_tmpTextColor,_tmpBgColor,_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
