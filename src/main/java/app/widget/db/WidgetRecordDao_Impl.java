/*
 * Room access to the widget table, whose rows hold the icon as bytes with its width and height in
 * their own columns. getAll maps every row to a WidgetItem, and delete removes one row by its _id
 * inside a transaction that commits only if the delete returns. Ids, sizes and colours are read as
 * boxed values, so a row may come back with any field null.
 */
package app.widget.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and deletes rows of the widget table, which stores the icon as a blob.
 */
public final class WidgetRecordDao_Impl implements WidgetRecordDao {
  /**
   * The database the delete transaction and the getAll query run against.
   */
  private final RoomDatabase __db;

  /**
   * A DELETE by _id, bound from the WidgetItem passed to delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWidgetItem;

  public WidgetRecordDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Created once per DAO and reused for every delete.
    this.__deletionAdapterOfWidgetItem = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `widget` WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        // Casts the base adapter's untyped entity; anything but a WidgetItem throws
        // ClassCastException.
        bind(statement, (WidgetItem) entity);
      }

      protected void bind(final SupportSQLiteStatement statement, final WidgetItem entity) {
        // A null id is bound as NULL, and since _id = NULL is never true in SQL, such an item
        // deletes no row.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
  }

  /**
   * Empty: this DAO uses no type converters.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final WidgetItem item) {
    // endTransaction() always runs in finally, while setTransactionSuccessful() is reached only
    // when the delete adapter does not throw.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is not kept, so deleting an item whose
      // row is already gone passes without error.
      __deletionAdapterOfWidgetItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WidgetItem> getAll() {
    // No WHERE or ORDER BY: every row comes back, in whatever order SQLite yields.
    final String sql = "SELECT * FROM widget";
    // The 0 matches the number of ? placeholders, as 1 does in WidgetItemDao_Impl.get.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    __db.assertNotSuspendingTransaction();
    // false: the cursor is used as returned, not copied; null: no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name once before the loop, so the column order of SELECT * does
      // not matter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfIconWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_width");
      final int _cursorIndexOfIconHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_height");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTextsize = CursorUtil.getColumnIndexOrThrow(_cursor, "textsize");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "text_color");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_color");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The list is sized to the row count. An empty table gives an empty list, never null.
      final List<WidgetItem> _result = new ArrayList<WidgetItem>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last.
      while (_cursor.moveToNext()) {
        final WidgetItem _item;
        final Integer _tmpId;
        // Every column is nullable here. isNull is checked first, so SQL NULL becomes a null field
        // rather than whatever getInt returns.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // Boxed as Integer, so a stored 0 stays distinct from the null that a NULL cell gives.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpWidgetId;
        if (_cursor.isNull(_cursorIndexOfWidgetId)) {
          _tmpWidgetId = null;
        } else {
          _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        }
        final String _tmpIntent;
        if (_cursor.isNull(_cursorIndexOfIntent)) {
          _tmpIntent = null;
        } else {
          _tmpIntent = _cursor.getString(_cursorIndexOfIntent);
        }
        final byte[] _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          // The icon is read as raw bytes, and its width and height come from separate columns.
          _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
        }
        final Integer _tmpIconWidth;
        if (_cursor.isNull(_cursorIndexOfIconWidth)) {
          _tmpIconWidth = null;
        } else {
          // Width and height are read on their own, with no tie to the icon column, so either may
          // be null while the icon is present, or the reverse.
          _tmpIconWidth = _cursor.getInt(_cursorIndexOfIconWidth);
        }
        final Integer _tmpIconHeight;
        if (_cursor.isNull(_cursorIndexOfIconHeight)) {
          _tmpIconHeight = null;
        } else {
          _tmpIconHeight = _cursor.getInt(_cursorIndexOfIconHeight);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Float _tmpTextsize;
        if (_cursor.isNull(_cursorIndexOfTextsize)) {
          _tmpTextsize = null;
        } else {
          // Boxed Float, read with getFloat.
          _tmpTextsize = _cursor.getFloat(_cursorIndexOfTextsize);
        }
        final Integer _tmpTextColor;
        if (_cursor.isNull(_cursorIndexOfTextColor)) {
          _tmpTextColor = null;
        } else {
          _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
        }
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
        // Argument order must follow the WidgetItem constructor: id, widget id, intent, icon
        // bytes, icon width, icon height, name, text size, text colour, background colour, type.
        _item = new WidgetItem(_tmpId,_tmpWidgetId,_tmpIntent,_tmpIcon,_tmpIconWidth,_tmpIconHeight,_tmpName,_tmpTextsize,_tmpTextColor,_tmpBgColor,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and _statement are both finished in finally, even when building a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
