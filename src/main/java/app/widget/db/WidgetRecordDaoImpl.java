package app.widget.db;

import android.database.Cursor;

import e0.h_2;
import e0.q_2;
import e0.t_2;

import g0.a_2;
import g0.b_2;

import i0.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and deletes rows of the widget table, which stores the icon as a blob.
 */
public final class WidgetRecordDaoImpl implements WidgetRecordDao {
  private final q_2 __db;

  private final h_2 __deletionAdapterOfWidgetItem;

  public WidgetRecordDaoImpl(final q_2 __db) {
    this.__db = __db;
    this.__deletionAdapterOfWidgetItem = new h_2(__db) {
      @Override
      protected String e() {
        return "DELETE FROM `widget` WHERE `_id` = ?";
      }

      @Override
      protected void i(final k_2 statement, final Object entity) {
        bind(statement, (WidgetItem) entity);
      }

      protected void bind(final k_2 statement, final WidgetItem entity) {
        if (entity.getId() == null) {
          statement.J(1);
        } else {
          statement.o0(1, entity.getId());
        }
      }
    };
  }

  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final WidgetItem item) {
    // j() always runs in finally, while C() is reached only when the delete adapter does not
    // throw.
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfWidgetItem.j(item);
      __db.C();
    } finally {
      __db.j();
    }
  }

  @Override
  public List<WidgetItem> getAll() {
    final String sql = "SELECT * FROM widget";
    // The 0 matches the number of ? placeholders, as 1 does in WidgetItemDaoImpl.get.
    final t_2 _statement = t_2.e(sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      // Indices are looked up by name once before the loop, so the column order of SELECT * does
      // not matter.
      final int _cursorIndexOfId = a_2.d(_cursor, "_id");
      final int _cursorIndexOfWidgetId = a_2.d(_cursor, "widget_id");
      final int _cursorIndexOfIntent = a_2.d(_cursor, "intent");
      final int _cursorIndexOfIcon = a_2.d(_cursor, "icon");
      final int _cursorIndexOfIconWidth = a_2.d(_cursor, "icon_width");
      final int _cursorIndexOfIconHeight = a_2.d(_cursor, "icon_height");
      final int _cursorIndexOfName = a_2.d(_cursor, "name");
      final int _cursorIndexOfTextsize = a_2.d(_cursor, "textsize");
      final int _cursorIndexOfTextColor = a_2.d(_cursor, "text_color");
      final int _cursorIndexOfBgColor = a_2.d(_cursor, "bg_color");
      final int _cursorIndexOfType = a_2.d(_cursor, "type");
      // The list is sized to the row count. An empty table gives an empty list, never null.
      final List<WidgetItem> _result = new ArrayList<WidgetItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetItem _item;
        final Integer _tmpId;
        // Every column is nullable here. isNull is checked first, so SQL NULL becomes a null field
        // rather than whatever getInt returns.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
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
        _item = new WidgetItem(_tmpId,_tmpWidgetId,_tmpIntent,_tmpIcon,_tmpIconWidth,_tmpIconHeight,_tmpName,_tmpTextsize,_tmpTextColor,_tmpBgColor,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and _statement are both finished in finally, even when building a row throws.
      _cursor.close();
      _statement.o();
    }
  }
}
