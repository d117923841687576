/*
 * @file:JvmName makes the extension callable from Java as ViewBindings.viewBinding. The property
 * binds on read and keeps one binding per view.
 */
@file:JvmName("ViewBindings")

package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The binding of a fragment's view; null while the fragment has no view. */
class ViewBindingProperty<T : ViewBinding>(private val bind: (View) -> T) : ReadOnlyProperty<Fragment, T?> {
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        val view = thisRef.view ?: return null
        // Reuses the cached binding only while it belongs to the fragment's current view. When the
        // view has been re-created, for example on return from the back stack, it binds the new
        // view and replaces the cache.
        return binding?.takeIf { it.root === view } ?: bind(view).also { binding = it }
    }
}

fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T) = ViewBindingProperty(bind)
