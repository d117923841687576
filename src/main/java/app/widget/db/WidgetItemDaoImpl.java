package app.widget.db;

import android.database.Cursor;

import e0.h_2;
import e0.i_2;
import e0.q_2;
import e0.t_2;
import e0.w_2;

import g0.a_2;
import g0.b_2;

import i0.k_2;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the widget2 table, whose columns are all NOT NULL.
 */
public final class WidgetItemDaoImpl implements WidgetItemDao {
  private final q_2 __db;

  private final i_2 __insertionAdapterOfWidgetItem2;

  private final h_2 __deletionAdapterOfWidgetItem2;

  private final w_2 __preparedStmtOfDeleteByWidgetId;

  public WidgetItemDaoImpl(final q_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfWidgetItem2 = new i_2(__db) {
      @Override
      protected String e() {
        // nullif(?, 0) turns id 0 into NULL, so AUTOINCREMENT assigns a new _id. An id of 7
        // instead replaces row 7 through INSERT OR REPLACE.
        return "INSERT OR REPLACE INTO `widget2` (`_id`,`widget_id`,`intent`,`icon_path`,`name`,`textsize`,`text_color`,`bg_color`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(final k_2 statement, final Object entity) {
        bind(statement, (WidgetItem2) entity);
      }

      protected void bind(final k_2 statement, final WidgetItem2 entity) {
        // id, widgetId, textSize and textColor are primitives, so they are bound with no null
        // branch.
        statement.o0(1, entity.getId());
        statement.o0(2, entity.getWidgetId());
        if (entity.getIntent() == null) {
          statement.J(3);
        } else {
          statement.z(3, entity.getIntent());
        }
        if (entity.getIconPath() == null) {
          statement.J(4);
        } else {
          statement.z(4, entity.getIconPath());
        }
        if (entity.getName() == null) {
          statement.J(5);
        } else {
          statement.z(5, entity.getName());
        }
        statement.N(6, entity.getTextSize());
        statement.o0(7, entity.getTextColor());
        if (entity.getBgColor() == null) {
          statement.J(8);
        } else {
          statement.z(8, entity.getBgColor());
        }
        if (entity.getType() == null) {
          statement.J(9);
        } else {
          statement.z(9, entity.getType());
        }
      }
    };
    this.__deletionAdapterOfWidgetItem2 = new h_2(__db) {
      @Override
      protected String e() {
        return "DELETE FROM `widget2` WHERE `_id` = ?";
      }

      @Override
      protected void i(final k_2 statement, final Object entity) {
        bind(statement, (WidgetItem2) entity);
      }

      protected void bind(final k_2 statement, final WidgetItem2 entity) {
        statement.o0(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByWidgetId = new w_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM widget2 WHERE widget_id = ?";
        return _query;
      }
    };
  }

  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByWidgetId(final int widgetId) {
    __db.d();
    // The statement from b() is always handed back through h() in the outer finally, even when D()
    // or the transaction calls throw.
    final k_2 _stmt = __preparedStmtOfDeleteByWidgetId.b();
    _stmt.o0(1, widgetId);
    try {
      __db.e();
      try {
        // C() runs only if D() succeeded, while j() runs either way.
        _stmt.D();
        __db.C();
      } finally {
        __db.j();
      }
    } finally {
      __preparedStmtOfDeleteByWidgetId.h(_stmt);
    }
  }

  @Override
  public void insert(final WidgetItem2 item) {
    __db.d();
    __db.e();
    try {
      // C() is reached only when k(item) does not throw.
      __insertionAdapterOfWidgetItem2.k(item);
      __db.C();
    } finally {
      __db.j();
    }
  }

  @Override
  public WidgetItem2 get(final int widgetId) {
    final String sql = "SELECT * FROM widget2 WHERE widget_id = ?";
    // The 1 is the number of ? placeholders.
    final t_2 _statement = t_2.e(sql, 1);
    _statement.o0(1, widgetId);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.d(_cursor, "_id");
      final int _cursorIndexOfWidgetId = a_2.d(_cursor, "widget_id");
      final int _cursorIndexOfIntent = a_2.d(_cursor, "intent");
      final int _cursorIndexOfIconPath = a_2.d(_cursor, "icon_path");
      final int _cursorIndexOfName = a_2.d(_cursor, "name");
      final int _cursorIndexOfTextsize = a_2.d(_cursor, "textsize");
      final int _cursorIndexOfTextColor = a_2.d(_cursor, "text_color");
      final int _cursorIndexOfBgColor = a_2.d(_cursor, "bg_color");
      final int _cursorIndexOfType = a_2.d(_cursor, "type");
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
        _result = new WidgetItem2(_tmpId,_tmpWidgetId,_tmpIntent,_tmpIconPath,_tmpName,_tmpTextsize,_tmpTextColor,_tmpBgColor,_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs even if mapping throws.
      _cursor.close();
      _statement.o();
    }
  }
}
