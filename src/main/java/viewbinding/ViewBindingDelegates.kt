/*
 * Lets an activity declare its binding as a delegated property. The delegate inflates the binding
 * with the activity's layoutInflater on first read and returns that same binding ever after.
 * Nothing here calls setContentView, so the activity must set the binding's root itself.
 */
package viewbinding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The binding of an activity's content, inflated on first use. */
class ViewBindingDelegate<T : ViewBinding>(
    private val activity: AppCompatActivity,
    private val inflate: (LayoutInflater) -> T,
) : ReadOnlyProperty<AppCompatActivity, T> {
    private val binding by lazy { inflate(activity.layoutInflater) }

    override fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T = binding
}

object ViewBindingDelegates {
    @JvmStatic
    fun <T : ViewBinding> viewBinding(activity: AppCompatActivity, inflate: (LayoutInflater) -> T) = ViewBindingDelegate(activity, inflate)
}
