/*
 * Immutable record of one widget entry whose nine fields match the columns of the widget2 table
 * that WidgetMigration4To5 creates. The five string fields must be non-null, checked in the main
 * constructor before any field is set. The mask constructor fills defaults for id and textColor
 * before delegating, and equals, hashCode and toString use all nine fields in declaration order.
 */
package app.widget.db;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetItem2 {
  private final int id;

  private final int widgetId;

  private final String intent;

  private final String iconPath;

  private final String name;

  private final float textSize;

  private final int textColor;

  private final String bgColor;

  private final String type;

  public WidgetItem2(int id, int widgetId, String intent, String iconPath, String name, float textSize, int textColor, String bgColor, String type) {
    // Each checkNotNullParameter call throws, naming the parameter, when its argument is null.
    Intrinsics.checkNotNullParameter(intent,"intent");
    Intrinsics.checkNotNullParameter(iconPath,"iconPath");
    Intrinsics.checkNotNullParameter(name,"name");
    Intrinsics.checkNotNullParameter(bgColor,"bgColor");
    Intrinsics.checkNotNullParameter(type,"type");
    this.id = id;
    this.widgetId = widgetId;
    this.intent = intent;
    this.iconPath = iconPath;
    this.name = name;
    this.textSize = textSize;
    this.textColor = textColor;
    this.bgColor = bgColor;
    this.type = type;
  }

  // bit 1 of the mask defaults id to 0, bit 0x40 defaults textColor to -1
  public WidgetItem2(int id, int widgetId, String intent, String iconPath, String name, float textSize, int textColor, String bgColor, String type, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    // E.g. mask 65 gives id 0 and textColor -1, while mask 64 keeps id and sets textColor -1;
    // other bits and marker are not read.
    this((mask & 1) != 0 ? 0 : id, widgetId, intent, iconPath, name, textSize, (mask & 64) != 0 ? -1 : textColor, bgColor, type);
  }

  public final int getId() {
    return this.id;
  }

  public final int getWidgetId() {
    return this.widgetId;
  }

  public final String getIntent() {
    return this.intent;
  }

  public final String getIconPath() {
    return this.iconPath;
  }

  public final String getName() {
    return this.name;
  }

  public final float getTextSize() {
    return this.textSize;
  }

  public final int getTextColor() {
    return this.textColor;
  }

  public final String getBgColor() {
    return this.bgColor;
  }

  public final String getType() {
    return this.type;
  }

  @Override
  public String toString() {
    // Labels the output WidgetItem, without the 2, e.g. WidgetItem(id=3, widgetId=7, ...).
    return "WidgetItem(id=" + this.id + ", widgetId=" + this.widgetId + ", intent=" + this.intent + ", iconPath=" + this.iconPath + ", name=" + this.name + ", textSize=" + this.textSize + ", textColor=" + this.textColor + ", bgColor=" + this.bgColor + ", type=" + this.type + ")";
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order as h = h * 31 + field hash, so items that equals
    // accepts always hash alike.
    return (((((((Integer.hashCode(this.id) * 31 + Integer.hashCode(this.widgetId)) * 31 + this.intent.hashCode()) * 31 + this.iconPath.hashCode()) * 31 + this.name.hashCode()) * 31 + Float.hashCode(this.textSize)) * 31 + Integer.hashCode(this.textColor)) * 31 + this.bgColor.hashCode()) * 31 + this.type.hashCode();
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    } else if (!(object instanceof WidgetItem2)) {
      return false;
    } else {
      WidgetItem2 other = (WidgetItem2)object;
      if (this.id != other.id) {
        return false;
      } else if (this.widgetId != other.widgetId) {
        return false;
      } else if (!Intrinsics.areEqual(this.intent, other.intent)) {
        return false;
      } else if (!Intrinsics.areEqual(this.iconPath, other.iconPath)) {
        return false;
      } else if (!Intrinsics.areEqual(this.name, other.name)) {
        return false;
      } else if (Float.compare(this.textSize, other.textSize) != 0) {
        return false;
      } else if (this.textColor != other.textColor) {
        return false;
      } else if (!Intrinsics.areEqual(this.bgColor, other.bgColor)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.type, other.type);
      }
    }
  }
}
