/*
 * Implements Parcelable by hand. writeToParcel writes the four fields in a fixed order, and
 * CREATOR reads them back in the same order, each with its own class's loader.
 */
package shortcut.create

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.icon.Icon2
import app.icon.Label
import com.norvetec.ic.presentation.common.AppArgument

/** What the create screen makes: why the app was opened, the icon, the target intent, the label. */
data class ShortcutArguments(
    val app: AppArgument,
    val image: Icon2,
    val intent: Intent,
    val label: Label,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShortcutArguments> {
            // The read order must match writeToParcel. The !! turns a null read into a
            // NullPointerException rather than a partly built object.
            override fun createFromParcel(parcel: Parcel) = ShortcutArguments(
                parcel.readParcelable(AppArgument::class.java.classLoader)!!,
                parcel.readParcelable(Icon2::class.java.classLoader)!!,
                parcel.readParcelable(Intent::class.java.classLoader)!!,
                parcel.readParcelable(Label::class.java.classLoader)!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<ShortcutArguments>(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Adding a field means writing it here and reading it at the same position in
     * createFromParcel. The flags pass through to each field's own writeToParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(app, flags)
        writeParcelable(image, flags)
        writeParcelable(intent, flags)
        writeParcelable(label, flags)
    }
}
