/*
 * Defines the argument variants the app can be started with, each a Parcelable that carries a
 * width and height plus its own extra data. Each variant writes its fields to a Parcel in a fixed
 * order, and its CREATOR reads them back in that same order. The write order and the read order
 * must change together, or fields will be read into the wrong properties. Nullable fields
 * round-trip as null, while the Widget type string must be present.
 */
package com.norvetec.ic.presentation.common

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The base properties are open so each data class can override them with its own constructor
 * values while still passing them to the sealed parent.
 */
@Keep
sealed class AppArgument(
    open val width: Int,
    open val height: Int,
) : Parcelable {
    @Keep
    data class Default(
        override val width: Int,
        override val height: Int,
    ) : AppArgument(width, height) {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Default> {
                // The reads follow writeToParcel: width first, then height.
                override fun createFromParcel(parcel: Parcel) = Default(
                    parcel.readInt(),
                    parcel.readInt(),
                )

                override fun newArray(size: Int) = arrayOfNulls<Default>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(width)
            writeInt(height)
        }
    }

    @Keep
    data class Shortcut(
        override val width: Int,
        override val height: Int,
        val callingPackage: String?,
    ) : AppArgument(width, height) {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Shortcut> {
                // readString can return null, which fits the nullable callingPackage written as
                // the third field.
                override fun createFromParcel(parcel: Parcel) = Shortcut(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                )

                override fun newArray(size: Int) = arrayOfNulls<Shortcut>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(width)
            writeInt(height)
            writeString(callingPackage)
        }
    }

    @Keep
    data class Send(
        override val width: Int,
        override val height: Int,
        val imageUri: Uri?,
    ) : AppArgument(width, height) {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Send> {
                override fun createFromParcel(parcel: Parcel) = Send(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readParcelable(Send::class.java.classLoader),
                )

                override fun newArray(size: Int) = arrayOfNulls<Send>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(width)
            writeInt(height)
            writeParcelable(imageUri, flags)
        }
    }

    @Keep
    data class Widget(
        val type: String,
        val id: Int,
        override val width: Int,
        override val height: Int,
        val deprecated: Boolean,
    ) : AppArgument(width, height) {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Widget> {
                override fun createFromParcel(parcel: Parcel) = Widget(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                )

                override fun newArray(size: Int) = arrayOfNulls<Widget>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            // Unlike the other variants, type and id come before width and height here, and the
            // creator reads them in that order.
            writeString(type)
            writeInt(id)
            writeInt(width)
            writeInt(height)
            writeInt(if (deprecated) 1 else 0)
        }
    }
}
