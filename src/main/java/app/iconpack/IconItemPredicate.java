package app.iconpack;

import A5.q_2;

import app.icon.Icon2;

import java.util.List;

/**
 * Lets the adapter delegate accept only ExternalResource items. The list and position arguments
 * are ignored.
 */
public final class IconItemPredicate extends B5.m_2 implements q_2 {
  public IconItemPredicate() {
    super(3);
  }

  public final Boolean matchesIconItem(Object obj, List list, int i) {
    return obj instanceof Icon2.ExternalResource;
  }

  @Override
  public Object k(Object obj, Object p2, Object p3) {
    return matchesIconItem(obj, (List) p2, ((Number) p3).intValue());
  }
}
