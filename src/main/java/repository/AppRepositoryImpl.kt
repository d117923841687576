/*
 * Emits the stored app rows and refreshes them once per subscription. defer postpones the package
 * scan until subscription, subscribeOn runs the scan and the write on the io scheduler, and the
 * DAO Flowable then emits the rewritten rows. A failed scan or write makes the merged Flowable
 * fail.
 */
package repository

import app.select.db.SelectItem
import datasource.DaoDataSource
import datasource.PackageIconLoader
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/** The application tab's rows: the installed apps that have a launcher entry. */
class AppRepositoryImpl(
    private val iconLoader: PackageIconLoader,
    private val dataSource: DaoDataSource,
) : SelectRepository {

    override fun getItems(): Flowable<out List<SelectItem>> = dataSource.getApps()
        .mergeWith(Completable.defer { dataSource.replaceApps(iconLoader.loadApps()) }.subscribeOn(Schedulers.io()))
}
