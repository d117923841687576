/*
 * Gives fragment tests a Navigator that does nothing but record, and a host that wires it in. A
 * dynamic proxy implements every Navigator method by appending the method name and its arguments
 * to calls and returning null. host adds the fragment to a fresh Robolectric activity whose
 * fragment manager hands that proxy to each NavigatorAware fragment as it attaches.
 */
package navigation

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A Navigator that records each call (method name and arguments), and a host for the fragments. */
class RecordingNavigator {
    val calls = mutableListOf<Pair<String, List<Any?>>>()

    val navigator = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, method, args ->
        calls += method.name to args.orEmpty().toList()
        null
    } as Navigator

    /** Adds the fragment to an activity that sets this navigator on every NavigatorAware fragment it attaches. */
    fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.addFragmentOnAttachListener { _, f -> (f as? NavigatorAware)?.navigator = navigator }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }
}
