/*
 * Declared as a fun interface, so Kotlin callers can pass a lambda that takes the chosen
 * ChangeArgument.
 */
package select

import app.change.ChangeArgument

/** Where a select tab hands on the chosen app or shortcut. */
fun interface SelectNavigator {
    fun navigate(argument: ChangeArgument)
}
