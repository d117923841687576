/*
 * Immutable value holder for one shortcut row, with the same five fields, null handling and
 * equality rules as the app item type. SelectItemDaoImpl creates it from select_shortcut_items
 * cursor rows and reads its getters to bind shortcut inserts, so the argument order id, label,
 * packageName, intentString, iconPath must stay in step with that mapping.
 */
package app.select.db;

import kotlin.jvm.internal.Intrinsics;

public final class SelectShortcutItem implements SelectItem {

    private final Integer id;

    private final String label;

    private final String packageName;

    private final String intentString;

    private final String iconPath;

    public SelectShortcutItem(Integer id,
                     String label,
                     String packageName,
                     String intentString,
                     String iconPath) {

        this.id = id;
        this.label = label;
        this.packageName = packageName;
        this.intentString = intentString;
        this.iconPath = iconPath;
    }

    public final String getIconPath() {
        return iconPath;
    }

    public final Integer getId() {
        return id;
    }

    public final String getIntentString() {
        return intentString;
    }

    public final String getLabel() {
        return label;
    }

    public final String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object other) {
        // Returns false at the first differing field, and each check is null-safe; because the
        // instanceof check names this final class, an app item never equals a shortcut item, even
        // with identical field values.
        return this == other ? true : (!(other instanceof SelectShortcutItem) ? false : (!Intrinsics.areEqual(this.id, ((SelectShortcutItem)other).id) ? false : (!Intrinsics.areEqual(this.label, ((SelectShortcutItem)other).label) ? false : (!Intrinsics.areEqual(this.packageName, ((SelectShortcutItem)other).packageName) ? false : (!Intrinsics.areEqual(this.intentString, ((SelectShortcutItem)other).intentString) ? false : Intrinsics.areEqual(this.iconPath, ((SelectShortcutItem)other).iconPath))))));
    }

    @Override
    public int hashCode() {
        Integer id = this.id;
        // The id and iconPath fields add 0 when null, while the other three are dereferenced and
        // must be non-null. For example, id 1 with three empty strings and a null iconPath gives
        // 31, then 29791, then 923521 (31 to the fourth power).
        int result = (id == null ? 0 : id.hashCode()) * 31 + this.label.hashCode();
        result = (result * 31 + this.packageName.hashCode()) * 31 + this.intentString.hashCode();
        String iconPath = this.iconPath;
        return result * 31 + (iconPath == null ? 0 : iconPath.hashCode());
    }

    @Override
    public String toString() {
        Integer id = this.id;
        String label = this.label;
        String packageName = this.packageName;
        String intentString = this.intentString;
        String iconPath = this.iconPath;
        return "RoomSelectShortcutItem(id=" + id + ", label=" + label + ", packageName=" + packageName + ", intentString=" + intentString + ", iconPath=" + iconPath + ")";
    }
}
