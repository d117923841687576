/*
 * SelectShortcutFragment implements this by passing each query to its presenter, when it has one.
 */
package select

/** A tab of the select screen that the query typed in the search view narrows. */
interface SearchQueryListener {
    fun onQueryChanged(query: String)
}
