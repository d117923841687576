/*
 * Declares reactive reads that stream each table's full contents as lists, plus bulk inserts and
 * deletes returned as Completable results.
 */
package app.select.db;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

/**
* Data access for the {@link SelectAppItem} and
* {@link SelectShortcutItem} tables.
*/
public interface SelectItemDao {

    Flowable<List<SelectAppItem>> getApps();

    Flowable<List<SelectShortcutItem>> getShortcuts();

    Completable insertApps(List<SelectAppItem> apps);

    Completable insertShortcuts(List<SelectShortcutItem> shortcuts);

    Completable deleteApps();

    Completable deleteShortcuts();
}
