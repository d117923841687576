/*
 * Emits the stored shortcut rows and refreshes them once per subscription. defer postpones the
 * package scan until subscription, subscribeOn runs the scan and the write on the io scheduler,
 * and the DAO Flowable then emits the rewritten rows. A failed scan or write makes the merged
 * Flowable fail.
 */
package repository

import app.select.db.SelectItem
import datasource.DaoDataSource
import datasource.PackageIconLoader
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/** The shortcut tab's rows: the activities that make shortcuts. */
class RepositoryImpl(
    private val iconLoader: PackageIconLoader,
    private val dataSource: DaoDataSource,
) : SelectRepository {

    override fun getItems(): Flowable<out List<SelectItem>> = dataSource.getShortcuts()
        .mergeWith(Completable.defer { dataSource.replaceShortcuts(iconLoader.loadShortcuts()) }.subscribeOn(Schedulers.io()))
}
