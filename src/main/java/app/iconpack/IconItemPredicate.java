/*
 * Item-type check for the adapter delegate. Given an item, the item list and a position, it
 * accepts only Icon2.ExternalResource items and ignores the other two arguments.
 */
package app.iconpack;

import app.icon.Icon2;

import java.util.List;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class IconItemPredicate extends Lambda implements Function3 {
  public IconItemPredicate() {
    super(3);
  }

  public final Boolean matchesIconItem(Object obj, List list, int i) {
    return obj instanceof Icon2.ExternalResource;
  }

  @Override
  public Object invoke(Object obj, Object p2, Object p3) {
    return matchesIconItem(obj, (List) p2, ((Number) p3).intValue());
  }
}
