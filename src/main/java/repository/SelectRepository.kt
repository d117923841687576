package repository

import app.select.db.SelectItem
import io.reactivex.rxjava3.core.Flowable

/** The rows of one select tab. */
interface SelectRepository {
    /**
     * The stored rows at once and again on every change; subscribing also reads the device again
     * and stores what it finds, so a refreshed list follows the stored one.
     */
    fun getItems(): Flowable<out List<SelectItem>>
}
