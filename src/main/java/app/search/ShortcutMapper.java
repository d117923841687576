/*
 * Converts a stored SelectItem into a ShortcutItem, turning the stored icon path into a file icon,
 * or the default when no path exists, and turning the stored intent string into an Intent. Any
 * failure, including a checked URI parsing exception, propagates unchanged.
 */
package app.search;

import android.content.Intent;

import app.select.db.SelectItem;

import app.icon.Icon2;
import app.icon.IconUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class ShortcutMapper {
    public static final ShortcutItem toShortcutItem(SelectItem item) {
        try {
            Intrinsics.checkNotNullParameter(item, "<this>");
            String iconPath = item.getIconPath();
            // A null path passes null to orDefault, which supplies the fallback icon.
            Icon2 icon = IconUtilsKt.orDefault(iconPath != null ? new Icon2.FileIcon(iconPath, Icon2.IconSource.DefaultSource.INSTANCE) : null);
            String label = item.getLabel();
            Intent intent = Intent.parseUri(item.getIntentString(), 0);
            Intrinsics.checkNotNullExpressionValue(intent, "parseUri(...)");
            String packageName = item.getPackageName();
            return new ShortcutItem(icon, label, intent, packageName);
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw is never reached; it only lets the method end
            // without a return value.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions such as those from Intent.parseUri without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave a method that declares none.
        throw (T) thrown;
    }
}
