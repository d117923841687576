/*
 * Passes the DAO's Flowables through unchanged. Each replace chains the delete and the insert with
 * andThen, so the insert is only subscribed once the delete completes. If the delete fails, the
 * Completable fails without inserting anything.
 */
package datasource

import app.select.db.SelectAppItem
import app.select.db.SelectItemDao
import app.select.db.SelectShortcutItem
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

/** The stored lists of apps and shortcut makers (apps.db). */
class DaoDataSource(private val dao: SelectItemDao) {

    fun getApps(): Flowable<List<SelectAppItem>> = dao.getApps()

    fun getShortcuts(): Flowable<List<SelectShortcutItem>> = dao.getShortcuts()

    /** Puts the given rows in place of the stored ones. */
    fun replaceApps(items: List<SelectAppItem>): Completable = dao.deleteApps().andThen(dao.insertApps(items))

    fun replaceShortcuts(items: List<SelectShortcutItem>): Completable =
        dao.deleteShortcuts().andThen(dao.insertShortcuts(items))
}
