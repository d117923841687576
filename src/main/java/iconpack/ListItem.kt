package iconpack

/** A row of the more-icon-packs list. */
interface ListItem

/** A row that shows only the fixed text of the text-row layout. */
interface LoadingItem : ListItem

/** The list's first row, drawn by the text-row delegate. */
object MoreIconPackHeader : LoadingItem
