package widget

/** Reported (not thrown) with the number of placed widgets of the older widget providers. */
class WidgetCount(val count: Int) : Exception("widgets: $count")
