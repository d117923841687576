package app.icons

import android.content.Intent
import android.graphics.drawable.Drawable

/** An installed icon pack; intent is the pack's own icon picker (ADW packs), null for the others. */
data class IconPack(
    val packageName: String,
    val label: String,
    val icon: Drawable,
    val intent: Intent?,
)
