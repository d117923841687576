/*
 * Contract for listing all WidgetItem records and deleting a given one.
 */
package app.widget.db;

import java.util.List;

public interface WidgetRecordDao {

  void delete(WidgetItem item);

  List<WidgetItem> getAll();
}
