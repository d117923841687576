/*
 * Contract for storing, fetching by widget id, and deleting WidgetItem2 rows.
 */
package app.widget.db;

public interface WidgetItemDao {

  void insert(WidgetItem2 item);

  WidgetItem2 get(int widgetId);

  void deleteByWidgetId(int widgetId);
}
