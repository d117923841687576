package app.iconpack;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Supplies an inflater built from the parent's context, so item views take that context's theme.
 */
public final class LayoutInflaterProvider extends B5.m_2 implements A5.l_2 {
  public static final LayoutInflaterProvider INSTANCE = new LayoutInflaterProvider();

  public LayoutInflaterProvider() {
    super(1);
  }

  public final LayoutInflater inflate(ViewGroup viewGroup) {
    LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
    return from;
  }

  @Override
  public Object m(Object obj) {
    return inflate((ViewGroup) obj);
  }
}
