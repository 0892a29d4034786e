/*
 * Keeps the values a predicate accepts from a list or a LongSparseArray; sparse-array values are
 * walked by index, so they come out in ascending key order.
 */
package app.evletec

import android.util.LongSparseArray

/**
 * Filters over the collections a [ShareSnapshot] holds.
 */
object SharingFilters {
    fun <T> filter(items: List<T>, predicate: (T) -> Boolean): List<T> = items.filter(predicate)

    fun <T> filter(items: LongSparseArray<T>, predicate: (T) -> Boolean): List<T> =
        (0 until items.size()).map { items.valueAt(it) }.filter(predicate)
}
