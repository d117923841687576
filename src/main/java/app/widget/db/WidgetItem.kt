/*
 * Defines the Room row for the "widgets" table, where each home-screen widget stores its launch
 * intent, raw icon bytes with the size the icon should have, and its label and colour settings.
 * Every column is nullable, and the unique index on widget_id keeps two rows from sharing one
 * widget id. The hand-written equals, hashCode and toString replace the data-class defaults so
 * that the icon array is handled by its contents.
 */
package app.widget.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Because the index is unique, inserting a second row with a widget id already in the table fails,
 * while SQLite still allows any number of rows whose widget_id is NULL.
 */
@Entity(
    tableName = "widgets",
    indices = [Index(value = ["widget_id"], unique = true)]
)
data class WidgetItem
(
    @PrimaryKey(autoGenerate = true)
    val id: Int?,

    @ColumnInfo(name = "widget_id")
    val widgetId: Int?,

    @ColumnInfo(name = "intent", typeAffinity =  ColumnInfo.TEXT)
    val intent: String?,

    @ColumnInfo(name = "icon", typeAffinity =  ColumnInfo.BLOB)
    val icon: ByteArray?,

    @ColumnInfo(name = "icon_width")
    val iconWidth: Int?,

    @ColumnInfo(name = "icon_height")
    val iconHeight: Int?,

    @ColumnInfo(name = "name")
    val name: String?,

    @ColumnInfo(name = "text_size")
    val textSize: Float?,

    @ColumnInfo(name = "text_color")
    val textColor: Int?,

    @ColumnInfo(name = "bg_color")
    val bgColor: String?,

    @ColumnInfo(name = "type")
    val type: String?,
) {
    // A data class compares ByteArray fields by reference, so two rows loaded separately with the
    // same icon bytes would differ. This method compares the icon with contentEquals and compares
    // every other field with ==.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WidgetItem

        if (id != other.id) return false
        if (widgetId != other.widgetId) return false
        if (intent != other.intent) return false
        // Both icons null counts as equal; exactly one null counts as different.
        if (icon != null) {
            if (other.icon == null) return false
            if (!icon.contentEquals(other.icon)) return false
        } else if (other.icon != null) return false
        if (iconWidth != other.iconWidth) return false
        if (iconHeight != other.iconHeight) return false
        if (name != other.name) return false
        if (textSize != other.textSize) return false
        if (textColor != other.textColor) return false
        if (bgColor != other.bgColor) return false
        if (type != other.type) return false

        return true
    }

    // Uses the usual 31-multiplier chain over the same fields equals checks, so equal items hash
    // alike. Each null field adds 0, so an item whose fields are all null hashes to 0.
    override fun hashCode(): Int {
        var result = id ?: 0
        result = 31 * result + (widgetId ?: 0)
        result = 31 * result + (intent?.hashCode() ?: 0)
        // contentHashCode matches the contentEquals comparison in equals, so equal icon bytes give
        // equal hashes.
        result = 31 * result + (icon?.contentHashCode() ?: 0)
        result = 31 * result + (iconWidth ?: 0)
        result = 31 * result + (iconHeight ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (textSize?.hashCode() ?: 0)
        result = 31 * result + (textColor ?: 0)
        result = 31 * result + (bgColor?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    // The icon is shown by its byte count only.
    override fun toString(): String {
        return "WidgetItem(id=$id, widgetId=$widgetId, intent=$intent, icon=${icon?.size}, iconWidth=$iconWidth" +
                ", iconHeight=$iconHeight, name=$name, textSize=$textSize, textColor=$textColor, bgColor=$bgColor" +
                ", type=$type)"
    }
}
