/*
 * FragmentNavigator sets this property when the fragment attaches, which is before the fragment's
 * onCreate.
 */
package navigation

/** A screen that opens the next ones through the navigator it is given. */
interface NavigatorAware {
    var navigator: Navigator
}
